// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public RegisterKeyMappingsEvent() {
        this(Minecraft.getInstance().options);
    }

    public void register(KeyMapping key) {
        // Skips a key already present, where Forge's event appends on every call.
        if (!options.keyMappings.contains(key)) options.keyMappings.add(key);
    }
}
