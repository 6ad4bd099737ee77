// Stand-in for Minecraft: entities and their types.
package net.minecraft.world.entity

import net.minecraft.world.level.Level

/**
 * startRiding always returns true, while Minecraft's can refuse.
 */
abstract class Entity protected constructor(type: EntityType<*>?, level: Level) {
    var vehicle: Entity? = null
        private set
    var yRot = 0f

    fun startRiding(vehicle: Entity) = true.also { this.vehicle = vehicle }
}

class EntityType<T : Entity>(private val factory: EntityFactory<T>) {
    fun create(level: Level) = factory.create(this, level)

    fun interface EntityFactory<T : Entity> {
        fun create(type: EntityType<T>, level: Level): T
    }
}
