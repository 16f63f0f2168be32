package uk.prilavel.vibelock.ui;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates and loads an interstitial ad. AdStateListener shows it once loaded.
 */
class AdShowTask implements Runnable {

	final LoginActivity activity;

	AdShowTask(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	@Override
	public void run() {
		try {
			final InterstitialAd adView = new InterstitialAd(
					activity.getApplicationContext());
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.loadAd(new AdRequest.Builder().build());

			adView.setAdListener(new AdStateListener(this, adView));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
