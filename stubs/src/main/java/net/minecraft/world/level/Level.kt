// Stand-in for Minecraft: the world's block entities.
package net.minecraft.world.level

import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.entity.BlockEntity

/**
 * Keeps block entities in a map, not chunks.
 */
open class Level {
    private val blockEntities = HashMap<BlockPos, BlockEntity>()

    fun getBlockEntity(pos: BlockPos) = blockEntities[pos]
    fun setBlockEntity(blockEntity: BlockEntity) { blockEntities[blockEntity.blockPos] = blockEntity }
}
