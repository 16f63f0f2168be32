/*
 * Stand-in for the ad SDK's full-screen ad: the ad service is not rebuilt here, so no ad ever
 * loads and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false; the SDK reports true once loaded.
		return false;
	}

	public void show() {
	}
}
