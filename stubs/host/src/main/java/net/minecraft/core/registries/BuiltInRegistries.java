// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<EntityType<?>> ENTITY_TYPE =
            new Registry<>(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("pig"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT);

    private static final List<Registry<?>> ALL =
            List.of(BLOCK, ITEM, ENTITY_TYPE, BLOCK_ENTITY_TYPE, MOB_EFFECT, MENU, SOUND_EVENT);

    private static final String[] VANILLA = {
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.inventory.MenuType",
            "net.minecraft.sounds.SoundEvents",
    };

    private static volatile boolean bootstrapped;

    public static List<Registry<?>> all() {
        return ALL;
    }

    /**
     * Loads the listed holder classes by name on first lookup and silently skips any that cannot
     * be found; Minecraft fills its registries through an explicit bootstrap call instead.
     */
    public static void bootstrap() {
        if (bootstrapped) return;
        synchronized (BuiltInRegistries.class) {
            if (bootstrapped) return;
            bootstrapped = true;
            ClassLoader cl = BuiltInRegistries.class.getClassLoader();
            for (String name : VANILLA) {
                try {
                    Class.forName(name, true, cl);
                } catch (ClassNotFoundException ignored) {
                }
            }
        }
    }
}
