// Stand-in for the Airpush-style ad SDK's entry point: it shows no ad and calls no server.
package com.mzxjrj.koxxxx92000;

import android.app.Activity;

public class Main {
	public Main(Activity activity) {
	}

	public void start360BannerAd(Activity activity) {
	}

	public void startInterstitialAd(AdConfig.AdType adType) {
	}

	public void showCachedAd(AdConfig.AdType adType) {
	}
}
