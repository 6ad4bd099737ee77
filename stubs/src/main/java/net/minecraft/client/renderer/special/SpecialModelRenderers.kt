// Stand-in for Minecraft: item models drawn by code, by type id.
package net.minecraft.client.renderer.special

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.serialization.MapCodec
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.ExtraCodecs

interface SpecialModelRenderer {
    fun render(poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int, packedOverlay: Int)

    interface Unbaked {
        fun bake(): SpecialModelRenderer
    }
}

object SpecialModelRenderers {
    private val ID_MAPPER = ExtraCodecs.LateBoundIdMapper<ResourceLocation, MapCodec<out SpecialModelRenderer.Unbaked>>()

    /** Bakes the renderer an item model names by its type. */
    @JvmStatic fun create(type: ResourceLocation) = ID_MAPPER.getValue(type)!!.decode().bake()
}
