/*
 * Gives Mod Menu a factory whose config button builds PersonalSettingsScreen, passing in the
 * parent screen that Mod Menu supplies.
 */
package top.jalnenex.mchjong.compat.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import top.jalnenex.mchjong.client.PersonalSettingsScreen;

/** Mod Menu 入口：配置按钮打开麻将的个人设定页。 */
public final class MchjongModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return PersonalSettingsScreen::new;
	}
}
