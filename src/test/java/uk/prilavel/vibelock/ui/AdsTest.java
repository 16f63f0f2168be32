/*
 * Covers the lock screen's ads: the banner, the times AdStateListener records in settings, and
 * when LoginActivity schedules an interstitial. That schedule is judged from "ad_pre_time" and
 * "ad_pre_open".
 */
package uk.prilavel.vibelock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.util.ConfigPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private static final long HOUR = 3600 * 1000L;

	private final ViberApplication app = ViberApplication.getInstance();

	/** Whether a freshly created lock screen has posted AdShowTask to its handler. */
	private static boolean adPosted() throws Exception {
		// Runs only create(), then reads the private handler field by reflection.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
		Field handler = LoginActivity.class.getDeclaredField("handler");
		handler.setAccessible(true);
		// A Runnable posted with post() or postDelayed() carries what 0, so this call matches it.
		return ((Handler) handler.get(login)).hasMessages(0);
	}

	private void lastAd(String time, boolean leftThroughAd) {
		// The time is kept as a decimal string and read back with getStringByKey, not as a long.
		ConfigPrefs.addConfigInfo(app, "ad_pre_time", time);
		ConfigPrefs.addConfigInfo(app, "ad_pre_open", leftThroughAd);
	}

	@Test
	public void lockScreenShowsTheBannerAndRecordsWhenAnAdOpensOrIsLeftThrough() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		ViewGroup excellentView = (ViewGroup) login.findViewById(R.id.excellentView);
		assertTrue(excellentView.getChildAt(0) instanceof AdView);

		AdStateListener listener = new AdStateListener(new AdShowTask(login), new InterstitialAd(login));
		long before = System.currentTimeMillis();
		listener.onAdLeftApplication();
		// Leaving the app through an ad sets the flag; opening an ad clears it and saves the
		// current time.
		assertTrue(ConfigPrefs.getBooleanByKey(app, "ad_pre_open"));
		listener.onAdOpened();
		assertFalse(ConfigPrefs.getBooleanByKey(app, "ad_pre_open"));
		long recorded = Long.parseLong(ConfigPrefs.getStringByKey(app, "ad_pre_time"));
		assertTrue(recorded >= before && recorded <= System.currentTimeMillis());
	}

	@Test
	public void adIsDueFourHoursAfterTheLastOneOrTwelveAfterLeavingThroughIt() throws Exception {
		long now = System.currentTimeMillis();
		// With no record, the ad is due.
		assertTrue(adPosted());
		// 3 h is under the 4 h wait, and 5 h is past it. When the user left through the last ad
		// the wait is 12 h, so 5 h blocks the ad and 13 h allows it.
		lastAd("" + (now - 3 * HOUR), false);
		assertFalse(adPosted());
		lastAd("" + (now - 5 * HOUR), false);
		assertTrue(adPosted());
		lastAd("" + (now - 5 * HOUR), true);
		assertFalse(adPosted());
		lastAd("" + (now - 13 * HOUR), true);
		assertTrue(adPosted());
		// A time that does not parse counts the same as no record.
		lastAd("not a time", false);
		assertTrue(adPosted());
	}
}
