/*
 * Robolectric tests of FlurryBannerCustomEvent.loadBanner that record the listener's callbacks in
 * two fields and check which one fired. FlurryAds.fills is a static map from ad space name to ad
 * text, shared by all tests, so each test seeds it and clearFills empties it afterwards. The main
 * looper is drained after each load, so callbacks posted to it have run before the assertions.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAds;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J36: a MoPub banner served by Flurry through FlurryBannerCustomEvent. */
@RunWith(RobolectricTestRunner.class)
public class FlurryBannerCustomEventTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private View loaded;
	private MoPubErrorCode failed;

	/**
	 * Only the loaded and failed callbacks record anything; a field left null means that callback
	 * never fired.
	 */
	private final CustomEventBanner.CustomEventBannerListener listener = new CustomEventBanner.CustomEventBannerListener() {
		public void onBannerLoaded(View banner) {
			loaded = banner;
		}

		public void onBannerFailed(MoPubErrorCode errorCode) {
			failed = errorCode;
		}

		public void onBannerClicked() {
		}

		public void onLeaveApplication() {
		}
	};

	@After
	public void clearFills() {
		// The map is static, so without clearing it a fill from one test would serve the next.
		FlurryAds.fills.clear();
	}

	private void load(Map<String, String> serverExtras) {
		new FlurryBannerCustomEvent().loadBanner(activity, listener, new HashMap<String, Object>(), serverExtras);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsTheBannerOfItsAdSpace() {
		FlurryAds.fills.put("bottom", "Ad for the bottom space");
		load(Collections.singletonMap("adSpaceName", "bottom"));
		assertNull(failed);
		// The loaded banner is a ViewGroup whose first child is a TextView showing the fill's
		// text.
		assertEquals("Ad for the bottom space", ((TextView) ((ViewGroup) loaded).getChildAt(0)).getText().toString());
	}

	@Test
	public void failsWithNoFill() {
		FlurryAds.fills.put("other", "Ad for another space");
		// A fill exists, but for a different space, so the requested space gets NO_FILL.
		load(Collections.singletonMap("adSpaceName", "bottom"));
		assertNull(loaded);
		assertEquals(MoPubErrorCode.NO_FILL, failed);
	}

	@Test
	public void failsWithoutAdSpaceName() {
		FlurryAds.fills.put("bottom", "Ad for the bottom space");
		// With empty extras, a fill present for "bottom" still gives ADAPTER_CONFIGURATION_ERROR,
		// not NO_FILL.
		load(Collections.<String, String>emptyMap());
		assertNull(loaded);
		assertEquals(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR, failed);
	}
}
