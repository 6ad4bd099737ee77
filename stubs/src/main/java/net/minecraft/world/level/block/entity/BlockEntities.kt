// Stand-in for Minecraft: block entities and their types.
package net.minecraft.world.level.block.entity

import net.minecraft.core.BlockPos

/**
 * Drops the type and takes no block state.
 */
open class BlockEntity(type: BlockEntityType<*>, val blockPos: BlockPos)

class BlockEntityType<T : BlockEntity>(private val factory: BlockEntitySupplier<T>) {
    fun create(pos: BlockPos) = factory.create(pos)

    fun interface BlockEntitySupplier<T : BlockEntity> {
        fun create(pos: BlockPos): T
    }
}
