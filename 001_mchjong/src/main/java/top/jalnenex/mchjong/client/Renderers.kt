/*
 * Draws the mod's table, stool, seat and tile item as flat squares on the block's top face, all
 * through quad. The table and item renderers read TileFacePresets.texture() on every draw, so a
 * preset picked on the settings screen shows on the next frame. The table draws one square per
 * tile in its view and ignores the tile values. The stool and seat each draw one square of a fixed
 * texture.
 */
package top.jalnenex.mchjong.client

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.serialization.MapCodec
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.special.SpecialModelRenderer
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.entity.BlockEntity
import top.jalnenex.mchjong.world.*

/** Draws a flat square of a texture, a sixteenth of a block wide, at x, z on top of the block. */
private fun quad(buffers: MultiBufferSource, texture: ResourceLocation, x: Float, z: Float) {
    // The four corners go around a square of side 0.0625 at height 1; for x = 0.125, z = 0.5 they
    // run from (0.125, 0.5) to (0.1875, 0.5625).
    buffers.getBuffer(RenderType.entityCutout(texture)).addVertex(x, 1f, z).addVertex(x + 0.0625f, 1f, z)
        .addVertex(x + 0.0625f, 1f, z + 0.0625f).addVertex(x, 1f, z + 0.0625f)
}

/** Draws the tiles of the table's view in a row, in the tile faces picked. */
class MahjongTableRenderer(context: BlockEntityRendererProvider.Context) : BlockEntityRenderer<MahjongTableBlockEntity> {
    /**
     * Tile i sits at x = i * 0.0625 along the row at z = 0.5, so a 14-tile view covers x from 0 up
     * to 0.875; every square uses the same picked texture.
     */
    override fun render(blockEntity: MahjongTableBlockEntity, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int, packedOverlay: Int) =
        blockEntity.tiles.indices.forEach { quad(bufferSource, TileFacePresets.texture(), it * 0.0625f, 0.5f) }
}

/**
 * Draws one square of the stool texture at 0.5, 0.5 and reads nothing from the block entity it is
 * given.
 */
class FurnitureRenderer(context: BlockEntityRendererProvider.Context) : BlockEntityRenderer<BlockEntity> {
    override fun render(blockEntity: BlockEntity, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int, packedOverlay: Int) =
        quad(bufferSource, id("textures/block/stool.png"), 0.5f, 0.5f)
}

/**
 * Draws one square of the seat texture at the corner 0, 0; the seat's yaw plays no part.
 */
class SeatRenderer(context: EntityRendererProvider.Context) : EntityRenderer<SeatEntity>(context) {
    override fun render(entity: SeatEntity, entityYaw: Float, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int) =
        quad(bufferSource, id("textures/entity/seat.png"), 0f, 0f)
}

/** Draws a tile item in the tile faces picked. */
class MahjongItemRenderer : SpecialModelRenderer, SpecialModelRenderer.Unbaked {
    /**
     * The renderer holds no state, so its baked and unbaked forms are the same object.
     */
    override fun bake() = this

    override fun render(poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int, packedOverlay: Int) =
        quad(bufferSource, TileFacePresets.texture(), 0f, 0f)

    companion object {
        @JvmField val TYPE = id("tile")
        // MapCodec.unit reads and writes no fields; decoding builds a renderer through the
        // constructor, under the id TYPE.
        @JvmField val MAP_CODEC: MapCodec<MahjongItemRenderer> = MapCodec.unit(::MahjongItemRenderer)
    }
}
