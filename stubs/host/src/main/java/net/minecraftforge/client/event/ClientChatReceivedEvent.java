// Stand-in for Forge's net.minecraftforge.client.event.ClientChatReceivedEvent.
package net.minecraftforge.client.event;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Event;

/** Posted when the client receives a chat or system message; cancelled means it is not shown. */
public class ClientChatReceivedEvent extends Event {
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

    /** A system message (no sending player). */
    public ClientChatReceivedEvent(Component message) {
        this(message, null);
    }

    public Component getMessage() { return message; }

    /** Replaces the message that will be shown. */
    public void setMessage(Component message) { this.message = message; }

    /** The sending player's id, or null for a system message. */
    public UUID getSender() { return sender; }

    public boolean isSystem() { return sender == null; }

    /** Whether the message goes to the action bar rather than the chat window. */
    public boolean isOverlay() { return overlay; }

    @Override
    public boolean isCancelable() { return true; }
}
