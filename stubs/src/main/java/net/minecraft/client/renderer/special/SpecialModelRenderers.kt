// Stand-in for Minecraft: item models drawn by code, by type id.
package net.minecraft.client.renderer.special

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.serialization.MapCodec
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.resources.ResourceLocation

interface SpecialModelRenderer {
    fun render(poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int, packedOverlay: Int)

    interface Unbaked {
        fun bake(): SpecialModelRenderer
    }
}

object SpecialModelRenderers {
    private val ID_MAPPER: MutableMap<ResourceLocation, MapCodec<out SpecialModelRenderer.Unbaked>> = HashMap()

    /** Bakes the renderer an item model names by its type. */
    @JvmStatic fun create(type: ResourceLocation) = ID_MAPPER[type]!!.decode().bake()
}
