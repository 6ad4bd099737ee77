// Stand-in for Minecraft: menus and menu types.
package net.minecraft.world.inventory

import net.minecraft.world.entity.player.Inventory

/**
 * Drops the type, which Minecraft's menu keeps.
 */
abstract class AbstractContainerMenu protected constructor(type: MenuType<*>, @JvmField val containerId: Int)

class MenuType<T : AbstractContainerMenu>(private val factory: MenuSupplier<T>) {
    fun create(containerId: Int, inventory: Inventory) = factory.create(containerId, inventory)

    fun interface MenuSupplier<T : AbstractContainerMenu> {
        fun create(containerId: Int, inventory: Inventory): T
    }
}
