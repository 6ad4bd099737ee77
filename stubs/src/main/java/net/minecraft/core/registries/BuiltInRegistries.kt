// Stand-in for Minecraft: the game's registries.
package net.minecraft.core.registries

import net.minecraft.core.Registry
import net.minecraft.world.entity.EntityType
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.item.Item
import net.minecraft.world.level.block.entity.BlockEntityType

/**
 * Registries start empty here, unlike Minecraft's filled, frozen ones.
 */
object BuiltInRegistries {
    @JvmField val ITEM = Registry<Item>()
    @JvmField val MENU = Registry<MenuType<*>>()
    @JvmField val BLOCK_ENTITY_TYPE = Registry<BlockEntityType<*>>()
    @JvmField val ENTITY_TYPE = Registry<EntityType<*>>()
}
