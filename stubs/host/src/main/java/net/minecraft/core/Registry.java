// Stand-in for Minecraft's net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    public static final ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");

    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registers at any time with no freeze check, and registering the same value again under its
     * id is a no-op; Minecraft rejects registration once a registry is frozen.
     */
    public T register(ResourceLocation id, T value) {
        Holder.Reference<T> old = byId.get(id);
        if (old != null) {
            if (old.value() == value) return value;
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
        }
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        byIndex.add(value);
        return value;
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        if (ref == null && defaultId != null) ref = byId.get(defaultId);
        return ref == null ? null : ref.value();
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().location() : defaultId;
    }

    public boolean containsKey(ResourceLocation id) {
        BuiltInRegistries.bootstrap();
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        BuiltInRegistries.bootstrap();
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) {
        BuiltInRegistries.bootstrap();
        return Optional.ofNullable(byId.get(k.location()));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> k) {
        Holder.Reference<T> ref = byId.get(k.location());
        if (ref == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + k.location());
        return ref;
    }

    @Override
    public Iterator<T> iterator() {
        BuiltInRegistries.bootstrap();
        return Collections.unmodifiableList(new ArrayList<>(byIndex)).iterator();
    }

    public HolderLookup.RegistryLookup<T> asLookup() {
        Registry<T> self = this;
        return new HolderLookup.RegistryLookup<>() {
            @Override
            public ResourceKey<? extends Registry<? extends T>> key() { return self.key; }

            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return self.getHolder(k); }
        };
    }

    @Override
    public String toString() { return "Registry[" + key.location() + "]"; }
}
