// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

/** The context of the mod being constructed: its id, its mod bus and the configs it registers. */
public class ModLoadingContext {

    private static ModLoadingContext current;

    private final String modId;
    private final IEventBus modBus;
    private final List<ModConfig> configs = new ArrayList<>();

    /** Host (loader): a context for one mod. */
    public ModLoadingContext(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
    }

    /** The context of the mod being constructed right now. */
    public static ModLoadingContext get() {
        if (current == null) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return current;
    }

    /** Host (loader): sets (or clears, with null) the context of the mod being constructed. */
    public static void setCurrent(ModLoadingContext context) {
        current = context;
    }

    public String getActiveNamespace() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    /** Host: the mod's id. */
    public String modId() {
        return modId;
    }

    /** Host: the mod's own event bus. */
    public IEventBus modBus() {
        return modBus;
    }

    /** Host: the configs this mod registered, in order. */
    public List<ModConfig> configs() {
        return Collections.unmodifiableList(configs);
    }
}
