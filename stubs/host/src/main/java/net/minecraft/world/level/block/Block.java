// Stand-in for Minecraft's net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private static final Map<ResourceLocation, Set<Block>> TAGS = new HashMap<>();

    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.box(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    public ResourceLocation registryName() {
        return BuiltInRegistries.BLOCK.getKey(this);
    }

    public String getDescriptionId() {
        ResourceLocation id = registryName();
        return id == null ? "block.unregistered" : id.toLanguageKey("block");
    }

    public MutableComponent getName() {
        ResourceLocation id = registryName();
        // The real method gives a plain translatable name with no fallback.
        return Component.translatableWithFallback(getDescriptionId(),
                id == null ? "Block" : Item.titleCase(id.getPath()));
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public static boolean isTagged(TagKey<Block> tag, Block block) {
        Set<Block> members = TAGS.get(tag.location());
        return members != null && members.contains(block);
    }

    public static void addToTag(TagKey<Block> tag, Block block) {
        // Tags are filled by hand here, while the real game loads them from data packs.
        TAGS.computeIfAbsent(tag.location(), k -> new HashSet<>()).add(block);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        Item item = state.getBlock().asItem();
        if (item == Items.AIR) return;
        // Drops one stack of its own item at the block centre instead of rolling the loot table.
        level.dropItem(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(item));
    }

    @Override
    public String toString() {
        return "Block{" + registryName() + "}";
    }
}
