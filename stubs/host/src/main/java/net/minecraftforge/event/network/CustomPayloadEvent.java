// Stand-in for Forge's net.minecraftforge.event.network.CustomPayloadEvent.
package net.minecraftforge.event.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.network.NetworkDirection;

public class CustomPayloadEvent extends Event {

    private final Context context;

    public CustomPayloadEvent(Context context) {
        this.context = context;
    }

    public Context getSource() {
        return context;
    }

    public static class Context {
        private final ServerPlayer sender;
        private final NetworkDirection direction;
        private boolean packetHandled;

        public Context(ServerPlayer sender, NetworkDirection direction) {
            this.sender = sender;
            this.direction = direction;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs the work at once on the calling thread and returns a finished future; Forge
            // queues it for the main thread.
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }
    }
}
