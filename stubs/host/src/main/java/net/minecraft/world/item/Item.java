// Stand-in for Minecraft's net.minecraft.world.item.Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    @Nullable
    private final FoodProperties food;
    private final float attackDamageBonus;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.food = properties.food;
        this.attackDamageBonus = properties.attackDamageBonus;
    }

    public static Item byBlock(Block block) {
        Item air = Items.AIR;
        Item item = BY_BLOCK.get(block);
        return item != null ? item : air;
    }

    static void registerBlockItem(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public float getAttackDamageBonus() {
        return attackDamageBonus;
    }

    /**
     * Builds a fresh map holding only the food component. In Minecraft, an item's components also
     * carry max stack size and max damage, which this stub keeps as plain fields.
     */
    public Map<DataComponentType<?>, Object> components() {
        Map<DataComponentType<?>, Object> c = new LinkedHashMap<>();
        if (food != null) c.put(DataComponents.FOOD, food);
        return c;
    }

    /**
     * Always passes. Minecraft's Item.use starts eating when the item has food and the player can
     * eat it.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    @Nullable
    public ResourceLocation registryName() {
        return BuiltInRegistries.ITEM.getKey(this);
    }

    public String getDescriptionId() {
        ResourceLocation id = registryName();
        return id == null ? "item.unregistered" : id.toLanguageKey("item");
    }

    /**
     * Falls back to the title-cased registry path when no translation exists, whereas Minecraft
     * returns a plain translatable component with no fallback.
     */
    public MutableComponent getDescription() {
        ResourceLocation id = registryName();
        return Component.translatableWithFallback(getDescriptionId(), id == null ? "Item" : titleCase(id.getPath()));
    }

    public Component getName(ItemStack stack) {
        return getDescription();
    }

    public static String titleCase(String path) {
        StringBuilder sb = new StringBuilder();
        for (String w : path.split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            boolean small = sb.length() > 0 && (w.equals("of") || w.equals("and") || w.equals("the") || w.equals("on"));
            sb.append(small ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        ResourceLocation id = registryName();
        return id == null ? "Item{unregistered}" : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable
        FoodProperties food;
        float attackDamageBonus;

        public Properties stacksTo(int max) {
            if (maxDamage > 0) throw new IllegalStateException("Unable to have damage AND stack.");
            this.maxStackSize = max;
            return this;
        }

        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties attackDamageBonus(float bonus) {
            this.attackDamageBonus = bonus;
            return this;
        }
    }
}
