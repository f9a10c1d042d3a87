// Stand-in for Forge's net.minecraftforge.network.PacketDistributor.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class PacketDistributor<T> {

    public static final double TRACKING_RANGE = 160.0;

    public static final PacketDistributor<Void> ALL = new PacketDistributor<>("ALL");
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER");
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>("SERVER");
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>("TRACKING_ENTITY_AND_SELF");

    private final String name;

    private PacketDistributor(String name) {
        this.name = name;
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    public PacketTarget with(T arg) {
        if (arg == null) {
            throw new IllegalArgumentException(name + " needs a target");
        }
        return new PacketTarget(this, arg);
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object arg;

        PacketTarget(PacketDistributor<?> distributor, Object arg) {
            this.distributor = distributor;
            this.arg = arg;
        }

        public boolean toServer() {
            return distributor == SERVER;
        }

        public boolean includes(Player client) {
            if (client == null || distributor == SERVER) {
                return false;
            }
            if (distributor == ALL) {
                return true;
            }
            if (distributor == PLAYER) {
                return arg == client;
            }
            Entity e = (Entity) arg;
            if (e == client) {
                return true;
            }
            // Tracking here means only the same level within 160 blocks; Forge instead asks the
            // server's entity tracker, which follows loaded chunks and each entity type's range.
            return e.level() == client.level() && e.distanceToSqr(client) <= TRACKING_RANGE * TRACKING_RANGE;
        }

        @Override
        public String toString() {
            return distributor + (arg == null ? "" : "(" + arg + ")");
        }
    }
}
