// Stand-in for Minecraft: the pose stack and vertex buffers.
package com.mojang.blaze3d.vertex

/**
 * Empty, unlike Minecraft's, which holds a stack of pose matrices.
 */
class PoseStack

fun interface VertexConsumer {
    fun addVertex(x: Float, y: Float, z: Float): VertexConsumer
}
