/*
 * Shows rows from an OpenTabsMsg in two tabs, the captor's own prisoners from mine and the open
 * ransoms from all, filtered by a search box and shown seven rows at a time. The tab buttons, the
 * search responder and the mouse wheel each set scroll and call rebuild, which replaces only the
 * per-row Pay buttons. render recomputes the same filtered list and draws text rows at the same
 * 22-pixel steps from panelTop + 50, so each line sits beside its button. A Pay button sends a
 * PayRansomMsg for its row's prisoner to the server, and the game keeps running while the screen
 * is open.
 */
package com.valrivex.kidnapransom.client;

import com.valrivex.kidnapransom.net.Network;
import com.valrivex.kidnapransom.net.OpenTabsMsg;
import com.valrivex.kidnapransom.net.PayRansomMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Captor tab screen: your prisoners, or open ransoms to pay. */
public class TabsScreen extends Screen {
    private static final int PANEL_W = 320;
    private static final int PANEL_H = 240;
    private static final int ROWS_VISIBLE = 7;

    /**
     * Fixed at construction; the rows are not refreshed while the screen stays open.
     */
    private final OpenTabsMsg data;
    private int panelLeft, panelTop;
    private boolean ransomTab = false;
    private EditBox search;
    /**
     * Index of the first visible row in the filtered list, kept between 0 and size minus
     * ROWS_VISIBLE by mouseScrolled.
     */
    private int scroll = 0;

    public TabsScreen(OpenTabsMsg data) {
        super(Component.literal("Ethical Kidnapping"));
        this.data = data;
    }

    @Override
    protected void init() {
        // Centres the panel; for example a 480-pixel-wide screen gives panelLeft (480 - 320) / 2 =
        // 80.
        panelLeft = (width - PANEL_W) / 2;
        panelTop = (height - PANEL_H) / 2;
        addRenderableWidget(Button.builder(Component.literal("Prisoners"), b -> {
            ransomTab = false; scroll = 0; rebuild();
        }).bounds(panelLeft + 10, panelTop + 22, 90, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Ransoms"), b -> {
            ransomTab = true; scroll = 0; rebuild();
        }).bounds(panelLeft + 104, panelTop + 22, 90, 18).build());
        search = new EditBox(font, panelLeft + 200, panelTop + 22, 110, 18,
                Component.literal("Search"));
        search.setHint(Component.literal("search..."));
        // Every edit resets scroll to 0, so a shorter result list never starts past its end.
        search.setResponder(s -> { scroll = 0; rebuild(); });
        addRenderableWidget(search);
        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
                .bounds(panelLeft + PANEL_W / 2 - 40, panelTop + PANEL_H - 24, 80, 18).build());
        // Runs last, once search exists, so the first filtered() call reads the box instead of
        // falling back to an empty query.
        rebuild();
    }

    private List<OpenTabsMsg.Row> filtered() {
        List<OpenTabsMsg.Row> src = ransomTab ? data.all() : data.mine();
        // Before init assigns search, the query is empty and the whole source list is returned;
        // the match is case-insensitive on name, captor or dungeon.
        String q = search != null ? search.getValue().toLowerCase(Locale.ROOT).trim() : "";
        if (q.isEmpty()) return src;
        List<OpenTabsMsg.Row> out = new ArrayList<>();
        for (OpenTabsMsg.Row r : src) {
            if (r.name().toLowerCase(Locale.ROOT).contains(q)
                    || r.captor().toLowerCase(Locale.ROOT).contains(q)
                    || r.dungeon().toLowerCase(Locale.ROOT).contains(q)) out.add(r);
        }
        return out;
    }

    /**
     * Holds only the Pay buttons, so rebuild can remove them without touching the tab, search and
     * close widgets.
     */
    private final List<Button> rowButtons = new ArrayList<>();

    private void rebuild() {
        for (Button b : rowButtons) removeWidget(b);
        rowButtons.clear();
        List<OpenTabsMsg.Row> rows = filtered();
        int start = scroll;
        int y = panelTop + 50;
        // Covers at most ROWS_VISIBLE rows starting at scroll, the same window render draws.
        for (int i = start; i < rows.size() && i < start + ROWS_VISIBLE; i++) {
            OpenTabsMsg.Row r = rows.get(i);
            if (ransomTab) {
                // The lambda captures this row, so the button pays for the prisoner shown beside
                // it.
                Button pay = Button.builder(Component.literal("Pay " + r.price()), b -> Network.toServer(new PayRansomMsg(r.prisoner())))
                        .bounds(panelLeft + PANEL_W - 78, y, 66, 18).build();
                addRenderableWidget(pay);
                rowButtons.add(pay);
            }
            // y advances even on the prisoners tab, where no button is added, so it stays in step
            // with render.
            y += 22;
        }
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        List<OpenTabsMsg.Row> rows = filtered();
        // With 10 filtered rows the largest scroll is 3; a positive dy (wheel up) lowers scroll by
        // one, and a negative dy raises it.
        int max = Math.max(0, rows.size() - ROWS_VISIBLE);
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(dy)));
        rebuild();
        return true;
    }

    @Override
    public boolean isPauseScreen() { return false; }

    // Left empty: render draws the background once, under the panel, before super.render, which
    // would otherwise draw it again over the panel.
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws the background once, under the panel, before super.render adds the widgets on top.
        super.renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(panelLeft, panelTop, panelLeft + PANEL_W, panelTop + PANEL_H, 0xCC120E0A);
        g.renderOutline(panelLeft, panelTop, PANEL_W, PANEL_H, 0xFFB9924A);
        super.render(g, mouseX, mouseY, partialTick);
        int cx = width / 2;
        g.drawCenteredString(font, Component.literal(ransomTab ? "Open Ransoms" : "Your Prisoners")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), cx, panelTop + 7, 0xFFFFFF);
        List<OpenTabsMsg.Row> rows = filtered();
        if (rows.isEmpty()) {
            g.drawString(font, Component.literal(ransomTab ? "No open ransoms." : "You hold no prisoners.")
                            .withStyle(ChatFormatting.GRAY),
                    panelLeft + 14, panelTop + 54, 0xCCCCCC);
            // Returns before the row loop, leaving only the header and this message with the
            // widgets.
            return;
        }
        int y = panelTop + 50;
        for (int i = scroll; i < rows.size() && i < scroll + ROWS_VISIBLE; i++) {
            OpenTabsMsg.Row r = rows.get(i);
            String line = r.name() + "  [" + r.dungeon() + "]  " + r.price()
                    + (ransomTab ? "  by " + r.captor() : "");
            g.drawString(font, line, panelLeft + 14, y + 4, 0xE8DCC0);
            y += 22;
        }
    }
}
