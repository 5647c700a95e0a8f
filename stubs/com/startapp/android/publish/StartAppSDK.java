// Stand-in for the StartApp ad SDK's start-up: it takes the ids and calls no server.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
