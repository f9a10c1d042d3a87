// Stand-in for Forge's net.minecraftforge.network.SimpleChannel.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel extends Channel {

    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private final List<Message<?>> messages = new ArrayList<>();

    private SimpleChannel(ResourceLocation name, int version, VersionTest client, VersionTest server) {
        super(name, version, client, server);
    }

    static synchronized SimpleChannel create(ResourceLocation name, int version, VersionTest client, VersionTest server) {
        for (SimpleChannel c : CHANNELS) {
            if (c.getName().equals(name)) {
                throw new IllegalStateException("Channel " + name + " already exists");
            }
        }
        SimpleChannel c = new SimpleChannel(name, version, client, server);
        CHANNELS.add(c);
        return c;
    }

    public static synchronized List<SimpleChannel> all() {
        return List.copyOf(CHANNELS);
    }

    public static synchronized SimpleChannel byName(ResourceLocation name) {
        for (SimpleChannel c : CHANNELS) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, direction);
    }

    public List<Class<?>> messageClasses() {
        List<Class<?>> out = new ArrayList<>();
        for (Message<?> m : messages) {
            out.add(m.type);
        }
        return Collections.unmodifiableList(out);
    }

    public NetworkDirection directionOf(Class<?> type) {
        Message<?> m = find(type);
        return m == null ? null : m.direction;
    }

    /**
     * No message crosses a real connection here: it is encoded and decoded in-process and handled
     * only when the local client's player is a connected ServerPlayer that the target includes, so
     * other players get nothing, unlike Forge, which sends to every matching connection.
     */
    public void send(Object msg, PacketDistributor.PacketTarget target) {
        Message<?> m = find(msg.getClass());
        if (m == null) {
            throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + getName());
        }
        NetworkDirection wanted = target.toServer() ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        if (m.direction != wanted) {
            throw new IllegalStateException(msg.getClass().getSimpleName() + " is " + m.direction + ", sent to " + target);
        }
        FriendlyByteBuf buf = encode(m, msg);
        Player local = localPlayer();
        if (target.toServer()) {
            if (local instanceof ServerPlayer sp && connected(sp)) {
                receive(buf, new CustomPayloadEvent.Context(sp, NetworkDirection.PLAY_TO_SERVER));
            }
        } else if (local instanceof ServerPlayer sp && connected(sp) && target.includes(local)) {
            receive(buf, new CustomPayloadEvent.Context(null, NetworkDirection.PLAY_TO_CLIENT));
        }
    }

    /**
     * Forge's SimpleChannel has no such method; here it lets a server-bound message be handled as
     * coming from any given player, without the local client.
     */
    public void sendToServerAs(ServerPlayer sender, Object msg) {
        Message<?> m = find(msg.getClass());
        if (m == null || m.direction != NetworkDirection.PLAY_TO_SERVER) {
            throw new IllegalArgumentException("Not a registered server-bound message: " + msg.getClass().getName());
        }
        receive(encode(m, msg), new CustomPayloadEvent.Context(sender, NetworkDirection.PLAY_TO_SERVER));
    }

    private static Player localPlayer() {
        return Minecraft.getInstance().player;
    }

    private static boolean connected(ServerPlayer sp) {
        return sp.getServer() != null && sp.getServer().getPlayerList().getPlayers().contains(sp);
    }

    private Message<?> find(Class<?> type) {
        for (Message<?> m : messages) {
            if (m.type == type) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(Message<M> m, Object msg) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeVarInt(messages.indexOf(m));
        m.encoder.accept((M) msg, buf);
        return buf;
    }

    private void receive(FriendlyByteBuf sent, CustomPayloadEvent.Context ctx) {
        FriendlyByteBuf buf = new FriendlyByteBuf(sent.array());
        int id = buf.readVarInt();
        handle(messages.get(id), buf, ctx);
    }

    private static <M> void handle(Message<M> m, FriendlyByteBuf buf, CustomPayloadEvent.Context ctx) {
        M decoded = m.decoder.apply(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException(m.type.getSimpleName() + ": decoder left " + buf.readableBytes()
                    + " bytes unread");
        }
        // The handler runs at once on the calling thread, while Forge's consumerMainThread queues
        // it onto the main thread and marks the packet handled.
        m.consumer.accept(decoded, ctx);
    }

    private static final class Message<M> {
        final Class<M> type;
        final NetworkDirection direction;
        BiConsumer<M, FriendlyByteBuf> encoder;
        Function<FriendlyByteBuf, M> decoder;
        BiConsumer<M, CustomPayloadEvent.Context> consumer;

        Message(Class<M> type, NetworkDirection direction) {
            this.type = type;
            this.direction = direction;
        }
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Message<M> message;

        MessageBuilder(SimpleChannel channel, Class<M> type, NetworkDirection direction) {
            this.channel = channel;
            this.message = new Message<>(type, direction);
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            message.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            message.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, CustomPayloadEvent.Context> handler) {
            message.consumer = handler;
            return this;
        }

        public SimpleChannel add() {
            if (message.encoder == null || message.decoder == null || message.consumer == null) {
                throw new IllegalStateException("Message " + message.type.getName() + " needs encoder, decoder and consumer");
            }
            if (channel.find(message.type) != null) {
                throw new IllegalStateException("Message " + message.type.getName() + " registered twice");
            }
            channel.messages.add(message);
            return channel;
        }
    }
}
