@file:JvmName("MahjongContent")

package top.jalnenex.mchjong.world

import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.core.Registry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import top.jalnenex.mchjong.network.ViewPayload

// The mod's menus, block entities and entities, registered in the game's registries by id.
fun id(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath("mchjong", path)

/**
 * lateinit is needed because the factory refers to the type it belongs to. The type is assigned
 * before it is registered, so no menu can be made before it is set.
 */
private fun menu(path: String): MenuType<MahjongMenu> {
    lateinit var type: MenuType<MahjongMenu>
    type = MenuType { containerId, _ -> MahjongMenu(type, containerId) }
    return Registry.register(BuiltInRegistries.MENU, id(path), type)
}

@JvmField val BOX_MENU = menu("box")
@JvmField val TABLE_MENU = menu("table")
@JvmField val STICK_MENU = menu("point_stick")
@JvmField val TABLE_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("table"), BlockEntityType(::MahjongTableBlockEntity))
/**
 * The explicit type is needed because the initializer refers to STOOL_ENTITY itself. That
 * reference is only read when a stool block entity is created.
 */
@JvmField val STOOL_ENTITY: BlockEntityType<BlockEntity> =
    Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("stool"), BlockEntityType { BlockEntity(STOOL_ENTITY, it) })
@JvmField val SEAT_ENTITY = Registry.register(BuiltInRegistries.ENTITY_TYPE, id("seat"), EntityType(::SeatEntity))

/** A box, table or point stick menu; its screen draws what the client holds. */
class MahjongMenu(type: MenuType<*>, containerId: Int) : AbstractContainerMenu(type, containerId)

/** A table: the tiles of the view its renderer draws. */
class MahjongTableBlockEntity(pos: BlockPos) : BlockEntity(TABLE_ENTITY, pos) {
    // The tile list starts empty, so a table draws nothing until a view reaches it.
    var tiles = listOf<Int>()

    companion object {
        // A view is forwarded by its position and tiles.
        fun show(view: ViewPayload<*>) = show(view.pos, view.tiles)

        /** Shows tiles on the client's table at pos; with no table there they are dropped. */
        fun show(pos: BlockPos, tiles: List<Int>) {
            (Minecraft.instance.level.getBlockEntity(pos) as? MahjongTableBlockEntity)?.tiles = tiles
        }
    }
}

/** What a player, or a maid, sits on at a stool. */
class SeatEntity(type: EntityType<SeatEntity>, level: Level) : Entity(type, level)
