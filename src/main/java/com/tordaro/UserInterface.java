package com.tordaro;

import android.app.Activity;

/**
 * Contract a user plugin fulfils; UserPlugin falls back to SimpleDefaultUser when no plugin of
 * type 1 loads.
 */
public interface UserInterface extends Plugin {
	/**
	 * Type number that tells user plugins apart from pay (2), push (3) and share (4).
	 */
	int PLUGIN_TYPE = 1;

	void init(Activity activity);

	void login();

	void logout();

	void exit();

	void startGameCenter(String channelId);

	void submitExtraData(UserExtraData data);
}
