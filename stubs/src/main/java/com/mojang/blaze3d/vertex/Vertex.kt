// Stand-in for Minecraft: the transform stack renderers draw with, and where they put their vertices.
package com.mojang.blaze3d.vertex

class PoseStack

fun interface VertexConsumer {
    fun addVertex(x: Float, y: Float, z: Float): VertexConsumer
}
