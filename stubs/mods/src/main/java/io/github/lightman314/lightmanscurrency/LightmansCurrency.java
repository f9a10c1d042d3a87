// Stand-in for Lightman's Currency's mod entry class (mod id lightmanscurrency).
package io.github.lightman314.lightmanscurrency;

import io.github.lightman314.lightmanscurrency.common.CoinChain;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(LightmansCurrency.MODID)
public class LightmansCurrency {
    public static final String MODID = "lightmanscurrency";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    public static final RegistryObject<Item> COIN_COPPER = coin("coin_copper");
    public static final RegistryObject<Item> COIN_IRON = coin("coin_iron");
    public static final RegistryObject<Item> COIN_GOLD = coin("coin_gold");
    public static final RegistryObject<Item> COIN_EMERALD = coin("coin_emerald");
    public static final RegistryObject<Item> COIN_DIAMOND = coin("coin_diamond");
    public static final RegistryObject<Item> COIN_NETHERITE = coin("coin_netherite");

    public LightmansCurrency() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        CoinChain.define("main")
                .coin(COIN_COPPER::get, 1)
                .coin(COIN_IRON::get, 10)
                .coin(COIN_GOLD::get, 100)
                .coin(COIN_EMERALD::get, 1_000)
                .coin(COIN_DIAMOND::get, 10_000)
                .coin(COIN_NETHERITE::get, 100_000);
    }

    private static RegistryObject<Item> coin(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }
}
