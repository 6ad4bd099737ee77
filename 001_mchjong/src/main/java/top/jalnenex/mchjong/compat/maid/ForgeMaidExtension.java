/*
 * Exposes MaidExtension under the maid mod's LittleMaidExtension annotation and adds nothing else.
 */
package top.jalnenex.mchjong.compat.maid;

import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;

@LittleMaidExtension
public final class ForgeMaidExtension extends MaidExtension {
}
