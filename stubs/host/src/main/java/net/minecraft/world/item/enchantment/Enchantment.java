// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;

public final class Enchantment {
    private final Component description;
    private final String supportedItems;
    private final int weight;
    private final int maxLevel;
    private final int anvilCost;
    private final List<String> slots;

    public Enchantment(Component description, String supportedItems, int weight, int maxLevel, int anvilCost,
                       List<String> slots) {
        this.description = description;
        this.supportedItems = supportedItems;
        this.weight = weight;
        this.maxLevel = maxLevel;
        this.anvilCost = anvilCost;
        this.slots = List.copyOf(slots);
    }

    /**
     * Missing weight, max level and anvil cost get defaults here, and costs and effects are never
     * read, whereas the real codec rejects entries missing these fields.
     */
    public static Enchantment fromJson(JsonObject json) {
        Component description = parseText(json.get("description"));
        // A tag or list in supported_items becomes an empty string here.
        String supported = json.has("supported_items") && json.get("supported_items").isJsonPrimitive()
                ? json.get("supported_items").getAsString() : "";
        int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
        int maxLevel = json.has("max_level") ? json.get("max_level").getAsInt() : 1;
        int anvil = json.has("anvil_cost") ? json.get("anvil_cost").getAsInt() : 0;
        List<String> slots = new ArrayList<>();
        if (json.has("slots")) {
            JsonElement s = json.get("slots");
            if (s.isJsonArray()) {
                for (JsonElement e : (JsonArray) s) slots.add(e.getAsString());
            } else {
                slots.add(s.getAsString());
            }
        }
        return new Enchantment(description, supported, weight, maxLevel, anvil, slots);
    }

    private static Component parseText(JsonElement e) {
        if (e == null || e.isJsonNull()) return Component.empty();
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        JsonObject o = e.getAsJsonObject();
        if (o.has("translate")) {
            String key = o.get("translate").getAsString();
            return o.has("fallback") ? Component.translatableWithFallback(key, o.get("fallback").getAsString())
                    : Component.translatable(key);
        }
        return Component.literal(o.has("text") ? o.get("text").getAsString() : "");
    }

    @Override
    public String toString() {
        return "Enchantment{" + description.getString() + "}";
    }
}
