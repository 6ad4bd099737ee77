/*
 * Tags MahjongReiPlugin with REI's Forge client-plugin annotation so it loads on Forge, adding no
 * behaviour.
 */
package top.jalnenex.mchjong.forge.compat;

import me.shedaniel.rei.forge.REIPluginClient;

import top.jalnenex.mchjong.compat.rei.MahjongReiPlugin;

@REIPluginClient
public final class MahjongReiPluginForge extends MahjongReiPlugin {
}
