// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Supplier<? extends HolderLookup.Provider> registries;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder, Supplier<? extends HolderLookup.Provider> registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        Path file = getDataFile(name);
        // Minecraft also runs factory.type() data fixes and logs a read error, returning null;
        // this stub ignores the type and throws UncheckedIOException.
        if (!Files.exists(file)) return null;
        CompoundTag root;
        try {
            root = NbtIo.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException("Reading saved data " + file, e);
        }
        T data = factory.deserializer().apply(root.getCompound("data"), registries.get());
        if (data != null) cache.put(name, data);
        return data;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }

    public Path getDataFile(String name) {
        return dataFolder.resolve(name + ".dat");
    }

    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            if (e.getValue().isDirty()) e.getValue().save(getDataFile(e.getKey()), registries.get());
        }
    }
}
