package com.valrivex.kidnapransom.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.valrivex.kidnapransom.net.GuardSpawnMsg;
import com.valrivex.kidnapransom.net.Network;
import com.valrivex.kidnapransom.net.OpenTerminalMsg;
import com.valrivex.kidnapransom.net.TerminalActionMsg;
import com.valrivex.kidnapransom.prison.PrisonOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Prison terminal screen. One panel holds the ransom config and the confinement management:
 *
 *   - Ransom price: the quoted price
 *   - Prisoner cap: UNLIMITED (tap to toggle) or a fixed capacity you can type
 *   - Guard: ARMED/OFF toggle
 *   - Guards: how many are stationed (1-5) + a Spawn button
 *   - Wardens: list of names (add by name, remove with [x])
 *
 * One Save button writes every field back in a single message (also registers any name still in the
 * warden name box).
 */
public class TerminalScreen extends Screen {
    private static final int PANEL_W = 280, PANEL_H = 330;

    private final OpenTerminalMsg data;
    private int panelLeft, panelTop;

    // Ransom
    private EditBox priceBox;
    // Prisoner cap
    private EditBox capacityBox;
    private boolean unlimited;
    // Guard
    private boolean guardArmed;
    private Button unlimitedBtn, guardBtn;
    private EditBox guardsBox;

    // Wardens
    private EditBox wardenInput;
    private final List<String> wardens = new ArrayList<>();
    private String status = "";

    private int listTop;       // y of the first warden row
    private int nameX, removeX;

    public TerminalScreen(OpenTerminalMsg data) {
        super(Component.literal("Prison Terminal"));
        this.data = data;
        this.unlimited = data.unlimited();
        this.guardArmed = data.guardArmed();
        for (String raw : data.jailors().split(",")) {
            String t = raw.trim();
            if (!t.isEmpty() && wardens.stream().noneMatch(n -> n.equalsIgnoreCase(t))) wardens.add(t);
        }
    }

