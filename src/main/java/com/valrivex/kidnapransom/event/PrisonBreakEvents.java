package com.valrivex.kidnapransom.event;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.KidnapRansom;
import com.valrivex.kidnapransom.prison.ColonyCompat;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.Prisoner;
import com.valrivex.kidnapransom.util.KRHud;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Rewards prisoners for breaking out and for clawing their way to freedom. A prisoner who mines a
 * block is scavenging: they may get a wooden material drop, and a block next to their cell also
 * grows their prison around them - but only while the result is still sealed in (never to the
 * outside world) and within the size cap, so it remains a real cell to be broken out of.
 */
@Mod.EventBusSubscriber(modid = "kidnapransom")
public final class PrisonBreakEvents {

    private PrisonBreakEvents() {}

    /**
     * One generator serves both the noose roll and the material roll, so each break draws from it
     * in that order.
     */
    private static final RandomSource RNG = RandomSource.create();

    /** Chance a block a prisoner breaks yields a noose, once they have despaired. */
    private static final double NOOSE_SCAVENGE_CHANCE = 0.10;

    /**
     * Lets a prisoner get through other mods' interaction blockers. Because we subscribe at
     * {@link EventPriority#LOWEST}, listeners at normal priority have already cancelled the event by
     * the time we run, so we can cancel the cancellation. {@code receiveCanceled} is what makes Forge
     * deliver events that a higher-priority listener already cancelled; without it we would never see
     * the event at all.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        // Only an already-cancelled interaction needs help; with the flag off every protection
        // stays in place.
        if (!event.isCanceled() || !Config.PRISONER_BYPASS_CLAIMS.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        var server = sp.getServer();
        if (server != null && PrisonManager.get(server).isPrisoner(sp.getUUID())) {
            event.setCanceled(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onPickup(net.minecraftforge.event.entity.player.EntityItemPickupEvent event) {
        // This hook runs whether or not the event was cancelled: for a prisoner, a cancel or DENY
        // is lifted back to DEFAULT, so the item goes into the inventory as usual.
        if (!Config.PRISONER_BYPASS_CLAIMS.get()) return;
        // A pickup that is already allowed was taken by its listener and needs nothing; otherwise
        // a prisoner's pickup is un-cancelled and reset to the default.
        if (event.getResult() == net.minecraftforge.eventbus.api.Event.Result.ALLOW) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        var server = sp.getServer();
        if (server != null && PrisonManager.get(server).isPrisoner(sp.getUUID())) {
            event.setCanceled(false);
            // Clearing the cancel alone would leave a DENY result standing, so both are set. ALLOW
            // would skip the inventory add, as it means a listener took the item itself.
            event.setResult(net.minecraftforge.eventbus.api.Event.Result.DEFAULT);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!event.isCanceled() || !Config.PRISONER_BYPASS_CLAIMS.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        var server = sp.getServer();
        if (server == null) return;
        PrisonManager m = PrisonManager.get(server);
        if (!m.isPrisoner(sp.getUUID())) return;
        // Only punch through what a prisoner legitimately needs: the dungeon terminal and plain
        // block placement. Everything else keeps its protection.
        boolean isTerminal = m.dungeon(event.getPos()) != null;
        // Any BlockItem in hand counts, whatever block is being targeted.
        boolean placingBlock = event.getItemStack().getItem() instanceof net.minecraft.world.item.BlockItem;
        if (isTerminal || placingBlock) {
            event.setCanceled(false);
            // Use-block is allowed at the terminal only and use-item always, so the terminal can be
            // used and the held block placed without opening what it is placed against;
            // un-cancelling alone would keep any DENY another listener set.
            event.setUseBlock(isTerminal ? net.minecraftforge.eventbus.api.Event.Result.ALLOW
                    : net.minecraftforge.eventbus.api.Event.Result.DENY);
            event.setUseItem(net.minecraftforge.eventbus.api.Event.Result.ALLOW);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onAttack(net.minecraftforge.event.entity.player.AttackEntityEvent event) {
        if (!event.isCanceled() || !Config.PRISONER_BYPASS_CLAIMS.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        var server = sp.getServer();
        if (server != null && PrisonManager.get(server).isPrisoner(sp.getUUID())) {
            event.setCanceled(false);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!event.isCanceled() || !Config.PRISONER_BYPASS_CLAIMS.get()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        var server = sp.getServer();
        if (server != null && PrisonManager.get(server).isPrisoner(sp.getUUID())) {
            event.setCanceled(false);
        }
    }

    /**
     * Levitation can lift a prisoner far above their cell. The applicable hook covers every source
     * at once; while someone is held as a prisoner we refuse the effect so it never lands. Only
     * {@link MobEffects#LEVITATION} is denied, so no other effect is affected.
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Compares the underlying effects, so every levitation instance matches whatever its
        // amplifier or duration.
        if (event.getEffectInstance().getEffect().value() != MobEffects.LEVITATION.value()) return;
        var server = sp.getServer();
        if (server != null && PrisonManager.get(server).isPrisoner(sp.getUUID())) {
            // DENY at this stage keeps the effect from being added; a levitation already running
            // is not removed here.
            event.setResult(net.minecraftforge.eventbus.api.Event.Result.DENY);
        }
    }

    /**
     * Keeps a prisoner from making their prison their respawn point: cancel the set outright while
     * they are still imprisoned.
     */
    @SubscribeEvent
    public static void onSetSpawn(PlayerSetSpawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        var server = sp.getServer();
        if (server == null) return;
        if (PrisonManager.get(server).isPrisoner(sp.getUUID())) {
            // Only the spawn change is blocked; the message is sent on every attempt.
            event.setCanceled(true);
            KRHud.actionBar(sp, Component.literal("You can't make your cell your home.").withStyle(KRHud.DANGER));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Runs even for uncancelled breaks; breaks by non-players and non-prisoners pass through
        // untouched.
        if (!(event.getPlayer() instanceof ServerPlayer sp)) return;
        var server = sp.getServer();
        if (server == null) return;
        PrisonManager m = PrisonManager.get(server);
        if (!m.isPrisoner(sp.getUUID())) return;

        BlockPos pos = event.getPos();

        // The one thing never to take apart from inside is the dungeon TERMINAL - it's the anchor the
        // whole prison is built from. Refuse to let it be broken.
        if (m.dungeon(pos) != null) {
            // This check comes before the mining and bypass checks, so it holds even when bypass
            // is on.
            event.setCanceled(true);
            KRHud.actionBar(sp, Component.literal("The terminal won't budge.").withStyle(KRHud.DANGER));
            return;
        }

        // A prisoner who can't mine at all is held entirely by their bindings: no breaking
        // anything, anywhere. (Works without any other mod.)
        if (!Config.PRISONER_CAN_MINE.get()) {
            event.setCanceled(true);
            KRHud.actionBar(sp, Component.literal("Your bindings keep you from breaking anything.").withStyle(KRHud.DANGER));
            return;
        }

        // If another listener has protected this block, only override that protection when
        // PRISONER_BYPASS_CLAIMS is on; otherwise leave the block and its drops alone.
        if (event.isCanceled()) {
            // With bypass off the break stays cancelled and none of the scavenging below runs.
            if (!Config.PRISONER_BYPASS_CLAIMS.get()) return;
            event.setCanceled(false);
        }

        Prisoner p = m.prisoner(sp.getUUID());
        // d is null when there is no prisoner record, no terminal, or the terminal no longer maps
        // to a dungeon; every growth and colony step below is then skipped.
        Dungeon d = (p != null && p.dungeonTerminal != null) ? m.dungeon(p.dungeonTerminal) : null;

        // No digging into a claimed colony your own prison isn't part of.
        if (Config.BLOCK_TUNNEL_INTO_CLAIMS.get() && d != null) {
            if (ColonyCompat.breaksIntoForeignColony(sp.level(), d, pos)) {
                event.setCanceled(true);
                KRHud.actionBar(sp, Component.literal("That digs into a claimed colony your prison isn't part of - you can't break in here.").withStyle(KRHud.DANGER));
                return;
            }
        }

        // Strip the XP and remove the block from the world ourselves, without drops; the cancel
        // then stops vanilla from breaking it again.
        event.setExpToDrop(0);
        if (event.getLevel() instanceof net.minecraft.world.level.Level lvl) {
            lvl.removeBlock(pos, false);
        }
        event.setCanceled(true);

        // A break next to the cell grows the prison to include it, as long as the cell stays sealed
        // and below the size cap.
        if (d != null) {
            // Growth needs a configured dungeon and a break within one block of its current
            // volume.
            if (d.configured() && d.near(pos, 1)) {
                // Does the break expose open air or a non-solid block outside the cell? Then it is a
                // breach and the cell is not grown over it.
                boolean exposedBreach = false;
                net.minecraft.world.level.LevelAccessor la = event.getLevel();
                // All six faces are checked; faces that open into the cell itself don't count,
                // since that is the cell's own interior.
                for (var dir : net.minecraft.core.Direction.values()) {
                    BlockPos nb = pos.relative(dir);
                    if (d.contains(nb)) continue;
                    var ns = la.getBlockState(nb);
                    // A block with an empty collision shape, such as a torch or flower, counts as
                    // open just like air.
                    if (ns.isAir() || ns.getCollisionShape(la, nb).isEmpty()) {
                        exposedBreach = true;
                        break;
                    }
                }
                // Example: a configured dimension of 8 gives a cap of 24, so growth continues
                // while the longest side is under 24.
                int cap = Config.MAX_DUNGEON_DIMENSION.get() * 3;
                // Sizes include both corners: volMin x=10 and volMax x=14 give dx = 5.
                int dx = d.volMax.getX() - d.volMin.getX() + 1;
                int dy = d.volMax.getY() - d.volMin.getY() + 1;
                int dz = d.volMax.getZ() - d.volMin.getZ() + 1;
                // Only the longest side is tested against the cap.
                if (!exposedBreach && Math.max(dx, Math.max(dy, dz)) < cap) {
                    d.growToInclude(pos);
                    // Marks the manager dirty so the grown volume is saved.
                    m.setDirty();
                }
            }
        }

        // Piecing a noose together from the rubble: as soon as you break something while you're
        // contemplating the worst of it, there's a small chance a rope-fibre catches your fingers.
        // (Independent of the material roll below - a miner can get the rope AND nothing else.)
        maybeScavengeNoose(sp, p);

        double chance = Config.ESCAPE_MATERIAL_CHANCE.get();
        // A chance of zero or below skips the message as well as the roll.
        if (chance <= 0.0) return;
        String blockName = event.getState().getBlock().getName().getString();
        // nextDouble is in [0,1), so a chance of 1.0 or more always yields loot.
        if (RNG.nextDouble() < chance) {
            ItemStack loot = rollMaterial();
            // Named before the add, which empties the stack it takes in.
            String got = loot.getCount() + "x " + loot.getHoverName().getString();
            // With a full inventory the stack is dropped at the player instead of being lost.
            if (!sp.getInventory().add(loot)) sp.drop(loot, false);
            KRHud.actionBar(sp, Component.literal("You broke " + blockName + " and scavenged " + got + ".").withStyle(KRHud.GOOD));
        } else {
            KRHud.actionBar(sp, Component.literal("You broke " + blockName + " and scavenged nothing.").withStyle(KRHud.HINT));
        }
    }

    /** Gives a despairing prisoner who breaks a block a small chance at a noose, if they don't already have one. */
    private static void maybeScavengeNoose(ServerPlayer sp, Prisoner p) {
        if (p == null) return;
        if (!Config.NOOSE_ENABLED.get()) return;
        if (p.servedTicks < Config.despairTicks()) return;   // you have to have been there a while
        if (hasNoose(sp)) return;                             // one is enough
        // The noose roll passes only when the draw is below 0.10, about one break in ten.
        if (RNG.nextDouble() >= NOOSE_SCAVENGE_CHANCE) return;
        ItemStack noose = new ItemStack(KidnapRansom.NOOSE.get());
        if (!sp.getInventory().add(noose)) sp.drop(noose, false);
        KRHud.actionBar(sp, Component.literal("Among the rubble your fingers close on a length of rope. You could fashion a noose...").withStyle(net.minecraft.ChatFormatting.DARK_RED));
    }

    private static boolean hasNoose(ServerPlayer sp) {
        // Only the main inventory list is scanned, so a noose in an armour or offhand slot is not
        // counted.
        for (ItemStack st : sp.getInventory().items) {
            if (st.getItem() == KidnapRansom.NOOSE.get()) return true;
        }
        return false;
    }

    private static ItemStack rollMaterial() {
        // r is 0..99: 0-44 gives planks (45%), 45-84 gives sticks (40%), 85-99 gives one log
        // (15%).
        int r = RNG.nextInt(100);
        if (r < 45) return new ItemStack(Items.OAK_PLANKS);
        // nextInt(2) is 0 or 1, so this yields 1 or 2 sticks.
        if (r < 85) return new ItemStack(Items.STICK, 1 + RNG.nextInt(2));
        return new ItemStack(Items.OAK_LOG);
    }
}
