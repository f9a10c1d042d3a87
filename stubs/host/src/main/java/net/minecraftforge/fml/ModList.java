// Stand-in for Forge's net.minecraftforge.fml.ModList.
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The ids of the mods found by the loader (plus "minecraft" and "forge"). */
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

    /** Host: every known mod id, in the order found. */
    public synchronized Set<String> getModIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(ids));
    }

    /** Host (loader): records a mod id read from a mods.toml. */
    synchronized void add(String modId) {
        ids.add(modId);
    }
}
