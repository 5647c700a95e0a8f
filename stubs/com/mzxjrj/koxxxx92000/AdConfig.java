// Stand-in for the Airpush-style ad SDK's settings: they are taken and not used, since no ad is shown.
package com.mzxjrj.koxxxx92000;

public class AdConfig {
	public enum AdType {
		smartwall
	}

	public static void setAppId(int appId) {
	}

	public static void setApiKey(String apiKey) {
	}

	public static void setAdListener(AdListener listener) {
	}

	public static void setCachingEnabled(boolean enabled) {
	}

	public static void setPlacementId(int placementId) {
	}
}
