// Stand-in for Minecraft's net.minecraft.core.RegistryAccess.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private static final RegistryAccess CURRENT = new RegistryAccess();

    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    /**
     * This shared instance, and addRegistry below, have no counterpart in Minecraft, where
     * registry access comes from the server or level and has no method for adding registries.
     */
    public static RegistryAccess current() {
        return CURRENT;
    }

    public RegistryAccess() {
        this(List.of());
    }

    public RegistryAccess(Collection<? extends Registry<?>> dataRegistries) {
        for (Registry<?> r : BuiltInRegistries.all()) registries.put(r.key(), r);
        for (Registry<?> r : dataRegistries) registries.put(r.key(), r);
    }

    public synchronized RegistryAccess addRegistry(Registry<?> registry) {
        registries.put(registry.key(), registry);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        return Optional.ofNullable((Registry<E>) registries.get(key));
    }

    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key)
                .orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    @Override
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }
}
