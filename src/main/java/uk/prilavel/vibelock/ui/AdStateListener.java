package uk.prilavel.vibelock.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import uk.prilavel.vibelock.util.ConfigPrefs;

/**
 * Shows the ad when it loads and records ad timing in ConfigPrefs.
 */
class AdStateListener extends AdListener {

	final InterstitialAd adView;

	final AdShowTask runnable;

	AdStateListener(AdShowTask adShowTask, final InterstitialAd adView) {
		runnable = adShowTask;

		this.adView = adView;
	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onAdLeftApplication() {
		// "ad_pre_time" holds the epoch milliseconds as a string. "ad_pre_open" becomes true when
		// the user leaves the app through the ad.
		ConfigPrefs.addConfigInfo(runnable.activity.getApplicationContext(),
				"ad_pre_time", System.currentTimeMillis() + "");
		ConfigPrefs.addConfigInfo(runnable.activity.getApplicationContext(),
				"ad_pre_open", true);
	}

	@Override
	public void onAdLoaded() {
		if (adView != null) {
			// isLoaded is checked again before show.
			if (adView.isLoaded()) {
				this.adView.show();

			}
		}
	}

	@Override
	public void onAdOpened() {
		// Opening the ad updates the time and resets "ad_pre_open" to false.
		ConfigPrefs.addConfigInfo(runnable.activity.getApplicationContext(),
				"ad_pre_time", System.currentTimeMillis() + "");
		ConfigPrefs.addConfigInfo(runnable.activity.getApplicationContext(),
				"ad_pre_open", false);
	}


}