    @Override
    protected void init() {
        // Centre the fixed-size panel; on a window narrower than 280 px, panelLeft goes negative
        // and the panel is clipped.
        panelLeft = (width - PANEL_W) / 2;
        panelTop = (height - PANEL_H) / 2;
        int left = panelLeft + 14;
        int y = panelTop + 40;
        int labelW = 90, ctrlX = left + labelW;

        // ---------- Ransom price ----------
        nameX = left + labelW;
        priceBox = new EditBox(font, ctrlX, y, 80, 18, Component.literal("Ransom price"));
        priceBox.setValue(Integer.toString(data.price()));
        // Nine digits at most keeps any typed value under Integer.MAX_VALUE. An empty box is
        // allowed while typing, and save() then falls back to the current price.
        priceBox.setFilter(s -> s.matches("\\d{0,9}"));
        addRenderableWidget(priceBox);
        y += 26;

        // ---------- Prisoner capacity: unlimited toggle + capacity box ----------
        unlimitedBtn = Button.builder(unlimitedLabel(), b -> {
            unlimited = !unlimited;
            unlimitedBtn.setMessage(unlimitedLabel());
            // The box is only locked. Its value is still sent on save while in UNLIMITED mode.
            capacityBox.setEditable(!unlimited);
        }).bounds(ctrlX, y, 160, 18).build();
        addRenderableWidget(unlimitedBtn);
        y += 26;

        capacityBox = new EditBox(font, ctrlX, y, 80, 18, Component.literal("Capacity"));
        // A stored capacity of 0 or less is shown as 1.
        capacityBox.setValue(Integer.toString(Math.max(1, data.capacity())));
        capacityBox.setFilter(s -> s.matches("\\d{0,6}"));
        capacityBox.setEditable(!unlimited);
        addRenderableWidget(capacityBox);
        y += 26;

        // ---------- Guard ON/OFF + guard count + spawn ----------
        guardBtn = Button.builder(guardLabel(), b -> {
            guardArmed = !guardArmed;
            guardBtn.setMessage(guardLabel());
        }).bounds(ctrlX, y, 160, 18).build();
        addRenderableWidget(guardBtn);
        y += 26;

        guardsBox = new EditBox(font, ctrlX, y, 80, 18, Component.literal("Stationed guards"));
        guardsBox.setValue(Integer.toString(Math.max(1, data.guardCount())));
        // Three digits are accepted here, but save() clamps the count to 1..5.
        guardsBox.setFilter(s -> s.matches("\\d{0,3}"));
        addRenderableWidget(guardsBox);
        // Spawn button sits to the right of the count box.
        addRenderableWidget(Button.builder(Component.literal("Spawn now"), b ->
                Network.toServer(new GuardSpawnMsg(data.terminal())))
                .bounds(ctrlX + 84, y, 70, 18).build());
        y += 26;

        // ---------- Wardens: a name box + add button, then a scrollable-free list with [x]s ----------
        wardenInput = new EditBox(font, ctrlX, y, 124, 18, Component.literal("Warden name"));
        wardenInput.setMaxLength(16);
        wardenInput.setFilter(s -> s.matches("[A-Za-z0-9_]*"));
        addRenderableWidget(wardenInput);
        addRenderableWidget(Button.builder(Component.literal("+"), b -> addWarden())
                .bounds(ctrlX + 128, y, 18, 18).build());
        y += 24;

        listTop = y;
        // The [x] column sits 28 px in from the panel's right edge, and is 16 px wide in both hit
        // test and render.
        removeX = panelLeft + PANEL_W - 28;
        // Rows are drawn manually in render() so remove-[x] clicks can be hit-tested in mouseClicked().

        // ---------- Bottom: Save / Close ----------
        addRenderableWidget(Button.builder(Component.literal("Save"), b -> save())
                .bounds(panelLeft + 14, panelTop + PANEL_H - 26, 110, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(panelLeft + PANEL_W - 124, panelTop + PANEL_H - 26, 110, 20).build());
    }

    private void addWarden() {
        String v = wardenInput.getValue().trim();
        if (v.isEmpty()) return;
        // A case-insensitive duplicate clears the box and leaves the list unchanged.
        for (String n : wardens) if (n.equalsIgnoreCase(v)) { status = v + " is already a warden."; wardenInput.setValue(""); return; }
        wardens.add(v);
        status = "Added " + v + " as a warden.";
        wardenInput.setValue("");
        // Focus goes back to the box so Enter can add the next name straight away.
        setFocused(wardenInput);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        if (key == InputConstants.KEY_RETURN || key == InputConstants.KEY_NUMPADENTER) { // adds a warden fast
            if (wardenInput != null && wardenInput.isFocused()) { addWarden(); return true; }
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0) {
            for (int i = 0; i < wardens.size(); i++) {
                // This must match render(): rows are 12 px apart from listTop, and the hit box is
                // removeX..removeX+16 by ry-1..ry+10. Change both together.
                int ry = listTop + i * 12;
                if (mx >= removeX && mx <= removeX + 16 && my >= ry - 1 && my <= ry + 10) {
                    // The method returns right after removing, so the index shift never affects
                    // the loop.
                    String dead = wardens.remove(i);
                    status = "Removed " + dead + ".";
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    private Component unlimitedLabel() {
        return Component.literal("Prisoner cap mode: " + (unlimited ? "UNLIMITED" : "LIMITED (tap)"));
    }

    private Component guardLabel() {
        return Component.literal("Guard: " + (guardArmed ? "ARMED" : "OFF") + " (tap)");
    }

    private void save() {
        // Fold in any warden name still sitting in the box before sending.
        addWarden();
        int price = parse(priceBox.getValue(), data.price());
        int cap = parse(capacityBox.getValue(), Math.max(1, data.capacity()));
        // Clamped to 1..5. For example, "999" becomes 5, "0" becomes 1, and "" becomes the stored
        // count (at least 1).
        int guards = Math.max(1, Math.min(PrisonOps.MAX_GUARDS, parse(guardsBox.getValue(), Math.max(1, data.guardCount()))));
        Network.toServer(new TerminalActionMsg(data.terminal(), price, unlimited, cap, guardArmed, guards,
                String.join(",", wardens)));
    }

    private static int parse(String s, int def) {
        // Empty or non-numeric input, including overflow, returns def.
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
    }

    // Left empty: render draws the background once, under the panel, before super.render, which
    // would otherwise draw it again over the panel.
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(panelLeft, panelTop, panelLeft + PANEL_W, panelTop + PANEL_H, 0xCC101418);
        g.renderOutline(panelLeft, panelTop, PANEL_W, PANEL_H, 0xFF6A8FB0);
        // Widgets are drawn after the panel fill so they sit on top of it. The text below is drawn
        // over both.
        super.render(g, mouseX, mouseY, partialTick); // buttons + editboxes

        int cx = width / 2;
        g.drawCenteredString(font, Component.literal("Prison Terminal")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD), cx, panelTop + 8, 0xFFFFFF);

        // Summary line under the title.
        g.drawString(font, data.summary(), panelLeft + 14, panelTop + 24, 0xB8C6D0);

        int left = panelLeft + 14;
        // These y offsets mirror init(), where rows start at panelTop+40 and step by 26, plus 4 px
        // to centre the text in an 18 px box. They must be kept in sync by hand.
        g.drawString(font, "Ransom price", left, panelTop + 44, 0xE0E8EE);
        g.drawString(font, "Prisoner cap", left, panelTop + 96, 0xE0E8EE);
        g.drawString(font, "Guards (max 5)", left, panelTop + 148, 0xE0E8EE);
        g.drawString(font, "Wardens", left, panelTop + 174, 0xE0E8EE);

        if (wardens.isEmpty()) {
            g.drawString(font, "type a name, press +", nameX, listTop + 1, 0x7C8A94);
        } else {
            for (int i = 0; i < wardens.size(); i++) {
                int ry = listTop + i * 12;
                boolean hover = mouseX >= removeX && mouseX <= removeX + 16 && mouseY >= ry - 1 && mouseY <= ry + 10;
                g.drawString(font, wardens.get(i), nameX, ry, 0xE0E8EE);
                g.drawString(font, "[x]", removeX, ry, hover ? 0xFFFF6A6A : 0xFFB86A6A);
            }
        }
        if (!status.isEmpty()) {
            // An empty list still reserves one row for the placeholder. For example, 3 wardens put
            // the status at listTop+40.
            int sy = listTop + Math.max(1, wardens.size()) * 12 + 4;
            g.drawString(font, status, left, sy, 0xC8B86A);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
