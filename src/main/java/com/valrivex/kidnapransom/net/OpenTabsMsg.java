/*
 * A snapshot of the captive pool that the server sends to the client for the tabs screen. build
 * walks every prisoner in PrisonManager, skips those already freed or awaiting execution, and
 * makes one Row for each, with the dungeon's price and the captor's name. Every row goes into all,
 * and the same row also goes into mine when the viewer is the captor. encode writes mine and then
 * all as count-prefixed row lists, and decode reads them back in that order before KRClient opens
 * the tabs.
 */
package com.valrivex.kidnapransom.net;

import com.mojang.authlib.GameProfile;
import com.valrivex.kidnapransom.client.KRClient;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.Prisoner;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Server -> client: the viewer's own prisoners + the whole captive pool. */
public final class OpenTabsMsg {

    /**
     * dungeon holds the terminal's short position string or "?", and price is 0 when no dungeon is
     * found.
     */
    public record Row(UUID prisoner, String name, String dungeon, int price, String captor) {
    }

    private final List<Row> mine;
    private final List<Row> all;

    public OpenTabsMsg(List<Row> mine, List<Row> all) {
        this.mine = mine;
        this.all = all;
    }

    public List<Row> mine() {
        return mine;
    }

    public List<Row> all() {
        return all;
    }

    public static void encode(OpenTabsMsg m, FriendlyByteBuf buf) {
        writeRows(buf, m.mine);
        writeRows(buf, m.all);
    }

    /**
     * The per-row field order here must match the constructor argument order in readRows exactly.
     */
    private static void writeRows(FriendlyByteBuf buf, List<Row> rows) {
        buf.writeVarInt(rows.size());
        for (Row r : rows) {
            buf.writeUUID(r.prisoner());
            buf.writeUtf(r.name());
            buf.writeUtf(r.dungeon());
            buf.writeVarInt(r.price());
            buf.writeUtf(r.captor());
        }
    }

    public static OpenTabsMsg decode(FriendlyByteBuf buf) {
        return new OpenTabsMsg(readRows(buf), readRows(buf));
    }

    private static List<Row> readRows(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        // The count read from the buffer pre-sizes the list before that many rows are read.
        List<Row> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add(new Row(buf.readUUID(), buf.readUtf(), buf.readUtf(), buf.readVarInt(), buf.readUtf()));
        }
        return out;
    }

    /** Build the payload for {@code viewer}: their own Prisoners, plus every held captive server-wide. */
    public static OpenTabsMsg build(MinecraftServer server, ServerPlayer viewer) {
        PrisonManager m = PrisonManager.get(server);
        List<Row> mine = new ArrayList<>();
        List<Row> all = new ArrayList<>();
        for (Prisoner p : m.prisoners().values()) {
            // Prisoners already settled by ransom or execution are left out of both lists.
            if (p.freedPendingReturn || p.executePendingDeath) continue;
            Dungeon d = p.dungeonTerminal != null ? m.dungeon(p.dungeonTerminal) : null;
            // The price falls back to 0 when the prisoner has no terminal or that terminal is no
            // longer registered.
            int price = d != null ? d.price : 0;
            String dungeonLabel = p.dungeonTerminal != null ? p.dungeonTerminal.toShortString() : "?";
            String captorName = nameOf(server, p.captor);
            Row row = new Row(p.entityId, p.displayName, dungeonLabel, price, captorName);
            all.add(row);
            // The same Row object goes into both lists, so a viewer's own prisoner is written to
            // the buffer twice.
            if (viewer.getUUID().equals(p.captor)) mine.add(row);
        }
        return new OpenTabsMsg(mine, all);
    }

    /**
     * The name comes from the online player first, then the profile cache. It is "someone" when
     * neither knows the UUID and "?" when the captor id is null.
     */
    private static String nameOf(MinecraftServer server, UUID id) {
        if (id == null) return "?";
        ServerPlayer sp = server.getPlayerList().getPlayer(id);
        if (sp != null) return sp.getGameProfile().getName();
        Optional<? extends GameProfile> p =
                server.getProfileCache() != null ? server.getProfileCache().get(id) : Optional.empty();
        return p.isPresent() ? p.get().getName() : "someone";
    }

    public static void handle(OpenTabsMsg msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> KRClient.openTabs(msg));
        ctx.setPacketHandled(true);
    }
}
