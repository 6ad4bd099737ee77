// Stand-in for Minecraft: menus, open on both sides, and the kinds of them.
package net.minecraft.world.inventory

import net.minecraft.world.entity.player.Inventory

abstract class AbstractContainerMenu protected constructor(val type: MenuType<*>, @JvmField val containerId: Int)

class MenuType<T : AbstractContainerMenu>(private val factory: MenuSupplier<T>) {
    fun create(containerId: Int, inventory: Inventory) = factory.create(containerId, inventory)

    fun interface MenuSupplier<T : AbstractContainerMenu> {
        fun create(containerId: Int, inventory: Inventory): T
    }
}
