// Stand-in for the Airpush-style ad SDK's listener: the callbacks that Downloader overrides.
package com.mzxjrj.koxxxx92000;

public interface AdListener {
	void onAdLoadingListener();

	void onAdLoadedListener();

	void noAdListener();

	void onAdShowing();

	void onAdError(String reason);

	void onAdClosed();

	void onCloseListener();

	void onAdExpandedListner();

	void onIntegrationError(String message);

	void onAdCached(AdConfig.AdType adType);

	void onAdClickedListener();
}
