/*
 * Stand-in for the ad SDK's AdListener, so the app builds and runs without the ad service, which is
 * not rebuilt here. Its callbacks do nothing until a subclass overrides them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
