// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

/**
 * Lava, air, torch, poppy, short grass, grass block, oak log, glass, carved pumpkin and magma are
 * plain Block instances here, so they lack the behaviour of Minecraft's own subclasses for them,
 * such as LiquidBlock, AirBlock and TorchBlock.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().replaceable().air()));
    public static final Block STONE = register("stone", solid(MapColor.STONE, 1.5f, 6.0f, SoundType.STONE));
    public static final Block COBBLESTONE = register("cobblestone", solid(MapColor.STONE, 2.0f, 6.0f, SoundType.STONE));
    public static final Block BEDROCK = register("bedrock", solid(MapColor.STONE, -1.0f, 3600000.0f, SoundType.STONE));
    public static final Block GRASS_BLOCK = register("grass_block", solid(MapColor.GRASS, 0.6f, 0.6f, SoundType.GRASS));
    public static final Block DIRT = register("dirt", solid(MapColor.DIRT, 0.5f, 0.5f, SoundType.GRAVEL));
    public static final Block OAK_PLANKS = register("oak_planks", solid(MapColor.WOOD, 2.0f, 3.0f, SoundType.WOOD));
    public static final Block OAK_LOG = register("oak_log", solid(MapColor.WOOD, 2.0f, 2.0f, SoundType.WOOD));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3f)
            .sound(SoundType.GLASS).noOcclusion()));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().mapColor(MapColor.METAL)
            .strength(5.0f, 6.0f).requiresCorrectToolForDrops().sound(SoundType.METAL)));
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", solid(MapColor.COLOR_ORANGE, 1.0f, 1.0f, SoundType.WOOD));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().mapColor(MapColor.NETHER)
            .strength(0.5f).requiresCorrectToolForDrops().lightLevel(s -> 3)));
    public static final Block LAVA = register("lava", new Block(Properties.of().mapColor(MapColor.FIRE)
            .noCollission().replaceable().strength(100.0f).lightLevel(s -> 15)));
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollission()
            .instabreak().lightLevel(s -> 14).sound(SoundType.WOOD)));
    public static final Block POPPY = register("poppy", new Block(Properties.of().mapColor(MapColor.PLANT)
            .noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().mapColor(MapColor.PLANT)
            .replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(Properties.of().mapColor(MapColor.METAL)
            .requiresCorrectToolForDrops().strength(5.0f).noOcclusion()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().mapColor(MapColor.WOOD)
            .strength(3.0f).noOcclusion().sound(SoundType.WOOD)));
    public static final Block IRON_TRAPDOOR = register("iron_trapdoor", new TrapDoorBlock(Properties.of()
            .mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0f).noOcclusion()));
    public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(Properties.of()
            .mapColor(MapColor.WOOD).strength(3.0f).noOcclusion().sound(SoundType.WOOD)));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(Properties.of()
            .mapColor(MapColor.WOOD).strength(2.0f, 3.0f).sound(SoundType.WOOD)));
    public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock(Properties.of()
            .requiresCorrectToolForDrops().strength(5.0f, 6.0f).sound(SoundType.METAL).noOcclusion()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD)
            .strength(2.5f).sound(SoundType.WOOD)));
    public static final Block CRAFTING_TABLE = register("crafting_table", new CraftingTableBlock(Properties.of()
            .mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD)));
    public static final Block RED_BED = register("red_bed", bed(MapColor.COLOR_RED));
    public static final Block WHITE_BED = register("white_bed", bed(MapColor.WOOL));

    private Blocks() {}

    private static Block solid(MapColor color, float hardness, float resistance, SoundType sound) {
        return new Block(Properties.of().mapColor(color).strength(hardness, resistance).sound(sound));
    }

    private static Block bed(MapColor color) {
        return new BedBlock(Properties.of().mapColor(color).sound(SoundType.WOOD).strength(0.2f).noOcclusion());
    }

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
