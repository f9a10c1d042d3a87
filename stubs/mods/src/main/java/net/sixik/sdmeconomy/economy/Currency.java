// Stand-in for SDM Economy's net.sixik.sdmeconomy.economy.Currency.
package net.sixik.sdmeconomy.economy;

public class Currency {
    private final String name;

    public Currency(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
