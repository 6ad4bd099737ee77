package top.jalnenex.mchjong.compat.maid.client

import com.github.tartaricacid.touhoulittlemaid.api.MaidMounts
import top.jalnenex.mchjong.world.MahjongContent

/** Lets Touhou Little Maid's maids sit on the mod's seat; only called when that mod is loaded. */
object MaidSeatMounts {
    @JvmStatic fun register() = MaidMounts.register(MahjongContent.SEAT_ENTITY)
}
