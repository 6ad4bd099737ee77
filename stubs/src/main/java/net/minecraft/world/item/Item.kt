// Stand-in for Minecraft: an item.
package net.minecraft.world.item

class Item
