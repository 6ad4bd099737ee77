// Stand-in for Minecraft: entity renderers, by entity type.
package net.minecraft.client.renderer.entity

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType

/**
 * The Context here is empty, unlike Minecraft's, which holds dispatchers, models and font. create
 * throws on unregistered types.
 */
abstract class EntityRenderer<T : Entity> protected constructor(context: EntityRendererProvider.Context) {
    open fun render(entity: T, entityYaw: Float, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int) {}
}

fun interface EntityRendererProvider<T : Entity> {
    fun create(context: Context): EntityRenderer<T>

    class Context
}

object EntityRenderers {
    private val providers = HashMap<EntityType<*>, EntityRendererProvider<*>>()

    @JvmStatic fun <T : Entity> register(type: EntityType<out T>, provider: EntityRendererProvider<T>) { providers[type] = provider }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T : Entity> create(type: EntityType<T>) = (providers[type] as EntityRendererProvider<T>).create(EntityRendererProvider.Context())
}
