// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float yBodyRot;
    public float yBodyRotO;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    public boolean swinging;
    public int swingTime;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.hasSupplier(type)
                ? DefaultAttributes.getSupplier(type) : createLivingAttributes().build();
        this.attributes = new AttributeMap(supplier);
        for (EquipmentSlot s : EquipmentSlot.values()) equipment.put(s, ItemStack.EMPTY);
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.JUMP_STRENGTH);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0f;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0f;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike Minecraft's hurt, this applies only Resistance: there is no armor, absorption or
        // enchantment reduction, and no invulnerability window after a hit, so several hits in one
        // tick all land.
        if (level().isClientSide) return false;
        if (isInvulnerableTo(source)) return false;
        if (isDeadOrDying()) return false;
        LivingHurtEvent ev = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(ev)) return false;
        amount = ev.getAmount();
        boolean bypass = source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.FELL_OUT_OF_WORLD);
        if (!bypass) {
            MobEffectInstance res = getEffect(MobEffects.DAMAGE_RESISTANCE);
            if (res != null) amount = amount * Math.max(0.0f, 1.0f - 0.2f * (res.getAmplifier() + 1));
        }
        if (amount <= 0.0f) return false;
        hurtTime = 10;
        hurtMarked = true;
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) {
            if (!checkTotemDeathProtection(source)) die(source);
        }
        return true;
    }

    protected boolean checkTotemDeathProtection(DamageSource source) {
        if (source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.FELL_OUT_OF_WORLD)) return false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = getItemInHand(hand);
            // Unlike Minecraft, using a totem here broadcasts no entity event and awards no stat.
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                setHealth(1.0f);
                removeAllEffects();
                addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                return true;
            }
        }
        return false;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        setHealth(0.0f);
        stopRiding();
        dropAllDeathLoot(source);
        setPose(Pose.DYING);
        onDeathComplete();
    }

    /**
     * This does nothing here, whereas Minecraft drops loot-table items, equipment and experience.
     */
    protected void dropAllDeathLoot(DamageSource source) {
    }

    protected void onDeathComplete() {
        // Removal happens at once here, while Minecraft keeps the body through a 20-tick death
        // animation before removing it.
        remove(RemovalReason.KILLED);
    }

    public void revive() {
        dead = false;
        deathTime = 0;
        setPose(Pose.STANDING);
    }

    public boolean chorusFruitTeleport(double x, double y, double z) {
        return teleportWithEvent(new net.minecraftforge.event.entity.EntityTeleportEvent.ChorusFruit(this, x, y, z));
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        if (!canBeAffected(instance)) return false;
        MobEffectEvent.Applicable ev = new MobEffectEvent.Applicable(this, instance, source);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old == null) {
            MobEffectInstance copy = new MobEffectInstance(instance);
            activeEffects.put(instance.getEffect(), copy);
            applyEffectModifiers(copy);
            return true;
        }
        int oldAmp = old.getAmplifier();
        if (old.update(instance)) {
            if (old.getAmplifier() != oldAmp) {
                removeEffectModifiers(old.getEffect());
                applyEffectModifiers(old);
            }
            return true;
        }
        return false;
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        // This is always true here, whereas Minecraft's version refuses some effects for entity
        // types tagged as immune.
        return true;
    }

    public void forceAddEffect(MobEffectInstance instance, @Nullable Entity source) {
        removeEffectModifiers(instance.getEffect());
        MobEffectInstance copy = new MobEffectInstance(instance);
        activeEffects.put(instance.getEffect(), copy);
        applyEffectModifiers(copy);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) return false;
        removeEffectModifiers(effect);
        return true;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        for (Holder<MobEffect> h : new ArrayList<>(activeEffects.keySet())) removeEffect(h);
        return true;
    }

    private void applyEffectModifiers(MobEffectInstance inst) {
        for (MobEffect.Mod m : inst.getEffect().value().attributeModifiers()) {
            AttributeInstance ai = getAttribute(m.attribute());
            if (ai != null) ai.addOrUpdateTransientModifier(m.create(inst.getAmplifier()));
        }
    }

    private void removeEffectModifiers(Holder<MobEffect> effect) {
        for (MobEffect.Mod m : effect.value().attributeModifiers()) {
            AttributeInstance ai = getAttribute(m.attribute());
            if (ai != null) ai.removeModifier(m.id());
        }
    }

    protected void tickEffects() {
        for (Holder<MobEffect> h : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(h);
            if (inst != null && !inst.tick()) removeEffect(h);
        }
    }

    @Override
    public boolean isCurrentlyGlowing() {
        return super.isCurrentlyGlowing() || hasEffect(MobEffects.GLOWING);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public void swing(InteractionHand hand) {
        // The hand is ignored and nothing is sent to clients, and tick ends the swing after a
        // fixed 6 ticks, while Minecraft tracks the arm and lets effects such as Haste change the
        // length.
        swinging = true;
        swingTime = 0;
    }

    @Override
    public void setYBodyRot(float rot) {
        this.yBodyRot = rot;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        EntityDimensions base = getType().getDimensions();
        if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING || pose == Pose.SPIN_ATTACK) {
            return EntityDimensions.scalable(base.width(), base.width());
        }
        if (pose == Pose.SLEEPING) return EntityDimensions.scalable(0.2f, 0.2f);
        return base;
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        super.tick();
        // Client-side entities stop here, whereas Minecraft also runs aiStep and effect ticking on
        // the client.
        if (level().isClientSide) return;
        if (hurtTime > 0) hurtTime--;
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        if (isDeadOrDying()) {
            deathTime++;
            return;
        }
        tickEffects();
        aiStep();
    }

    protected void aiStep() {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("Health", health);
        tag.putInt("DeathTime", deathTime);
        ListTag effects = new ListTag();
        for (MobEffectInstance inst : activeEffects.values()) effects.add(inst.save());
        tag.put("active_effects", effects);
        // Attributes are stored as base values only, keyed by description id in a compound, and
        // non-player equipment goes under Equipment by slot name; Minecraft writes an attribute
        // list with modifiers and keeps mob equipment in other lists, so these tags differ from
        // its own.
        CompoundTag attrs = new CompoundTag();
        for (AttributeInstance ai : attributes.getInstances()) {
            attrs.putDouble(ai.getAttribute().value().getDescriptionId(), ai.getBaseValue());
        }
        tag.put("attributes", attrs);
        if (!(this instanceof net.minecraft.world.entity.player.Player)) {
            CompoundTag eq = new CompoundTag();
            for (Map.Entry<EquipmentSlot, ItemStack> e : equipment.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    eq.put(e.getKey().name(), e.getValue().save(level().registryAccess(), new CompoundTag()));
                }
            }
            tag.put("Equipment", eq);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        CompoundTag attrs = tag.getCompound("attributes");
        for (AttributeInstance ai : attributes.getInstances()) {
            String key = ai.getAttribute().value().getDescriptionId();
            if (attrs.contains(key)) ai.setBaseValue(attrs.getDouble(key));
        }
        removeAllEffects();
        ListTag effects = tag.getList("active_effects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance inst = MobEffectInstance.load(effects.getCompound(i));
            if (inst != null) forceAddEffect(inst, null);
        }
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        deathTime = tag.getInt("DeathTime");
        if (tag.contains("Equipment")) {
            CompoundTag eq = tag.getCompound("Equipment");
            for (EquipmentSlot s : EquipmentSlot.values()) {
                equipment.put(s, eq.contains(s.name())
                        ? ItemStack.parse(level().registryAccess(), eq.getCompound(s.name())).orElse(ItemStack.EMPTY)
                        : ItemStack.EMPTY);
            }
        }
    }
}
