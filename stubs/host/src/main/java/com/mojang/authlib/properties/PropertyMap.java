// Stand-in for authlib's com.mojang.authlib.properties.PropertyMap.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    public Collection<Property> get(String name) {
        List<Property> l = map.get(name);
        return l == null ? Collections.emptyList() : Collections.unmodifiableList(l);
    }

    /**
     * Duplicates are stored again; authlib's set multimap keeps one.
     */
    public boolean put(String name, Property property) {
        return map.computeIfAbsent(name, k -> new ArrayList<>()).add(property);
    }
}
