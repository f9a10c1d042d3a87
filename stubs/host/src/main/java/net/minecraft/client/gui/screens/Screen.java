// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(int width, int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {}

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void removeWidget(GuiEventListener widget) {
        if (widget instanceof Renderable r) renderables.remove(r);
        children.remove(widget);
        if (focused == widget) focused = null;
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        focused = null;
    }

    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Renderable r : renderables) r.render(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                if (children.contains(child)) setFocused(child);
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener child : children) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Escape is the only key the screen handles itself; the game's screen also moves focus
        // with Tab and the arrow keys.
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char c, int modifiers) {
        return focused != null && focused.charTyped(c, modifiers);
    }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void removed() {}

    public boolean isPauseScreen() { return true; }

    /**
     * This method and the helpers below have no counterpart in the game's Screen.
     */
    public List<Button> buttons() {
        List<Button> out = new ArrayList<>();
        for (GuiEventListener c : children) if (c instanceof Button b) out.add(b);
        return out;
    }

    public List<EditBox> editBoxes() {
        List<EditBox> out = new ArrayList<>();
        for (GuiEventListener c : children) if (c instanceof EditBox e) out.add(e);
        return out;
    }

    public void pressButton(String label) {
        Button found = null;
        for (Button b : buttons()) {
            if (b.getMessage().getString().equals(label)) { found = b; break; }
        }
        if (found == null) {
            for (Button b : buttons()) {
                if (b.getMessage().getString().startsWith(label)) { found = b; break; }
            }
        }
        if (found == null) throw new IllegalArgumentException("No button '" + label + "' among " + buttons());
        press(found);
    }

    private void press(Button b) {
        if (!b.visible || !b.active) throw new IllegalStateException(b + " cannot be pressed");
        setFocused(b);
        b.onPress();
    }

    public void typeInto(String label, String text) {
        for (EditBox e : editBoxes()) {
            if (e.getMessage().getString().equals(label)
                    || (e.getHint() != null && e.getHint().getString().equals(label))) {
                type(e, text);
                return;
            }
        }
        throw new IllegalArgumentException("No edit box '" + label + "' among " + editBoxes());
    }

    private void type(EditBox box, String text) {
        if (!box.visible) throw new IllegalStateException(box + " is hidden");
        setFocused(box);
        for (int i = box.getValue().length(); i > 0 && !box.getValue().isEmpty(); i--) {
            keyPressed(EditBox.KEY_BACKSPACE, 0, 0);
        }
        for (char c : text.toCharArray()) charTyped(c, 0);
    }

    public boolean scroll(double scrollY) {
        return mouseScrolled(width / 2.0, height / 2.0, 0, scrollY);
    }

    public boolean click(double mouseX, double mouseY) {
        return mouseClicked(mouseX, mouseY, 0);
    }

    public GuiGraphics renderFrame() {
        GuiGraphics g = new GuiGraphics(width, height);
        render(g, -1, -1, 0f);
        return g;
    }
}
