package com.valrivex.kidnapransom.block;

import com.valrivex.kidnapransom.KidnapRansom;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the terminal's Guard Post box and food box. Iron blocks plus a carved pumpkin, or soldier
 * scrolls, placed in the Guard Post box raise guards for the dungeon. Both boxes drop their contents
 * when the block is removed.
 */
public class PrisonTerminalBlockEntity extends BlockEntity implements MenuProvider {

    /** Iron blocks consumed per guard raised. */
    public static final int IRON_COST = 4;
    /** Carved pumpkins consumed per guard raised. */
    public static final int PUMPKIN_COST = 1;

    private final SimpleContainer guardBox = new SimpleContainer(9);
    private final SimpleContainer foodBox = new SimpleContainer(27);
    // True while raising guards or loading, so box changes made there don't re-trigger guard raising.
    private boolean suppress = false;

    public PrisonTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(KidnapRansom.PRISON_TERMINAL_BE.get(), pos, state);
        // Only the guard box drives guard raising. Changes to the food box do not call
        // onGuardBoxChanged.
        guardBox.addListener(c -> onGuardBoxChanged());
    }

    public SimpleContainer guardBox() {
        return guardBox;
    }

    public SimpleContainer foodBox() {
        return foodBox;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Guard Post");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // One row of nine matches the 9-slot guard box. Resizing the box means changing the menu
        // type and row count too.
        return new ChestMenu(MenuType.GENERIC_9x1, id, inv, guardBox, 1);
    }

    private void onGuardBoxChanged() {
        // The entity is marked for saving even when suppressed, so edits made during raising or
        // loading still persist.
        setChanged();
        if (suppress) return;
        if (level == null || level.isClientSide || !(level instanceof ServerLevel sl)) return;
        PrisonManager m = PrisonManager.get(sl.getServer());
        Dungeon d = m.dungeon(getBlockPos());
        if (d == null || !d.configured()) return;
        // Raise guards in place: iron rigs first, then soldier scrolls, one per empty stationing slot.
        int raised = raiseGuards(sl, d);
        if (raised > 0 && d.owner != null) {
            ServerPlayer op = sl.getServer().getPlayerList().getPlayer(d.owner);
            if (op != null) {
                // The guard cap is clamped to 1..5. A guardCount of 0 still allows one guard, and
                // 8 allows five.
                int cap = Math.min(PrisonOps.MAX_GUARDS, Math.max(1, d.guardCount));
                int live = PrisonOps.liveGuardCount(sl, d);
                op.sendSystemMessage(Component.literal("Raised " + raised + " guard" + (raised == 1 ? "" : "s")
                        + " (" + live + "/" + cap + " stationed).").withStyle(ChatFormatting.GOLD));
            }
        }
    }

    /** Fill empty live stationing slots from the iron rigs in the box first, then soldier scrolls. */
    public int raiseGuards(ServerLevel sl, Dungeon d) {
        if (d == null || !d.configured()) return 0;
        int cap = Math.min(PrisonOps.MAX_GUARDS, Math.max(1, d.guardCount));
        // Only missing guards are raised. For example, a cap of 3 with 1 live guard gives a need
        // of 2.
        int need = cap - PrisonOps.liveGuardCount(sl, d);
        if (need <= 0) return 0;
        int raised = 0;
        // consume and setItem fire the box listener. suppress stops that from re-entering
        // raiseGuards, and the previous value is restored so nested callers keep their own
        // setting.
        boolean prev = suppress;
        suppress = true;
        try {
            // Iron rigs are used before scrolls. Each guard needs 4 iron blocks and 1 carved
            // pumpkin, counted across all slots combined.
            while (raised < need && count(Items.IRON_BLOCK) >= IRON_COST && count(Items.CARVED_PUMPKIN) >= PUMPKIN_COST) {
                consume(Items.IRON_BLOCK, IRON_COST);
                consume(Items.CARVED_PUMPKIN, PUMPKIN_COST);
                d.guardArmed = true;
                PrisonOps.spawnGuard(sl, d, null);
                raised++;
            }
            while (raised < need) {
                int slot = soldierScrollSlot();
                if (slot < 0) break;
                ItemStack stack = guardBox.getItem(slot);
                EntityType<?> t = soldierFromScroll(stack);
                if (t == null) break;
                // The scroll is taken only after a successful spawn. A failed spawn stops the loop
                // and leaves the scroll in the box.
                if (!PrisonOps.spawnGuardOfType(sl, d, t, null, scrollTier(stack))) break;
                stack.shrink(1);
                if (stack.isEmpty()) guardBox.setItem(slot, ItemStack.EMPTY);
                d.guardArmed = true;
                raised++;
            }
            // guardArmed lives in the dungeon data, so the manager must be marked dirty for it to
            // be saved.
            if (raised > 0) PrisonManager.get(sl.getServer()).setDirty();
        } finally {
            suppress = prev;
        }
        if (raised > 0) setChanged();
        return raised;
    }

    // Scroll mobs that are not soldiers: crew, not guards.
    private static final java.util.Set<String> NON_SOLDIER = java.util.Set.of(
            "farmer", "fisher", "lumberjack", "miner", "porter", "breeder", "craftsman");

    /** Slot of the first box slot holding a soldier scroll, or -1. */
    private int soldierScrollSlot() {
        for (int i = 0; i < guardBox.getContainerSize(); i++)
            if (soldierFromScroll(guardBox.getItem(i)) != null) return i;
        return -1;
    }

    /**
     * The soldier entity type a Hundred Years War scroll summons, or null for other items, horses and
     * non-soldier crew. Looked up by registry id, so that mod stays a soft dependency.
     */
    private static EntityType<?> soldierFromScroll(ItemStack stack) {
        if (stack.isEmpty()) return null;
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (itemId == null || !"hundred_years_war".equals(itemId.getNamespace())) return null;
        // scroll_<type>_<tier>: strip the tier to get the entity id.
        String path = itemId.getPath();
        if (!path.startsWith("scroll_")) return null;
        // Only a trailing _<digits> is removed. For example, scroll_archer_2 becomes archer.
        String name = path.substring("scroll_".length()).replaceAll("_\\d+$", "");
        if (name.contains("horse") || NON_SOLDIER.contains(name)) return null;
        ResourceLocation entId = ResourceLocation.fromNamespaceAndPath("hundred_years_war", name);
        // This must be checked first, because the entity registry's get returns its default type
        // for unknown ids rather than null.
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(entId)) return null;
        if (entId.getPath().contains("horse")) return null;
        return BuiltInRegistries.ENTITY_TYPE.get(entId);
    }

    /** Tier for a soldier scroll: the mod's getEquipmentLevel(), via reflection (soft dependency). */
    private static int scrollTier(ItemStack stack) {
        try {
            // Any failure, including a missing method or a non-Integer result, gives tier 1.
            // Values below 1 are raised to 1.
            java.lang.reflect.Method m = stack.getItem().getClass().getMethod("getEquipmentLevel");
            Object v = m.invoke(stack.getItem());
            return v instanceof Integer i ? Math.max(1, i) : 1;
        } catch (Throwable e) {
            return 1;
        }
    }

    private int count(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < guardBox.getContainerSize(); i++) {
            ItemStack s = guardBox.getItem(i);
            if (s.is(item)) n += s.getCount();
        }
        return n;
    }

    private void consume(net.minecraft.world.item.Item item, int count) {
        // Slots are drained in order. Callers check count() first, so the full amount is always
        // available.
        for (int i = 0; i < guardBox.getContainerSize() && count > 0; i++) {
            ItemStack s = guardBox.getItem(i);
            if (s.is(item)) {
                int take = Math.min(count, s.getCount());
                s.shrink(take);
                count -= take;
                if (s.isEmpty()) guardBox.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These tag keys must match the ones read in loadAdditional.
        tag.put("GuardBox", guardBox.createTag(registries));
        tag.put("FoodBox", foodBox.createTag(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // fromTag fires the guard-box listener. suppress keeps loading from raising guards, and it
        // is reset to false afterwards.
        suppress = true;
        try {
            guardBox.fromTag(tag.getList("GuardBox", Tag.TAG_COMPOUND), registries);
            foodBox.fromTag(tag.getList("FoodBox", Tag.TAG_COMPOUND), registries);
        } finally {
            suppress = false;
        }
    }
}
