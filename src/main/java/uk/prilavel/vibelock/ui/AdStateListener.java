/*
 * Reacts to the interstitial ad created by an AdShowTask. It shows the ad as soon as loading
 * finishes. When the ad opens or sends the user out of the app, it saves the current time as
 * "ad_pre_time" and a boolean "ad_pre_open" in ConfigPrefs, which is false on opening and true on
 * leaving. Close and load-failure events are ignored.
 */
package uk.prilavel.vibelock.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import uk.prilavel.vibelock.util.ConfigPrefs;

class AdStateListener extends AdListener {

	final InterstitialAd interstitialAd;

	final AdShowTask adShowTask;

	AdStateListener(AdShowTask adShowTask, final InterstitialAd interstitialAd) {
		this.adShowTask = adShowTask;

		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onAdLeftApplication() {
		// The time is stored as a decimal string of epoch milliseconds, not as a number.
		ConfigPrefs.addConfigInfo(adShowTask.activity.getApplicationContext(),
				"ad_pre_time", System.currentTimeMillis() + "");
		ConfigPrefs.addConfigInfo(adShowTask.activity.getApplicationContext(),
				"ad_pre_open", true);
	}

	@Override
	public void onAdLoaded() {
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				this.interstitialAd.show();

			}
		}
	}

	@Override
	public void onAdOpened() {
		ConfigPrefs.addConfigInfo(adShowTask.activity.getApplicationContext(),
				"ad_pre_time", System.currentTimeMillis() + "");
		ConfigPrefs.addConfigInfo(adShowTask.activity.getApplicationContext(),
				"ad_pre_open", false);
	}


}
