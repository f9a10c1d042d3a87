// Stand-in for Forge's net.minecraftforge.fml.common.Mod.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

/** Marks a mod's main class; the loader constructs it. The value is the mod id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    /** A class whose static {@code @SubscribeEvent} methods the loader registers on a bus. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /** The sides on which to register. */
        Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

        /** The owning mod id; empty means the mod found next to this class. */
        String modid() default "";

        Bus bus() default Bus.FORGE;

        /** FORGE: the game bus; MOD: the owning mod's bus. */
        enum Bus {
            FORGE, MOD
        }
    }
}
