// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.Set;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSetSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public int opLevel;
    private int containerCounter;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    @Nullable private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;
    @Nullable private BlockPos sleepingPos;
    @Nullable public Component menuTitle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        menuTitle = provider.getDisplayName();
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        menuTitle = null;
        super.closeContainer();
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public void startSleeping(BlockPos pos) {
        sleepingPos = pos;
        setPose(net.minecraft.world.entity.Pose.SLEEPING);
        refreshDimensions();
    }

    /**
     * Sets the spawn and starts sleeping with no checks and no return value. Minecraft's version
     * refuses by day, near monsters or when too far from the bed, and reports the reason.
     */
    public void startSleepInBed(BlockPos pos) {
        setRespawnPosition(level().dimension(), pos, getYRot(), false, true);
        startSleeping(pos);
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced,
                                   boolean sendMessage) {
        // sendMessage is ignored here. Minecraft sends the set-spawn chat message when it is true
        // and the position changes.
        if (MinecraftForge.EVENT_BUS.post(new PlayerSetSpawnEvent(this, dimension, pos, forced))) return;
        if (pos == null) {
            respawnPosition = null;
            respawnDimension = Level.OVERWORLD;
            respawnAngle = 0f;
            respawnForced = false;
            return;
        }
        respawnPosition = pos;
        respawnDimension = dimension;
        respawnAngle = angle;
        respawnForced = forced;
    }

    @Nullable
    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        if (level != level()) moveToLevel(level);
        moveTo(x, y, z, yRot, xRot);
    }

    @Override
    @Nullable
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel target = transition.newLevel();
        Vec3 pos = transition.pos();
        teleportTo(target, pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        return this;
    }

    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative,
                              float yRot, float xRot) {
        return super.teleportTo(level, x, y, z, relative, yRot, xRot);
    }

    public boolean enderPearlTeleport(double x, double y, double z) {
        return teleportWithEvent(new net.minecraftforge.event.entity.EntityTeleportEvent.EnderPearl(this, x, y, z));
    }

    private void moveToLevel(ServerLevel target) {
        Level old = level();
        old.removeEntity(this);
        setLevel(target);
        target.addFreshEntity(this);
    }

    /**
     * Damage is the attack attribute plus the held item's bonus. Minecraft's attack also applies
     * attack cooldown scaling, critical hits, sweeping and knockback, none of which happen here.
     */
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return false;
        swing(InteractionHand.MAIN_HAND);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE)
                + getMainHandItem().getItem().getAttackDamageBonus();
        return target.hurt(damageSources().playerAttack(this), damage);
    }

    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract ev = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(ev)) return ev.getCancellationResult();
        ItemStack stack = getItemInHand(hand);
        if (target instanceof Mob mob && mob.isAlive()) {
            if (mob.isLeashed() && mob.getLeashHolder() == this) {
                mob.dropLeash(true, !isCreative());
                return InteractionResult.SUCCESS;
            }
            if (stack.is(Items.LEAD) && mob.canBeLeashed()) {
                mob.setLeashedTo(this, true);
                if (!isCreative()) stack.shrink(1);
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useItem(InteractionHand hand) {
        PlayerInteractEvent.RightClickItem ev = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(ev)) return ev.getCancellationResult();
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> res = stack.getItem().use(level(), this, hand);
        ItemStack after = res.getObject();
        if (after != stack || !after.isEmpty()) setItemInHand(hand, after);
        if (getItemInHand(hand).isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
        return res.getResult();
    }

    public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
        BlockHitResult hit = new BlockHitResult(face, pos);
        PlayerInteractEvent.RightClickBlock ev = new PlayerInteractEvent.RightClickBlock(this, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(ev)) return ev.getCancellationResult();
        Level level = level();
        ItemStack stack = getItemInHand(hand);
        BlockState state = level.getBlockState(pos);
        boolean handsFull = !getMainHandItem().isEmpty() || !getOffhandItem().isEmpty();
        boolean skipBlock = isShiftKeyDown() && handsFull;
        if (ev.getUseBlock() == Event.Result.ALLOW || (ev.getUseBlock() != Event.Result.DENY && !skipBlock)) {
            ItemInteractionResult r = state.useItemOn(stack, level, this, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(level, this, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        if (!stack.isEmpty() && ev.getUseItem() != Event.Result.DENY && stack.getItem() instanceof BlockItem bi) {
            BlockPos target = level.getBlockState(pos).canBeReplaced() ? pos : pos.relative(face);
            if (level.getBlockState(target).canBeReplaced()
                    && placeBlock(target, bi.getBlock().defaultBlockState(), pos)) {
                if (!isCreative()) stack.shrink(1);
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.FAIL;
        }
        return InteractionResult.PASS;
    }

    public boolean leftClickBlock(BlockPos pos, Direction face) {
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this, pos, face,
                PlayerInteractEvent.LeftClickBlock.Action.START));
    }

    public boolean leftClickBlock(BlockPos pos) {
        return leftClickBlock(pos, Direction.UP);
    }

    public boolean destroyBlock(BlockPos pos) {
        Level level = level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEvent.BreakEvent ev = new BlockEvent.BreakEvent(level, pos, state, this);
        if (MinecraftForge.EVENT_BUS.post(ev)) return false;
        return level.destroyBlock(pos, !isCreative(), this);
    }

    public boolean placeBlock(BlockPos pos, BlockState state) {
        return placeBlock(pos, state, pos.below());
    }

    public boolean placeBlock(BlockPos pos, BlockState state, BlockPos against) {
        Level level = level();
        BlockSnapshot snap = BlockSnapshot.create(level.dimension(), level, pos);
        BlockState placedAgainst = level.getBlockState(against);
        level.setBlock(pos, state, 3);
        BlockEvent.EntityPlaceEvent ev = new BlockEvent.EntityPlaceEvent(snap, placedAgainst, this);
        if (MinecraftForge.EVENT_BUS.post(ev)) {
            snap.restore();
            return false;
        }
        return true;
    }

    public boolean pickUp(ItemEntity item) {
        if (item.isRemoved() || item.hasPickUpDelay() || isDeadOrDying()) return false;
        EntityItemPickupEvent ev = new EntityItemPickupEvent(this, item);
        if (MinecraftForge.EVENT_BUS.post(ev)) return false;
        if (ev.getResult() == Event.Result.DENY) return false;
        ItemStack stack = item.getItem();
        int before = stack.getCount();
        // ALLOW means a listener took the item itself, so the inventory add is skipped.
        if (ev.getResult() != Event.Result.ALLOW) getInventory().add(stack);
        boolean took = stack.getCount() < before || stack.isEmpty();
        if (stack.isEmpty()) item.discard();
        return took;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (respawnPosition != null) {
            tag.putInt("SpawnX", respawnPosition.getX());
            tag.putInt("SpawnY", respawnPosition.getY());
            tag.putInt("SpawnZ", respawnPosition.getZ());
            tag.putBoolean("SpawnForced", respawnForced);
            tag.putFloat("SpawnAngle", respawnAngle);
            tag.putString("SpawnDimension", respawnDimension.location().toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("SpawnX")) {
            respawnPosition = new BlockPos(tag.getInt("SpawnX"), tag.getInt("SpawnY"), tag.getInt("SpawnZ"));
            respawnForced = tag.getBoolean("SpawnForced");
            respawnAngle = tag.getFloat("SpawnAngle");
            // An absent or malformed SpawnDimension makes parse throw here. Minecraft falls back
            // to the overworld in that case.
            respawnDimension = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                    ResourceLocation.parse(tag.getString("SpawnDimension")));
        }
    }
}
