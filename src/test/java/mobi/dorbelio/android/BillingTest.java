/*
 * Robolectric tests of InAppBillingActivity with a fresh signed-in buyer in each test.
 * MarketBillingService is returned for binds to the market's component. open waits for the plan
 * spinner to receive a new adapter. serve starts BillingService for each service intent queued and
 * collects their actions. The backend's ta counter shows whether a purchase was reported. Pro
 * expiry is checked both in preferences and on the backend's user record.
 */
package mobi.dorbelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.dorbelio.androidc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Backend;
import stubs.BackendStore;

/** J35 buy pro: InAppBillingActivity against the backend and the market stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Backend backend = TestHost.backend();
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final MarketBillingService market = new MarketBillingService(app);
	private BackendStore.User user;
	private ActivityController<InAppBillingActivity> controller;

	@Before
	public void signIn() {
		user = TestHost.user("buyer" + System.nanoTime() + "@a.example", "secret1");
		TestHost.signIn(app, user);
		// From here on, a bind to MarketBillingService.COMPONENT connects to this market object.
		shadowOf(app).setComponentNameAndServiceForBindService(MarketBillingService.COMPONENT, market);
	}

	@After
	public void close() {
		// Every test calls open, so controller is set by the time this runs.
		controller.pause().stop().destroy();
	}

	/** The screen once the market has answered and the backend's plans are shown. */
	private InAppBillingActivity open() throws InterruptedException {
		controller = Robolectric.buildActivity(InAppBillingActivity.class).setup();
		InAppBillingActivity activity = controller.get();
		SpinnerAdapter first = activity.itemSpinner.getAdapter();
		// Polls up to 250 times, 20 ms apart (about 5 seconds), until the adapter differs from the
		// one present right after setup. The main looper is drained on each pass.
		for (int i = 0; i < 250 && activity.itemSpinner.getAdapter() == first; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/** Runs BillingService for each broadcast of the market that BillingReceiver passed on; their actions. */
	private List<String> serve() {
		List<String> actions = new ArrayList<String>();
		shadowOf(Looper.getMainLooper()).idle();
		// Each started service intent is taken off the queue. The looper is drained after each
		// one, so broadcasts caused by one service run are queued for the next pass.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; shadowOf(Looper.getMainLooper()).idle()) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(BillingService.class.getName())) {
				// Only BillingService intents count. The package prefix is removed, leaving names
				// such as RESPONSE_CODE.
				actions.add(intent.getAction().replace("com.android.vending.billing.", ""));
				// The startId is the running count of actions, so the first service start gets 1.
				Robolectric.buildService(BillingService.class, intent).create().startCommand(0, actions.size());
			}
		}
		return actions;
	}

	private int ta() {
		// Returns 0 until the backend has seen a ta request.
		return backend.hits.getOrDefault("ta", 0);
	}

	@Test
	public void listsTheBackendsPlansAndAPurchaseExtendsPro() throws InterruptedException {
		InAppBillingActivity activity = open();
		assertEquals(app.getString(R.string.unlimited_access_expired), ((TextView) activity.findViewById(R.id.mExpireDateLabelTextView)).getText().toString());
		SpinnerAdapter plans = activity.itemSpinner.getAdapter();
		// Five plans are offered, and index 4 is the 365-day one.
		assertEquals(5, plans.getCount());
		assertEquals(app.getString(R.string.dorbelio_pro_365), plans.getItem(4));
		assertTrue(activity.buyButton.isEnabled());

		// Past the signature check, as BillingService hands on a verified order.
		ResponseHandler.purchaseResponse(activity, Consts.PurchaseState.PURCHASED, "mobi.dorbelio.pro.v1.030", "order-1", System.currentTimeMillis(), "");
		// Polls for about 5 seconds until an expiry has been written to preferences.
		for (int i = 0; i < 250 && prefs.getLong("ProExpireDate", 0) == 0; i++) {
			Thread.sleep(20);
		}
		// The preference holds the backend's expiry cut to whole seconds; for example,
		// 1,700,000,123,456 is stored as 1,700,000,123,000.
		assertEquals(user.proExpireDate / 1000 * 1000, prefs.getLong("ProExpireDate", 0));
		// The backend's new expiry must be 30 days from now, give or take a minute.
		assertTrue(Math.abs(user.proExpireDate - System.currentTimeMillis() - 30 * DAY) < 60000);
	}

	@Test
	public void anUnpaidBuyPageOfThePlanShownChangesNothing() throws InterruptedException {
		// With this plan removed, the plan shown first is the one whose product is requested
		// below. The finally block puts it back at index 0 for the other tests.
		BackendStore.Plan week = backend.store.plans.remove(0);
		try {
			InAppBillingActivity activity = open();
			int before = ta();
			activity.buyButton.performClick();
			// Without market.pay, the market answers with a response code only: no notify and no
			// state change follow.
			assertEquals(Collections.singletonList("RESPONSE_CODE"), serve());
			assertEquals(Collections.singletonList("mobi.dorbelio.pro.v1.030"), market.requested);
			assertEquals(0, prefs.getLong("ProExpireDate", 0));
			assertEquals(before, ta());
		} finally {
			backend.store.plans.add(0, week);
		}
	}

	@Test
	public void aPurchaseNotSignedWithTheAppsKeyIsRefused() throws InterruptedException {
		InAppBillingActivity activity = open();
		int before = ta();
		// After pay, the request produces notify and state-change broadcasts. The purchase must
		// still be refused: no ta request and no expiry.
		market.pay();
		activity.buyButton.performClick();
		assertEquals(Arrays.asList("RESPONSE_CODE", "IN_APP_NOTIFY", "PURCHASE_STATE_CHANGED", "RESPONSE_CODE"), serve());
		// Gives any late backend request half a second to arrive before checking that none did.
		Thread.sleep(500);
		assertEquals(before, ta());
		assertEquals(0, prefs.getLong("ProExpireDate", 0));
		assertEquals(0, user.proExpireDate);
	}
}
