package top.jalnenex.mchjong.platform;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemRegistry {
    private ItemRegistry() {}

    /**
     * Each method forwards to the game's built-in item registry, keeping platform access in this class.
     */
    public static boolean containsKey(ResourceLocation id) {
        return BuiltInRegistries.ITEM.containsKey(id);
    }

    /**
     * An unknown id gives null; check containsKey first when absence matters.
     */
    public static Item get(ResourceLocation id) {
        return BuiltInRegistries.ITEM.getValue(id);
    }

    public static ResourceLocation getKey(Item item) {
        return BuiltInRegistries.ITEM.getKey(item);
    }
}
