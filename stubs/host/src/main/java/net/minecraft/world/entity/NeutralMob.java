// Stand-in for Minecraft's net.minecraft.world.entity.NeutralMob.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

public interface NeutralMob {

    void setRemainingPersistentAngerTime(int ticks);

    @Nullable

    void setPersistentAngerTarget(@Nullable UUID target);

    void setTarget(@Nullable LivingEntity target);

    /**
     * Unlike Minecraft, this does not also clear the mob's last attacker.
     */
    default void stopBeingAngry() {
        setPersistentAngerTarget(null);
        setTarget(null);
        setRemainingPersistentAngerTime(0);
    }
}
