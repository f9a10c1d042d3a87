// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Object owner;
    private final Map<Integer, Item<?>> items;

    private SynchedEntityData(Object owner, Map<Integer, Item<?>> items) {
        this.owner = owner;
        this.items = items;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Integer n = NEXT_ID.get(c);
            if (n != null) {
                id = n;
                break;
            }
        }
        // No upper bound is checked, unlike Minecraft, which rejects ids above 254.
        NEXT_ID.put(clazz, id + 1);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    private <T> Item<T> item(EntityDataAccessor<T> key) {
        Item<?> it = items.get(key.id());
        if (it == null || it.accessor != key) {
            throw new IllegalArgumentException("Data value id " + key.id() + " not defined for " + owner.getClass());
        }
        return (Item<T>) it;
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        Item<T> it = item(key);
        // Only the item is flagged, unlike Minecraft, which also marks the container dirty and
        // notifies the owning entity.
        if (!Objects.equals(it.value, value)) {
            it.value = value;
            it.dirty = true;
        }
    }

    private static final class Item<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        Item(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final Object owner;
        private final Map<Integer, Item<?>> items = new LinkedHashMap<>();

        public Builder(Object owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
            items.put(key.id(), new Item<>(key, value));
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(owner, items);
        }
    }
}
