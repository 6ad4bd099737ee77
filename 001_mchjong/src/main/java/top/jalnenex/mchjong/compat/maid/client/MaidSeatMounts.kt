package top.jalnenex.mchjong.compat.maid.client

import com.github.tartaricacid.touhoulittlemaid.api.MaidMounts
import top.jalnenex.mchjong.world.*

/** Lets Touhou Little Maid's maids sit on the mod's seat; only called when that mod is loaded. */
object MaidSeatMounts {
    // Until this registration, MaidMounts.canMount answers false for the seat type.
    @JvmStatic fun register() = MaidMounts.register(SEAT_ENTITY)
}
