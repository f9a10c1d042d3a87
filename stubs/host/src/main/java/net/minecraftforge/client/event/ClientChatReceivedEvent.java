// Stand-in for Forge's net.minecraftforge.client.event.ClientChatReceivedEvent.
package net.minecraftforge.client.event;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Event;

public class ClientChatReceivedEvent extends Event {
    /**
     * There is no setMessage, so listeners cannot replace the text as Forge's event allows.
     */
    private Component message;
    private final UUID sender;
    private final boolean overlay;

    public ClientChatReceivedEvent(Component message, UUID sender, boolean overlay) {
        this.message = message;
        this.sender = sender;
        this.overlay = overlay;
    }

    public ClientChatReceivedEvent(Component message, UUID sender) {
        this(message, sender, false);
    }

    public ClientChatReceivedEvent(Component message) {
        this(message, null);
    }

    public Component getMessage() { return message; }

    @Override
    public boolean isCancelable() { return true; }
}
