// Stand-in for Minecraft: the player's inventory.
package net.minecraft.world.entity.player

class Inventory
