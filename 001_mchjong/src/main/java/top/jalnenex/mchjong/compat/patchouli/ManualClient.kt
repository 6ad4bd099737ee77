package top.jalnenex.mchjong.compat.patchouli

import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import top.jalnenex.mchjong.client.RuleHelp
import top.jalnenex.mchjong.world.*
import vazkii.patchouli.api.PatchouliAPI

/** Opens the manual on the tick after it is asked for: Patchouli's book, or else the rule help in chat. */
object ManualClient {
    private var asked = false

    /**
     * Asking only sets a flag, so the book or the chat lines come from the tick and not from
     * inside the button press.
     */
    @JvmStatic fun open() { asked = true }

    @JvmStatic fun tick(patchouli: Boolean) {
        if (!asked) return
        // The flag is cleared first, so one ask opens the manual only once.
        asked = false
        if (patchouli) PatchouliAPI.get().openBookGUI(id("manual"))
        else RuleHelp.lines.forEach { Minecraft.instance.player.displayClientMessage(Component.literal(it), false) }
    }
}
