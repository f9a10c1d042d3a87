/*
 * Boots a server through StandinHost on a save folder, joins one local player, runs 20 ticks, then
 * prints to standard output what the mod added and stops the server. Most listings keep only
 * entries in the mod's namespace, so vanilla entries are skipped. The listings cover blocks,
 * items, block entity types, entity types with their default attributes, creative tab entries,
 * configs, network channels with their message directions, the subcommands under the mod's root
 * command and the enchantment registry. The server must be started and the player joined before
 * any live lookup, and stop runs last.
 */
package com.valrivex.kidnapransom.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandinHost;
import net.minecraftforge.network.SimpleChannel;

/** The start: boots the stand-in host with the mod, joins one player, ticks, and prints what the mod registered. */
public final class Main {

    /**
     * Namespace that every filtered listing matches against; it is also the root literal looked up
     * in the command tree.
     */
    private static final String MODID = "kidnapransom";

    public static void main(String[] args) throws Exception {
        // The first argument names the save folder; without it a fresh temp directory is made, so
        // each such run starts from a new world.
        Path save = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("kidnapransom-world");
        MinecraftServer server = StandinHost.startServer(save);
        // The second argument is the player name, and it defaults to Dev.
        ServerPlayer player = StandinHost.joinLocal(server, args.length > 1 ? args[1] : "Dev");
        // Advances the server 20 ticks before anything is read.
        StandinHost.tick(server, 20);
        System.out.println("Mods: " + ModLoader.modIds());
        System.out.println("World: " + save + ", player " + player.getName().getString() + " at "
                + player.blockPosition().toShortString() + ", tick " + server.getTickCount());
        printOwn("Blocks", BuiltInRegistries.BLOCK);
        printOwn("Items", BuiltInRegistries.ITEM);
        printOwn("Block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        for (ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if (!id.getNamespace().equals(MODID)) continue;
            // getSupplier takes a living-entity type, so every type in the namespace is cast
            // unchecked; hasSupplier guards the lookup for types with no registered attributes.
            @SuppressWarnings("unchecked")
            EntityType<? extends LivingEntity> type = (EntityType<? extends LivingEntity>) BuiltInRegistries.ENTITY_TYPE.get(id);
            StringBuilder attrs = new StringBuilder();
            if (DefaultAttributes.hasSupplier(type)) {
                // Each attribute is appended as a space, a name and then =value; the name is the
                // registry path when the holder has a key, and the attribute's toString otherwise.
                DefaultAttributes.getSupplier(type).values().forEach((a, v) ->
                        attrs.append(' ').append(a.unwrapKey().map(k -> k.location().getPath()).orElse(a.value().toString()))
                                .append('=').append(v));
            }
            System.out.println("Entity type: " + id + attrs);
        }
        // Tab contents come from the loader's own record rather than a registry, and each item is
        // kept only if its registry key is in the mod's namespace.
        for (Map.Entry<ResourceKey<CreativeModeTab>, List<Item>> tab : ModLoader.creativeTabEntries().entrySet()) {
            for (Item item : tab.getValue()) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
                if (id.getNamespace().equals(MODID)) System.out.println("Creative tab " + tab.getKey().location() + ": " + id);
            }
        }
        for (ModConfig config : ModLoader.configs()) {
            System.out.println("Config " + config.getType() + " " + config.getFileName() + " sections: " + config.getSpec().getSections());
        }
        for (SimpleChannel channel : ModLoader.channels()) {
            System.out.println("Channel " + channel.getName() + ":");
            for (Class<?> msg : channel.messageClasses()) {
                System.out.println("  " + msg.getSimpleName() + " " + channel.directionOf(msg));
            }
        }
        // getChild returns null when no root command with this name exists, hence the guard.
        CommandNode<CommandSourceStack> command = server.getCommands().getDispatcher().getRoot().getChild(MODID);
        if (command != null) {
            for (CommandNode<CommandSourceStack> sub : command.getChildren()) {
                System.out.println("Command: /" + MODID + " " + sub.getName());
            }
        }
        // Enchantments are read from the running server's registry access rather than
        // BuiltInRegistries, and every key is printed, not just the mod's.
        Registry<?> enchantments = server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        System.out.println("Enchantments: " + enchantments.keySet());
        // Stopping last keeps the server live for every lookup above.
        server.stop();
    }

    /**
     * Prints one labelled line per registry key in the mod's namespace, and nothing when the
     * registry holds none.
     */
    private static void printOwn(String label, Registry<?> registry) {
        for (ResourceLocation id : registry.keySet()) {
            if (id.getNamespace().equals(MODID)) System.out.println(label + ": " + id);
        }
    }
}
