// Stand-in for Touhou Little Maid: the entities its maids may sit on.
package com.github.tartaricacid.touhoulittlemaid.api

import net.minecraft.world.entity.EntityType

object MaidMounts {
    private val mounts = HashSet<EntityType<*>>()

    @JvmStatic fun register(type: EntityType<*>) { mounts += type }
    @JvmStatic fun canMount(type: EntityType<*>) = type in mounts
}
