// Stand-in for Minecraft: a menu's screen.
package net.minecraft.client.gui.screens.inventory

import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.AbstractContainerMenu

/**
 * Ignores the inventory, which Minecraft's reads.
 */
abstract class AbstractContainerScreen<T : AbstractContainerMenu>(@JvmField protected val menu: T, inventory: Inventory, title: Component) : Screen(title)
