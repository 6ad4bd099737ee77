package top.jalnenex.mchjong.platform;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemRegistry {
    private ItemRegistry() {}

    /**
     * Each method forwards to the Forge item registry, keeping platform access in this class.
     */
    public static boolean containsKey(ResourceLocation id) {
        return ForgeRegistries.ITEMS.containsKey(id);
    }

    /**
     * An unknown id's result depends on Forge; check containsKey first when absence matters.
     */
    public static Item get(ResourceLocation id) {
        return ForgeRegistries.ITEMS.getValue(id);
    }

    public static ResourceLocation getKey(Item item) {
        return ForgeRegistries.ITEMS.getKey(item);
    }
}
