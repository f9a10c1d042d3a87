// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

/** Gives the mod being constructed its mod event bus. */
public class FMLJavaModLoadingContext {

    private final ModLoadingContext context;

    /** Host (loader): wraps the context of one mod. */
    public FMLJavaModLoadingContext(ModLoadingContext context) {
        this.context = context;
    }

    /** The context of the mod being constructed right now. */
    public static FMLJavaModLoadingContext get() {
        return new FMLJavaModLoadingContext(ModLoadingContext.get());
    }

    public IEventBus getModEventBus() {
        return context.modBus();
    }

    public ModLoadingContext getContext() {
        return context;
    }
}
