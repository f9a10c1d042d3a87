// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.value.MoneyView.
package io.github.lightman314.lightmanscurrency.api.money.value;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class MoneyView {
    private final Map<String, MoneyValue> values = new LinkedHashMap<>();

    public MoneyView(Collection<? extends MoneyValue> held) {
        for (MoneyValue v : held) {
            MoneyValue old = values.get(v.getUniqueName());
            values.put(v.getUniqueName(), old == null ? v : v.withCore(old.getCoreValue() + v.getCoreValue()));
        }
    }

    public MoneyValue valueOf(String uniqueName) {
        return values.get(uniqueName);
    }
}
