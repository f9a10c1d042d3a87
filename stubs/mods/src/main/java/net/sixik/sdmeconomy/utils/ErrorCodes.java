// Stand-in for SDM Economy's net.sixik.sdmeconomy.utils.ErrorCodes.
package net.sixik.sdmeconomy.utils;

public enum ErrorCodes {
    SUCCESS, PLAYER_NOT_FOUND, CURRENCY_NOT_FOUND, NOT_ENOUGH_MONEY;

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
