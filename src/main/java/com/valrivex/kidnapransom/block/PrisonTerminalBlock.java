/*
 * A terminal block that turns an enclosed room into a registered dungeon cell and locks leashed
 * captives inside it, with dungeon and capture state kept in the server-wide PrisonManager and
 * DownManager. An empty-hand click gives prisoners a workbench, lets the first other player claim
 * the dungeon at this position, then runs enclosure detection, opens the guard box when sneaking,
 * or sends the settings message. A lead click binds a captive the clicker is leashing into an
 * owned, configured cell, trying a loaded entity before an offline player's record. Removal drops
 * the block entity's boxes and deletes this position's dungeon.
 */
package com.valrivex.kidnapransom.block;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.down.DownManager;
import com.valrivex.kidnapransom.down.DownRecord;
import com.valrivex.kidnapransom.down.DownState;
import com.valrivex.kidnapransom.net.Network;
import com.valrivex.kidnapransom.net.OpenTerminalMsg;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.Enclosure;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class PrisonTerminalBlock extends Block implements EntityBlock {

    public PrisonTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed terminal gets its own block entity, which owns the guard and food boxes that
        // onRemove empties.
        return new PrisonTerminalBlockEntity(pos, state);
    }

    /**
     * Right-click with a LEAD to lock the captive you are leashing into this registered cell. A captive
     * whose player is offline is bound through their stand-in body. Unregistered dungeons are set up by
     * right-clicking the block with an empty hand (see {@link #useWithoutItem}).
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Any item other than a lead passes through to the default interaction, which for this
        // block is useWithoutItem.
        if (!stack.is(Items.LEAD)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client just reports success; all checks and binding happen on the server, where the
        // managers live.
        if (level.isClientSide || !(player instanceof ServerPlayer sp)) return ItemInteractionResult.SUCCESS;
        MinecraftServer server = sp.getServer();
        if (server == null) return ItemInteractionResult.SUCCESS;
        PrisonManager m = PrisonManager.get(server);
        Dungeon d = m.dungeon(pos);
        // Unlike useWithoutItem, a lead click never creates a dungeon record: a missing record and
        // one whose enclosure was never detected both stop here.
        if (d == null || !d.configured()) {
            sp.sendSystemMessage(Component.literal("Set this dungeon up first: right-click with an empty hand to register the cell.")
                    .withStyle(ChatFormatting.RED));
            return ItemInteractionResult.SUCCESS;
        }
        // A dungeon with no owner recorded passes this check.
        if (d.owner != null && !d.owner.equals(sp.getUUID())) {
            sp.sendSystemMessage(Component.literal("This terminal belongs to someone else.").withStyle(ChatFormatting.RED));
            return ItemInteractionResult.SUCCESS;
        }
        DownManager dm = DownManager.get(server);
        // A loaded captive in the holder's level takes priority; the offline search runs only when
        // none is found.
        LivingEntity captive = findHeldCaptive(server, dm, sp);
        if (captive == null) {
            DownRecord offline = findOfflineHeldCaptive(server, dm, sp);
            if (offline != null) {
                LivingEntity dummy = offline.standinId != null ? PrisonOps.findEntity(server, offline.standinId) : null;
                if (dummy != null && !d.containsPos(dummy.getX(), dummy.getY(), dummy.getZ())) {
                    sp.sendSystemMessage(Component.literal("Drag their body inside the cell before locking them in.")
                            .withStyle(ChatFormatting.RED));
                    return ItemInteractionResult.SUCCESS;
                }
                // Position is checked before capacity, so a captive outside a full cell is told to
                // move inside first.
                if (!m.hasFreeSpace(d)) {
                    sp.sendSystemMessage(Component.literal("This cell is full.").withStyle(ChatFormatting.RED));
                    return ItemInteractionResult.SUCCESS;
                }
                PrisonOps.bindPrisonerOffline(server, offline, sp, d);
                return ItemInteractionResult.SUCCESS;
            }
            sp.sendSystemMessage(Component.literal("Drag a shackled captive here first: down a victim, leash them, then walk them in.")
                    .withStyle(ChatFormatting.RED));
            return ItemInteractionResult.SUCCESS;
        }
        // The captive's exact coordinates, not its block position, are tested against the
        // registered volume.
        if (!d.containsPos(captive.getX(), captive.getY(), captive.getZ())) {
            sp.sendSystemMessage(Component.literal("Drag them inside the cell before locking them in.")
                    .withStyle(ChatFormatting.RED));
            return ItemInteractionResult.SUCCESS;
        }
        if (!m.hasFreeSpace(d)) {
            sp.sendSystemMessage(Component.literal("This cell is full.").withStyle(ChatFormatting.RED));
            return ItemInteractionResult.SUCCESS;
        }
        // The captive's down record is looked up by UUID and handed to bindPrisoner together with
        // the holder and the dungeon.
        DownRecord r = dm.get(captive.getUUID());
        PrisonOps.bindPrisoner(server, captive, sp, d, r);
        return ItemInteractionResult.SUCCESS;
    }

    /** A CAPTIVE held by {@code holder} whose entity is loaded in the holder's level. */
    @Nullable
    private static LivingEntity findHeldCaptive(MinecraftServer server, DownManager dm,
                                                                          ServerPlayer holder) {
        // The first matching record in the map's iteration order wins; a holder leashing one
        // captive in another dimension and one nearby gets the nearby one, because the other fails
        // the level check.
        for (DownRecord r : dm.records().values()) {
            if (r.state != DownState.CAPTIVE) continue;
            if (!holder.getUUID().equals(r.leashHolder)) continue;
            LivingEntity e = PrisonOps.findEntity(server, r.entityId);
            if (e != null && e.level() == holder.level()) return e;
        }
        return null;
    }

    /** Offline equivalent: a player CAPTIVE held by {@code holder} whose player isn't online right now. */
    @Nullable
    private static DownRecord findOfflineHeldCaptive(MinecraftServer server, DownManager dm, ServerPlayer holder) {
        for (DownRecord r : dm.records().values()) {
            if (r.state != DownState.CAPTIVE || !r.isPlayer) continue;
            if (!holder.getUUID().equals(r.leashHolder)) continue;
            // A player captive who is online is skipped here, so one online in a different level
            // from the holder is found by neither search and the caller falls through to the
            // instruction message.
            if (server.getPlayerList().getPlayer(r.entityId) == null) return r;
        }
        return null;
    }

    /**
     * Right-click with an empty hand: prisoners get a workbench; the owner registers the cell, opens the
     * guard box (sneaking) or opens the dungeon settings.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide || !(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
        MinecraftServer server = sp.getServer();
        if (server == null) return InteractionResult.SUCCESS;
        PrisonManager m = PrisonManager.get(server);
        // Prisoners get a crafting table here instead of the terminal.
        if (m.isPrisoner(sp.getUUID())) {
            // The prisoner check comes before any ownership logic, so even the dungeon's owner
            // gets this menu while recorded as a prisoner; the access is bound to this level and
            // position.
            sp.openMenu(new SimpleMenuProvider((id, inv, ply) -> new TerminalCraftingMenu(id, inv,
                    net.minecraft.world.inventory.ContainerLevelAccess.create(level, pos)),
                    Component.literal("Scavenged Workbench")));
            return InteractionResult.SUCCESS;
        }
        // Creates a record at this position if none exists; the first non-prisoner to click an
        // unowned one becomes its owner, and setDirty marks the change for saving.
        Dungeon d = m.getOrCreateDungeon(pos);
        if (d.owner == null) {
            d.owner = sp.getUUID();
            d.dimension = level.dimension();
            m.setDirty();
        }
        // Anyone other than the owner stops here, including every player who clicks after the
        // claim.
        if (!d.owner.equals(sp.getUUID())) {
            sp.sendSystemMessage(Component.literal("This terminal belongs to someone else.").withStyle(ChatFormatting.RED));
            return InteractionResult.SUCCESS;
        }
        // Until a volume is registered, every empty-hand click by the owner re-runs detection;
        // once configured, sneaking opens the guard box and a plain click opens settings.
        if (!d.configured()) {
            runEnclosure(server, level, pos, sp, d, m);
        } else if (sp.isShiftKeyDown()) {
            // Guard Post: the chest-style box opens on shift-right-click so the normal right-click stays
            // a quick way to open the dungeon settings. Drop 4 iron + 1 carved pumpkin to raise a guard.
            if (level.getBlockEntity(pos) instanceof PrisonTerminalBlockEntity be) {
                // The block entity is the menu provider, opening its nine-slot guard box; the hint
                // keeps appearing until a raised guard has set guardArmed.
                sp.openMenu(be);
                if (!d.guardArmed) {
                    sp.sendSystemMessage(Component.literal(
                            "Guard Post: drop 4 iron blocks and a carved pumpkin here to raise a guard.")
                            .withStyle(ChatFormatting.GOLD));
                }
            }
        } else {
            // The settings screen is driven by this message, built from the dungeon's current
            // state and sent only to the clicking player.
            Network.toClient(sp, OpenTerminalMsg.of(server, pos, d));
        }
        return InteractionResult.SUCCESS;
    }

    /** Detects the enclosure around the terminal and registers the dungeon, or points out what is missing. */
    public static void runEnclosure(MinecraftServer server, Level level, BlockPos pos, ServerPlayer sp,
                                     Dungeon d, PrisonManager m) {
        // The configured maximum dimension is passed to detection as its size limit.
        int maxDim = Config.MAX_DUNGEON_DIMENSION.get();
        Enclosure.Result r = Enclosure.detect(level, pos, maxDim);
        // On failure the detector's hint is shown and the dungeon is left unchanged, so the player
        // can fix the walls and click again.
        if (!r.enclosed) {
            sp.sendSystemMessage(Component.literal("Not a valid dungeon: " + r.failHint)
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // hasBed scans every block of the inclusive box, so a 10x5x10 volume costs 500 block-state
        // reads; the bed may sit anywhere inside it.
        if (!hasBed(level, r.min, r.max)) {
            sp.sendSystemMessage(Component.literal(
                    "An ethical cell needs a bed. Place one inside the enclosed space, then register again.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Bounds, anchor and dimension are written only after both checks pass, so a failed
        // attempt leaves earlier values untouched.
        d.volMin = r.min;
        d.volMax = r.max;
        d.anchor = r.anchor;
        d.dimension = level.dimension();
        m.setDirty();
        // Bounds are inclusive, hence the +1: min x 10 and max x 14 give a width of 5.
        int sizeX = r.max.getX() - r.min.getX() + 1;
        int sizeY = r.max.getY() - r.min.getY() + 1;
        int sizeZ = r.max.getZ() - r.min.getZ() + 1;
        // A negative capacity is reported as unlimited.
        String cap = d.capacity < 0 ? "unlimited (general dungeon)" : "capacity " + d.capacity;
        sp.sendSystemMessage(Component.literal("Dungeon registered. Volume " + sizeX + "x" + sizeY + "x" + sizeZ
                + ", anchor " + d.anchor.toShortString() + ", " + cap + ", ransom " + d.price
                + ". Right-click again to open settings.").withStyle(ChatFormatting.GOLD));
    }

    private static boolean hasBed(Level level, BlockPos min, BlockPos max) {
        // betweenClosed yields one mutable position reused at each step, which is fine here
        // because p is only read inside the loop.
        for (BlockPos p : BlockPos.betweenClosed(min, max)) {
            if (level.getBlockState(p).is(BlockTags.BEDS)) return true;
        }
        return false;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block itself is replaced or broken, not on a state change to the same
        // block, and only on the server.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            if (level.getBlockEntity(pos) instanceof PrisonTerminalBlockEntity be) {
                // Both boxes are dropped at the terminal's position before the block entity goes
                // away.
                Containers.dropContents(level, pos, be.guardBox());
                Containers.dropContents(level, pos, be.foodBox());
            }
            if (level instanceof ServerLevel sl) {
                PrisonManager m = PrisonManager.get(sl.getServer());
                // Dungeons are keyed by position alone, so the dimension must match too.
                Dungeon d = m.dungeon(pos);
                // A terminal broken in the Nether at the same coordinates as an Overworld dungeon
                // therefore leaves that dungeon registered.
                if (d != null && sl.dimension().equals(d.dimension)) m.removeDungeon(pos);
            }
        }
        // super is called last because it removes the block entity; called first, getBlockEntity
        // above would find nothing to drop.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
