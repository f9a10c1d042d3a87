// Stand-in for Forge's net.minecraftforge.fml.ModList.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks mod ids only; Forge's ModList also holds mod files and containers.
 */
public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private final Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "forge"));

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public synchronized boolean isLoaded(String modId) {
        return ids.contains(modId);
    }

    synchronized void add(String modId) {
        ids.add(modId);
    }
}
