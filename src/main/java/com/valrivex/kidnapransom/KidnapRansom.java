package com.valrivex.kidnapransom;

import com.valrivex.kidnapransom.block.PrisonTerminalBlock;
import com.valrivex.kidnapransom.block.PrisonTerminalBlockEntity;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;
import com.valrivex.kidnapransom.item.NooseItem;
import com.valrivex.kidnapransom.net.Network;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(KidnapRansom.MODID)
public class KidnapRansom {

    public static final String MODID = "kidnapransom";

    /**
     * Only a key into the enchantment registry; nothing in this file registers the enchantment it
     * names, so lookups through it depend on that entry existing elsewhere.
     */
    public static final ResourceKey<Enchantment> NON_LETHAL =
            ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(MODID, "non_lethal"));

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    /**
     * The 0.6 by 1.8 box matches a standing player's hitbox, and clientTrackingRange is counted in
     * chunks, setting how far away clients keep receiving this entity's updates.
     */
    public static final RegistryObject<EntityType<PrisonerStandinEntity>> PRISONER_STANDIN = ENTITIES.register(
            "prisoner_standin",
            () -> EntityType.Builder.of(PrisonerStandinEntity::new, MobCategory.MISC)
                    .sized(0.6f, 1.8f)
                    .clientTrackingRange(10)
                    .build("prisoner_standin"));

    /**
     * Hardness 3.5 and blast resistance 6.0; with requiresCorrectToolForDrops the block drops
     * nothing unless mined with a tool its tags accept, and noOcclusion keeps neighbouring faces
     * rendered.
     */
    public static final RegistryObject<PrisonTerminalBlock> PRISON_TERMINAL = BLOCKS.register("prison_terminal",
            () -> new PrisonTerminalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.5f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .sound(SoundType.METAL)));

    /**
     * This supplier runs during item registration, which Forge fires after block registration, so
     * PRISON_TERMINAL is already populated when get() is called.
     */
    public static final RegistryObject<BlockItem> PRISON_TERMINAL_ITEM = ITEMS.register("prison_terminal",
            () -> new BlockItem(PRISON_TERMINAL.get(), new Item.Properties()));

    public static final RegistryObject<NooseItem> NOOSE = ITEMS.register("noose",
            () -> new NooseItem(new Item.Properties().stacksTo(1)));

    /**
     * The terminal block is the only block this type is valid on; the null passed to build means
     * no data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<PrisonTerminalBlockEntity>> PRISON_TERMINAL_BE =
            BLOCK_ENTITIES.register("prison_terminal",
                    () -> BlockEntityType.Builder.of(PrisonTerminalBlockEntity::new, PRISON_TERMINAL.get()).build(null));

    public KidnapRansom() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        ENTITIES.register(modBus);
        modBus.addListener(Network::register);
        modBus.addListener(this::addToCreativeTab);
        modBus.addListener(this::registerEntityAttributes);
    }

    private void registerEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(PRISONER_STANDIN.get(), PrisonerStandinEntity.createAttributes().build());
    }

    private void addToCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // This listener fires once per creative tab; each item is added to exactly one tab and
        // every other tab is left untouched.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(PRISON_TERMINAL_ITEM.get());
        }
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(NOOSE.get());
        }
    }
}
