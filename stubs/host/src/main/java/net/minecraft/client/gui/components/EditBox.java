// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    public static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private boolean editable = true;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
    }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public void setHint(Component hint) { this.hint = hint; }

    public Component getHint() { return hint; }

    /**
     * Text is always appended at the end; this box has no cursor or selection, unlike the game's
     * box, which inserts at the cursor.
     */
    public void insertText(String text) {
        if (!editable) return;
        int room = maxLength - value.length();
        if (room <= 0) return;
        String next = value + (text.length() > room ? text.substring(0, room) : text);
        if (!filter.test(next)) return;
        value = next;
        changed();
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!visible || !isFocused() || !editable || Character.isISOControl(c)) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        // Backspace is the only key handled, and it removes the last character; the game's box
        // also handles arrows, delete and clipboard keys.
        if (keyCode == KEY_BACKSPACE) {
            if (editable && !value.isEmpty()) {
                String next = value.substring(0, value.length() - 1);
                if (filter.test(next)) {
                    value = next;
                    changed();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        setFocused(true);
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No border or cursor is drawn, unlike the game's box.
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.drawString(font, hint, x + 4, y + (height - 8) / 2, 0x808080);
        } else if (!value.isEmpty()) {
            graphics.drawString(font, value, x + 4, y + (height - 8) / 2, editable ? 0xE0E0E0 : 0x707070);
        }
    }

    @Override
    public String toString() {
        return "EditBox[" + message.getString() + "=" + value + "]";
    }
}
