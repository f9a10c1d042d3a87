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

    public boolean put(String name, Property property) {
        return map.computeIfAbsent(name, k -> new ArrayList<>()).add(property);
    }

    public Collection<Property> removeAll(String name) {
        List<Property> l = map.remove(name);
        return l == null ? Collections.emptyList() : l;
    }

    public boolean containsKey(String name) { return map.containsKey(name); }

    public Collection<Property> values() {
        List<Property> all = new ArrayList<>();
        map.values().forEach(all::addAll);
        return all;
    }

    public int size() { return values().size(); }
    public boolean isEmpty() { return map.isEmpty(); }
}
