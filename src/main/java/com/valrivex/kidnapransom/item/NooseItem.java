/*
 * Handles right-click use of the noose item, with all effects run on the server. The user is
 * looked up in the PrisonManager prisoner records. Use is refused when they are not a prisoner,
 * when the feature is off in Config, or when their served time is below the despair threshold.
 * Otherwise one item is consumed and the player is killed. When forfeiture is configured and the
 * prisoner is a player with stored items, those items are first handed to a chest at their
 * dungeon, then the stored list is cleared and the manager is marked dirty.
 */
package com.valrivex.kidnapransom.item;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;
import com.valrivex.kidnapransom.prison.Prisoner;
import com.valrivex.kidnapransom.util.KRHud;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The final-despair escape. A prisoner who has served long enough can use it to die, optionally forfeiting stored items. */
public class NooseItem extends Item {

    public NooseItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client, any non-server player, and a player with no server get success with no
        // effect, so the checks and the kill run only once, on the server side.
        if (level.isClientSide || !(player instanceof ServerPlayer sp) || sp.getServer() == null) {
            return InteractionResultHolder.success(stack);
        }
        MinecraftServer server = sp.getServer();
        PrisonManager m = PrisonManager.get(server);
        Prisoner p = m.prisoner(sp.getUUID());
        // Non-prisoners get only a hint, and pass leaves the stack untouched.
        if (p == null) {
            KRHud.actionBar(sp, Component.literal(
                    "It is only a length of rope. You have no use for it now.").withStyle(KRHud.HINT));
            return InteractionResultHolder.pass(stack);
        }
        // Both gates share one message, so with the feature disabled even a long-served prisoner
        // is told they are not desperate yet. For example, if despairTicks() were 24000 and
        // servedTicks 23999, use is refused.
        if (!Config.NOOSE_ENABLED.get() || p.servedTicks < Config.despairTicks()) {
            KRHud.actionBar(sp, Component.literal(
                    "You are not desperate enough to use this... not yet.")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return InteractionResultHolder.pass(stack);
        }

        // Forfeit the prisoner's stored items into a chest at the dungeon.
        if (Config.NOOSE_FORFEIT_ITEMS.get() && p.isPlayer && !p.storedItems.isEmpty()) {
            // The chest needs both a registered dungeon and a loaded level for its dimension, and
            // either lookup may come back null.
            Dungeon d = p.dungeonTerminal != null ? m.dungeon(p.dungeonTerminal) : null;
            ServerLevel dl = d != null ? server.getLevel(d.dimension) : null;
            if (d != null && dl != null) {
                // Prefers the dungeon's anchor and falls back to the terminal position when no
                // anchor is set.
                BlockPos where = d.anchor != null ? d.anchor : d.terminal;
                // A copy is passed, so the clear that follows does not touch the list given to the
                // chest.
                PrisonOps.stashInChest(dl, where, new ArrayList<>(p.storedItems));
            }
            p.storedItems.clear();
            // Marks the manager's saved state as changed after the stored list is emptied.
            m.setDirty();
        }

        // The item is consumed before the kill, so it is used up whatever happens to the player's
        // inventory on death.
        stack.shrink(1);
        KRHud.actionBar(sp, Component.literal("You take the only way out left to you.")
                .withStyle(ChatFormatting.DARK_RED));
        sp.kill();
        return InteractionResultHolder.success(stack);
    }
}
