/*
 * The method names are the pluginFunc values the game sends, and GDGameService finds them by name,
 * so renaming one changes the message the game must send.
 */
package com.lanralor.base.lib;

/**
 * Channel calls that the game sends by message. Each takes the message's JSON text.
 */
public interface IGDPluginChannel {
	void initial(String jsonStr);

	void login(String jsonStr);

	void logout(String jsonStr);

	void pay(String jsonStr);

	void exit(String jsonStr);

	void setToolBarVisible(String jsonStr);

	void updateUserInfo(String jsonStr);

	void openUserCenter(String jsonStr);
}
