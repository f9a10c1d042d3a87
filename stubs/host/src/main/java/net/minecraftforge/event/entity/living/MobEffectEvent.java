// Stand-in for Forge's net.minecraftforge.event.entity.living.MobEffectEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** An event about an effect on a living entity. */
public class MobEffectEvent extends LivingEvent {

    private final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity entity, MobEffectInstance effectInstance) {
        super(entity);
        this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    /**
     * Posted by {@code addEffect} before the effect is added: DENY keeps it off, ALLOW puts it on,
     * DEFAULT leaves it to the game's own check.
     */
    public static class Applicable extends MobEffectEvent {
        private final Entity effectSource;

        public Applicable(LivingEntity entity, MobEffectInstance effectInstance, Entity effectSource) {
            super(entity, effectInstance);
            this.effectSource = effectSource;
        }

        /** The entity that caused the effect, or null. */
        public Entity getEffectSource() {
            return effectSource;
        }

        @Override
        public boolean hasResult() {
            return true;
        }
    }
}
