/*
 * Lets the user pick one of five pro-access plans and buy it through BillingService. onCreate
 * binds the service to this activity, fills the spinner from the static plan table and registers a
 * BillingPurchaseObserver with ResponseHandler. It shows a dialog if billing is not supported.
 * Spinner selection sets selectedSku, and the buy button requests a purchase of it. ProExpireDate
 * from the default shared preferences drives the expiry labels. On resume the activity installs a
 * BillingPlansCallback and starts a FetchPlansThread while resumed is false.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.Locale;

import mobi.dorbelio.androidc.R;

import org.project.common.ObjectCommon;
import org.project.common.tool.Loger;

public class InAppBillingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Package-visible, so code in this package can reach it. It is non-null only between onResume
	 * and onPause.
	 */
	ObjectCommon commonObserver;
	Button buyButton;

	private TextView expireDateLabel;
	private TextView expireDateView;

	private boolean resumed = false;

	private BillingService billingService;

	private BillingPurchaseObserver responseObserver;
	private Handler handler;

	private String selectedItemName;
	private String selectedSku;

	private ProgressDialog progressDialog;

	Spinner itemSpinner;
	PlanSpinnerAdapter productAdapter;

	static final String[] productSuffixes = { ".007", ".030", ".090", ".180", ".365" };

	/**
	 * Each entry pairs a SKU with a label string; onItemSelected takes the entry at the spinner
	 * position from the adapter's plans.
	 */
	static final PlanEntry[] products = {
			new PlanEntry("mobi.dorbelio.pro.v1.007", R.string.dorbelio_pro_007, ManagementType.UNMANAGED),
			new PlanEntry("mobi.dorbelio.pro.v1.030", R.string.dorbelio_pro_030, ManagementType.UNMANAGED),
			new PlanEntry("mobi.dorbelio.pro.v1.090", R.string.dorbelio_pro_090, ManagementType.UNMANAGED),
			new PlanEntry("mobi.dorbelio.pro.v1.180", R.string.dorbelio_pro_180, ManagementType.UNMANAGED),
			new PlanEntry("mobi.dorbelio.pro.v1.365", R.string.dorbelio_pro_365, ManagementType.UNMANAGED) };

	/**
	 * Returns the URL unchanged when neither placeholder appears. Otherwise it fills in the
	 * lowercased language and country of the default locale; for example, language "en" and
	 * country "US" give "en" and "us".
	 */
	private String localizeUrl(String url) {
		if (!(url.contains("%lang%") || url.contains("%region%")))
			return url;

		Locale l = Locale.getDefault();
		url = url.replace("%lang%", l.getLanguage().toLowerCase());
		url = url.replace("%region%", l.getCountry().toLowerCase());
		return url;
	}

	/**
	 * Not cancelable, so the back key does not close it; only OK dismisses it.
	 */
	private Dialog createAlertDialog(int titleId, int messageId) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning).setMessage(messageId).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null);
		dialog.setCancelable(false);
		return dialog.create();
	}

	/**
	 * Same as createAlertDialog, plus a learn-more button that opens the localized help URI
	 * through OpenUriDialogListener.
	 */
	private Dialog createLearnMoreDialog(int titleId, int messageId) {
		String learnMoreUrl = "https://support.google.com/googleplay/bin/answer.py?answer=1050566&amp;hl=%lang%&amp;dl=%region%";
		Uri learnMoreUri;
		learnMoreUrl = localizeUrl(learnMoreUrl);
		Log.i("InAppBillingActivity", learnMoreUrl);
		learnMoreUri = Uri.parse(learnMoreUrl);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(titleId).setIcon(android.R.drawable.stat_sys_warning).setMessage(messageId).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.learn_more, new OpenUriDialogListener(this, learnMoreUri));
		dialog.setCancelable(false);
		return dialog.create();
	}

	/**
	 * Passed unchanged with every requestPurchase call; no method in this class changes it.
	 */
	private String developerPayload = "";

	private void initViews() {
		buyButton = (Button) findViewById(R.id.buy_button);
		// Starts disabled, so onClick is only reached once the button has been enabled.
		buyButton.setEnabled(false);
		buyButton.setOnClickListener(this);

		itemSpinner = (Spinner) findViewById(R.id.item_choices);
		productAdapter = new PlanSpinnerAdapter(this, products);
		itemSpinner.setAdapter(productAdapter);
		itemSpinner.setOnItemSelectedListener(this);

		expireDateLabel = (TextView) findViewById(R.id.mExpireDateLabelTextView);
		expireDateView = (TextView) findViewById(R.id.mExpireDateTextView);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A stored expiry before now, including the default 0 when nothing was ever bought, shows
		// the expired text and an empty date. Otherwise the expiry is shown in the device's locale
		// format.
		if (sharedPreferences.getLong("ProExpireDate", 0) < (new Date()).getTime()) {
			expireDateLabel.setText(R.string.unlimited_access_expired);
			expireDateView.setText("");
		} else {
			expireDateLabel.setText(R.string.expire_date);
			expireDateView.setText(new Date(sharedPreferences.getLong("ProExpireDate", 0)).toLocaleString());
		}
	}

	/**
	 * A null dialog or one that is not showing is skipped. Any exception from dismiss is logged
	 * through Loger and swallowed, so onPause cannot fail here.
	 */
	final void dismissProgressDialog() {
		try {
			if ((progressDialog != null) && (progressDialog.isShowing())) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			Loger.Print(ex);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == buyButton) {
			Log.d("InAppBillingActivity", "buying: " + selectedItemName + " sku: " + selectedSku);
			// A false return from the purchase request shows the billing-not-supported dialog with
			// its learn-more link.
			if (!billingService.requestPurchase(selectedSku, developerPayload))
				showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_app_billing_main);

		// The Handler is created in onCreate, so it is tied to this activity's main-thread looper,
		// which the observer receives for its callbacks.
		handler = new Handler();
		responseObserver = new BillingPurchaseObserver(this, handler);
		billingService = new BillingService();
		billingService.setContext(this);

		initViews();
		ResponseHandler.register(responseObserver);

		// showDialog builds each dialog id once through onCreateDialog and reuses it afterwards.
		if (!billingService.checkBillingSupported())
			showDialog(DIALOG_CANNOT_CONNECT_ID);
	}

	static final int DIALOG_CANNOT_CONNECT_ID = 1;
	static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	static final int DIALOG_CONNECTION_FAILED = 3;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// An unknown id returns null. Connection-failed uses the plain alert without a learn-more
		// link.
		switch (id) {
		case DIALOG_CANNOT_CONNECT_ID:
			dialog = createLearnMoreDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
			break;
		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			dialog = createLearnMoreDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
			break;
		case DIALOG_CONNECTION_FAILED:
			dialog = createAlertDialog(R.string.alert_Title_ConnectionFailed, R.string.alert_Message_ConnectionFailed);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		billingService.unbind();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// The label text is looked up only so onClick can log which plan is being bought.
		selectedItemName = getString(productAdapter.plans[position].labelId);
		selectedSku = productAdapter.plans[position].key;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing clears resumed, closes any progress dialog and drops the plans callback;
		// onResume installs a fresh one.
		resumed = false;
		dismissProgressDialog();
		commonObserver = null;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		commonObserver = new BillingPlansCallback(this);

		if (!resumed)
			new FetchPlansThread(this).start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// Registration here is paired with unregistration in onStop, so purchase responses reach
		// the observer only while the activity is started.
		ResponseHandler.register(responseObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		ResponseHandler.unregister(responseObserver);
	}
}
