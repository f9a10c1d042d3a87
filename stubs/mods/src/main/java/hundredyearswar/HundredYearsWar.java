// Stand-in for Hundred Years War's mod entry class (mod id hundred_years_war).
package hundredyearswar;

import java.util.ArrayList;
import java.util.List;

import hundredyearswar.entity.SoldierEntity;
import hundredyearswar.item.SoldierScrollItem;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(HundredYearsWar.MODID)
public class HundredYearsWar {
    public static final String MODID = "hundred_years_war";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    private static final List<RegistryObject<EntityType<SoldierEntity>>> UNITS = new ArrayList<>();

    public static final RegistryObject<EntityType<SoldierEntity>> FOOTMAN = unit("footman", 3);
    public static final RegistryObject<EntityType<SoldierEntity>> ARCHER = unit("archer", 3);
    public static final RegistryObject<EntityType<SoldierEntity>> FARMER = unit("farmer", 1);

    public HundredYearsWar() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        ENTITIES.register(modBus);
        modBus.addListener(this::registerAttributes);
    }

    private static RegistryObject<EntityType<SoldierEntity>> unit(String name, int maxLevel) {
        RegistryObject<EntityType<SoldierEntity>> type = ENTITIES.register(name,
                () -> EntityType.Builder.of(SoldierEntity::new, MobCategory.CREATURE)
                        .sized(0.6f, 1.8f)
                        .build(name));
        for (int level = 1; level <= maxLevel; level++) {
            int lv = level;
            ITEMS.register("scroll_" + name + "_" + lv,
                    () -> new SoldierScrollItem(new Item.Properties().stacksTo(16), name, lv));
        }
        UNITS.add(type);
        return type;
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        for (RegistryObject<EntityType<SoldierEntity>> type : UNITS) {
            event.put(type.get(), SoldierEntity.createAttributes().build());
        }
    }
}
