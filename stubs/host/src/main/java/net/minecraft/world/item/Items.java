// Stand-in for Minecraft's net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers only a few items, all as plain Item or BlockItem, while the real class registers every
 * vanilla item, many through dedicated subclasses.
 */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item GRASS_BLOCK = block("grass_block", Blocks.GRASS_BLOCK);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item OAK_LOG = block("oak_log", Blocks.OAK_LOG);
    public static final Item GLASS = block("glass", Blocks.GLASS);
    public static final Item IRON_BLOCK = block("iron_block", Blocks.IRON_BLOCK);
    public static final Item CARVED_PUMPKIN = block("carved_pumpkin", Blocks.CARVED_PUMPKIN);
    public static final Item MAGMA_BLOCK = block("magma_block", Blocks.MAGMA_BLOCK);
    /**
     * A plain BlockItem here, where the real torch item is a StandingAndWallBlockItem that also
     * places wall torches.
     */
    public static final Item TORCH = block("torch", Blocks.TORCH);
    public static final Item POPPY = block("poppy", Blocks.POPPY);
    /**
     * The real door items are DoubleHighBlockItem instances, not plain BlockItem.
     */
    public static final Item IRON_DOOR = block("iron_door", Blocks.IRON_DOOR);
    public static final Item OAK_DOOR = block("oak_door", Blocks.OAK_DOOR);
    public static final Item IRON_TRAPDOOR = block("iron_trapdoor", Blocks.IRON_TRAPDOOR);
    public static final Item OAK_TRAPDOOR = block("oak_trapdoor", Blocks.OAK_TRAPDOOR);
    public static final Item OAK_FENCE_GATE = block("oak_fence_gate", Blocks.OAK_FENCE_GATE);
    public static final Item IRON_BARS = block("iron_bars", Blocks.IRON_BARS);
    public static final Item CHEST = block("chest", Blocks.CHEST);
    public static final Item CRAFTING_TABLE = block("crafting_table", Blocks.CRAFTING_TABLE);
    public static final Item RED_BED = register("red_bed", new BlockItem(Blocks.RED_BED, new Item.Properties().stacksTo(1)));
    public static final Item WHITE_BED = register("white_bed", new BlockItem(Blocks.WHITE_BED, new Item.Properties().stacksTo(1)));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    /**
     * Lead and ender pearl are plain items here, without the use behaviour of the real LeadItem
     * and EnderpearlItem.
     */
    public static final Item LEAD = register("lead", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    public static final Item WOODEN_SWORD = register("wooden_sword",
            new Item(new Item.Properties().durability(59).attackDamageBonus(3.0f)));
    public static final Item IRON_SWORD = register("iron_sword",
            new Item(new Item.Properties().durability(250).attackDamageBonus(5.0f)));
    public static final Item DIAMOND_SWORD = register("diamond_sword",
            new Item(new Item.Properties().durability(1561).attackDamageBonus(6.0f)));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6f).build())));
    public static final Item APPLE = register("apple", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3f).build())));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8f).build())));

    private Items() {}

    private static Item block(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
