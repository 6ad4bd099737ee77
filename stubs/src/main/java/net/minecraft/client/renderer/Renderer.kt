// Stand-in for Minecraft: the game renderer, render types (a texture) and buffers.
package net.minecraft.client.renderer

import com.mojang.blaze3d.vertex.VertexConsumer
import net.minecraft.client.Camera
import net.minecraft.resources.ResourceLocation

/**
 * getFov ignores camera and partialTick, which Minecraft's uses.
 */
class GameRenderer {
    @JvmField var fovSetting = 70.0

    private fun getFov(camera: Camera, partialTick: Float, useFovSetting: Boolean) = if (useFovSetting) fovSetting else 70.0
}

data class RenderType(val texture: ResourceLocation) {
    companion object {
        @JvmStatic fun entityCutout(texture: ResourceLocation) = RenderType(texture)
    }
}

fun interface MultiBufferSource {
    fun getBuffer(type: RenderType): VertexConsumer
}
