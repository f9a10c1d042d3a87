// Stand-in for Forge's net.minecraftforge.network.ChannelBuilder.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public class ChannelBuilder {

    private final ResourceLocation name;
    private int version;
    private Channel.VersionTest clientAccepted;
    private Channel.VersionTest serverAccepted;

    private ChannelBuilder(ResourceLocation name) {
        this.name = name;
    }

    public static ChannelBuilder named(ResourceLocation name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        this.version = version;
        return this;
    }

    public ChannelBuilder clientAcceptedVersions(Channel.VersionTest test) {
        this.clientAccepted = test;
        return this;
    }

    public ChannelBuilder serverAcceptedVersions(Channel.VersionTest test) {
        this.serverAccepted = test;
        return this;
    }

    public SimpleChannel simpleChannel() {
        Channel.VersionTest any = Channel.VersionTest.exact(version);
        return SimpleChannel.create(name, version, clientAccepted != null ? clientAccepted : any,
                serverAccepted != null ? serverAccepted : any);
    }
}
