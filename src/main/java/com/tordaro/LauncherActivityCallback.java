/*
 * Receives the launcher activity's resume and new-intent events, which HbSdk forwards to each
 * registered instance.
 */
package com.tordaro;

import android.app.Activity;
import android.content.Intent;

public interface LauncherActivityCallback {
	void onResume(Activity activity);

	void onNewIntent(Intent intent);
}
