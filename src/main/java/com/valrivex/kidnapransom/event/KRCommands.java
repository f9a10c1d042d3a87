/*
 * Registers an operator-only command tree whose subcommands all act on the player who runs it:
 * servedtime and despairnow overwrite that player's served prison time, and status reports it
 * against the despair threshold. The two setters share setServed, which saves through
 * PrisonManager and then answers with the same report as status.
 */
package com.valrivex.kidnapransom.event;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.Prisoner;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** /kidnapransom servedtime <minutes> | despairnow | status — act on the calling prisoner. */
@Mod.EventBusSubscriber(modid = "kidnapransom")
public final class KRCommands {

    private KRCommands() {}

    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        // Minutes become ticks as minutes * 20 * 60. For example, 5 gives 6000 ticks, and the cap
        // of 100000 gives 120,000,000, which still fits in an int.
        event.getDispatcher().register(
            Commands.literal("kidnapransom")
                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS)) // ops only (set your own servedtime)
                .then(Commands.literal("servedtime")
                    .then(Commands.argument("minutes", IntegerArgumentType.integer(0, 100000))
                        .executes(ctx -> setServed(ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "minutes") * 20 * 60))))
                .then(Commands.literal("despairnow")
                    .executes(ctx -> setServed(ctx.getSource(), Config.despairTicks())))
                .then(Commands.literal("status")
                    .executes(ctx -> status(ctx.getSource())))
        );
    }

    /**
     * Replaces servedTicks rather than adding to it, then marks the prison data dirty so the value
     * is saved. A source that is not a player throws from getPlayerOrException, and a non-prisoner
     * gets a failure and result 0.
     */
    private static int setServed(CommandSourceStack src, int ticks) throws CommandSyntaxException {
        ServerPlayer sp = src.getPlayerOrException();
        Prisoner p = PrisonManager.get(sp.server).prisoner(sp.getUUID());
        if (p == null) {
            src.sendFailure(Component.literal("You are not currently a prisoner, so there is no sentence to set."));
            return 0;
        }
        p.servedTicks = ticks;
        PrisonManager.get(sp.server).setDirty();
        return status(src);
    }

    private static int status(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer sp = src.getPlayerOrException();
        Prisoner p = PrisonManager.get(sp.server).prisoner(sp.getUUID());
        if (p == null) {
            src.sendFailure(Component.literal("You are not currently a prisoner."));
            return 0;
        }
        int need = Config.despairTicks();
        // Unlocks only when the noose is enabled in config and servedTicks has reached the
        // threshold. Because despairnow sets servedTicks exactly to despairTicks(), it unlocks
        // whenever the noose is enabled.
        boolean unlocked = Config.NOOSE_ENABLED.get() && p.servedTicks >= need;
        // 1200 ticks make a minute, so 6000 ticks show as 5.0 min. The hours figure is read from
        // config, not computed from need.
        src.sendSuccess(() -> Component.literal(String.format(
                "Served: %d ticks (%.1f min). Despair threshold: %d ticks (%.2f h). Noose %s.",
                p.servedTicks, p.servedTicks / 1200.0, need, Config.DESPAIR_HOURS.get(),
                unlocked ? "UNLOCKED" : "locked")).withStyle(unlocked ? ChatFormatting.DARK_RED : ChatFormatting.GOLD), false);
        return 1;
    }
}
