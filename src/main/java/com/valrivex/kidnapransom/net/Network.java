/*
 * Builds the mod's single SimpleChannel and gives the rest of the mod four send helpers that pick
 * the recipients. register defers construction to the common-setup work queue, so CHANNEL stays
 * null until build has run, and every send helper depends on that. Both sides must use protocol
 * version 1 exactly. Each message class is registered with its direction, its encoder and decoder,
 * and a handler run on the main thread.
 */
package com.valrivex.kidnapransom.net;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/** Network channel and message registration. */
public final class Network {

    /**
     * Assigned only in build; it is null before common setup finishes its queued work.
     */
    private static SimpleChannel CHANNEL;

    private Network() {
    }

    public static void register(FMLCommonSetupEvent event) {
        // The build is queued on the setup event rather than run inline in the handler.
        event.enqueueWork(Network::build);
    }

    private static void build() {
        // The channel is named kidnapransom:main. Its exact version test on both sides means a
        // peer announcing any version other than 1 is not accepted.
        CHANNEL = ChannelBuilder.named(ResourceLocation.fromNamespaceAndPath("kidnapransom", "main"))
                .networkProtocolVersion(1)
                .clientAcceptedVersions(Channel.VersionTest.exact(1))
                .serverAcceptedVersions(Channel.VersionTest.exact(1))
                .simpleChannel();
        // Messages the server sends, such as screens, visuals and flags, are marked
        // PLAY_TO_CLIENT. Player requests to the server are marked PLAY_TO_SERVER.
        CHANNEL.messageBuilder(OpenTerminalMsg.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenTerminalMsg::encode).decoder(OpenTerminalMsg::decode)
                .consumerMainThread(OpenTerminalMsg::handle).add();
        CHANNEL.messageBuilder(TerminalActionMsg.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(TerminalActionMsg::encode).decoder(TerminalActionMsg::decode)
                .consumerMainThread(TerminalActionMsg::handle).add();
        CHANNEL.messageBuilder(GuardSpawnMsg.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(GuardSpawnMsg::encode).decoder(GuardSpawnMsg::decode)
                .consumerMainThread(GuardSpawnMsg::handle).add();
        CHANNEL.messageBuilder(RequestTabsMsg.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestTabsMsg::encode).decoder(RequestTabsMsg::decode)
                .consumerMainThread(RequestTabsMsg::handle).add();
        CHANNEL.messageBuilder(OpenTabsMsg.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenTabsMsg::encode).decoder(OpenTabsMsg::decode)
                .consumerMainThread(OpenTabsMsg::handle).add();
        CHANNEL.messageBuilder(PayRansomMsg.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PayRansomMsg::encode).decoder(PayRansomMsg::decode)
                .consumerMainThread(PayRansomMsg::handle).add();
        CHANNEL.messageBuilder(RevivePulseMsg.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RevivePulseMsg::encode).decoder(RevivePulseMsg::decode)
                .consumerMainThread(RevivePulseMsg::handle).add();
        CHANNEL.messageBuilder(StrugglePulseMsg.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(StrugglePulseMsg::encode).decoder(StrugglePulseMsg::decode)
                .consumerMainThread(StrugglePulseMsg::handle).add();
        CHANNEL.messageBuilder(LeashVisualMsg.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(LeashVisualMsg::encode).decoder(LeashVisualMsg::decode)
                .consumerMainThread(LeashVisualMsg::handle).add();
        CHANNEL.messageBuilder(PrisonerFlagMsg.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PrisonerFlagMsg::encode).decoder(PrisonerFlagMsg::decode)
                .consumerMainThread(PrisonerFlagMsg::handle).add();
    }

    /**
     * Sends to every connected player.
     */
    public static void toAllPlayers(Object msg) {
        CHANNEL.send(msg, PacketDistributor.ALL.noArg());
    }

    /**
     * Sends only to the given player's client.
     */
    public static void toClient(ServerPlayer player, Object msg) {
        CHANNEL.send(msg, PacketDistributor.PLAYER.with(player));
    }

    /**
     * Client-side helper that sends a request to the server.
     */
    public static void toServer(Object msg) {
        CHANNEL.send(msg, PacketDistributor.SERVER.noArg());
    }

    /** Broadcast to everyone watching {@code entity} plus the entity itself. */
    public static void toTrackingAndSelf(Entity entity, Object msg) {
        CHANNEL.send(msg, PacketDistributor.TRACKING_ENTITY_AND_SELF.with(entity));
    }
}
