/*
 * Boots the loader and checks in one test that the mod's blocks, items, block entity, entity type
 * with its default attributes, creative-tab entries, config sections, network channel, command
 * root and enchantment are all registered under the mod id.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.Test;

/** The loader registers everything the mod offers. */
class LoadTest extends GameTestBase {

    /**
     * Builds ids in the mod's namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(KidnapRansom.MODID, path);
    }

    @Test
    void loaderRegistersTheModsContent() {
        assertTrue(ModLoader.modIds().contains(KidnapRansom.MODID));
        assertEquals(KidnapRansom.PRISON_TERMINAL.get(), BuiltInRegistries.BLOCK.get(id("prison_terminal")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("prison_terminal")));
        assertEquals(KidnapRansom.NOOSE.get(), BuiltInRegistries.ITEM.get(id("noose")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id("prison_terminal")));
        var standin = KidnapRansom.PRISONER_STANDIN.get();
        assertEquals(standin, BuiltInRegistries.ENTITY_TYPE.get(id("prisoner_standin")));
        // The standin's defaults are 20 max health and 0 base movement speed.
        assertEquals(20.0, DefaultAttributes.getSupplier(standin).getBaseValue(Attributes.MAX_HEALTH));
        assertEquals(0.0, DefaultAttributes.getSupplier(standin).getBaseValue(Attributes.MOVEMENT_SPEED));
        assertTrue(ModLoader.creativeTabEntries().get(CreativeModeTabs.FUNCTIONAL_BLOCKS).contains(KidnapRansom.PRISON_TERMINAL_ITEM.get()));
        assertTrue(ModLoader.creativeTabEntries().get(CreativeModeTabs.TOOLS_AND_UTILITIES).contains(KidnapRansom.NOOSE.get()));
        // List equality checks the sections' order as well as their names.
        assertEquals(List.of("capture", "down", "leash", "struggle", "guard", "escape", "despair", "ransom", "items", "dungeon"),
                Config.SPEC.getSections());
        SimpleChannel channel = SimpleChannel.byName(id("main"));
        assertNotNull(channel);
        // Ten message classes are registered on the main channel, GuardSpawnMsg among them.
        assertEquals(10, channel.messageClasses().size());
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild(KidnapRansom.MODID));
        // NON_LETHAL is looked up in the server's data-driven enchantment registry and not in a
        // built-in one.
        assertTrue(server.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(KidnapRansom.NON_LETHAL).isPresent());
    }
}
