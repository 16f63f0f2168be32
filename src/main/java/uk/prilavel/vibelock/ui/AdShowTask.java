/*
 * Builds an interstitial ad on the login activity's application context, starts loading it and
 * attaches an AdStateListener that shows it once loaded; any exception is printed and dropped.
 */
package uk.prilavel.vibelock.ui;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class AdShowTask implements Runnable {

	final LoginActivity activity;

	AdShowTask(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void run() {
		try {
			final InterstitialAd interstitialAd = new InterstitialAd(
					activity.getApplicationContext());
			interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
			interstitialAd.loadAd(new AdRequest.Builder().build());

			interstitialAd.setAdListener(new AdStateListener(this, interstitialAd));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
