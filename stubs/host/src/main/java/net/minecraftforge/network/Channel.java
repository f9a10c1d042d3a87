// Stand-in for Forge's net.minecraftforge.network.Channel.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public abstract class Channel {

    @FunctionalInterface
    public interface VersionTest {
        boolean accepts(int version);

        static VersionTest exact(int version) {
            return v -> v == version;
        }
    }

    private final ResourceLocation name;
    private final int protocolVersion;
    private final VersionTest clientAccepted;
    private final VersionTest serverAccepted;

    protected Channel(ResourceLocation name, int protocolVersion, VersionTest clientAccepted, VersionTest serverAccepted) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
        if (!clientAccepted.accepts(protocolVersion) || !serverAccepted.accepts(protocolVersion)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + protocolVersion);
        }
    }

    public ResourceLocation getName() {
        return name;
    }
}
