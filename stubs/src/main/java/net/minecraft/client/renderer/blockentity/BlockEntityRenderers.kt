// Stand-in for Minecraft: block entity renderers, by block entity type.
package net.minecraft.client.renderer.blockentity

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType

/**
 * The Context here is empty, unlike Minecraft's, which holds dispatchers and models. create throws
 * on an unregistered type.
 */
interface BlockEntityRenderer<T : BlockEntity> {
    fun render(blockEntity: T, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int, packedOverlay: Int)
}

fun interface BlockEntityRendererProvider<T : BlockEntity> {
    fun create(context: Context): BlockEntityRenderer<T>

    class Context
}

object BlockEntityRenderers {
    private val providers = HashMap<BlockEntityType<*>, BlockEntityRendererProvider<*>>()

    @JvmStatic fun <T : BlockEntity> register(type: BlockEntityType<out T>, provider: BlockEntityRendererProvider<T>) { providers[type] = provider }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T : BlockEntity> create(type: BlockEntityType<T>) = (providers[type] as BlockEntityRendererProvider<T>).create(BlockEntityRendererProvider.Context())
}
