/*
 * A login screen that, once an email and password are stored, hides the login form and posts them
 * to the backend from a background task on every resume. The task waits until the device
 * identifier is ready. It then sends the credentials with location, locale and device details and
 * reads a JSON reply. Code 100 stores the user number, the premium expiry time and a flag, then
 * opens the tabs. Code 402 clears the stored credentials and shows the form again. The activity's
 * progress field shares one dialog with the task. onCreate also shows the terms dialog while
 * AgreedTerms is false and counts launches.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.androidc.R;

import org.OpenUDID.OpenUDID_manager;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.project.common.JackdFactory;
import org.project.common.tool.Loger;

public class LoginActivity extends Activity {
	/**
	 * Set by the task's onPreExecute. onPause and onPostExecute dismiss it and reset it to null,
	 * but only while it is still showing.
	 */
	protected ProgressDialog progress = null;
	LinearLayout loginLayout;

	protected void DisplayAgreedTermsAlert(Context context) {
		// Skips the dialog while the activity is finishing, so it is never attached to a closing
		// window.
		if (!isFinishing()) {
			AlertDialog alertDialog;
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(context.getString(R.string.alert_Title_TermsOfService));
			alertDialog.setMessage(context.getString(R.string.alert_Message_TermsOfServiceText));
			// Back and outside touches cannot close the dialog, so the user must press Agree or
			// Disagree.
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			// setButton sets the first button and setButton2 the second, each with a listener that
			// is given this activity.
			alertDialog.setButton(context.getString(R.string.Agree), new AgreeTermsClickListener(this));
			alertDialog.setButton2(context.getString(R.string.Disagree), new DeclineTermsClickListener(this));
			alertDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		loginLayout = (LinearLayout) findViewById(R.id.login_linearlayout01);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The form is hidden only when both stored values are non-empty. If either is empty, the
		// form stays visible.
		if (DorbelioSharedPreferences.getString(getBaseContext(), "Email", "").length() > 0
				&& DorbelioSharedPreferences.getString(getBaseContext(), "Password", "").length() > 0) {
			loginLayout.setVisibility(View.GONE);
		}

		// Agree Terms and Service
		boolean agreeTerms = pref.getBoolean("AgreedTerms", false);
		if (agreeTerms == false) {
			DisplayAgreedTermsAlert(this);
		}

		// Count app launches
		SharedPreferences.Editor editor = pref.edit();
		// A missing count reads as 0, so the first launch stores 1. commit writes the value before
		// onCreate goes on.
		int launchCount = pref.getInt("LaunchCount", 0);
		launchCount++;
		editor.putInt("LaunchCount", launchCount);
		editor.commit();

		Button login_button = (Button) findViewById(R.id.login_button_login);
		login_button.setOnClickListener(new LoginClickListener(this));

		Button signup_button = (Button) findViewById(R.id.login_button_signup);
		signup_button.setOnClickListener(new OpenProfileClickListener(this));

		Button forgetpsw_button = (Button) findViewById(R.id.login_button_forgetpassword);
		forgetpsw_button.setOnClickListener(new ForgotPasswordClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();

		// If there is any progress indicator running on screen, hide it.
		if (progress != null) {
			if (progress.isShowing()) {
				progress.dismiss();
				progress = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// The layout is looked up again, and the form is hidden each time the screen returns with
		// credentials stored.
		loginLayout = (LinearLayout) findViewById(R.id.login_linearlayout01);

		if (DorbelioSharedPreferences.getString(getBaseContext(), "Email", "").length() > 0
				&& DorbelioSharedPreferences.getString(getBaseContext(), "Password", "").length() > 0) {
			loginLayout.setVisibility(View.GONE);
		}

		// Runs on every resume, so each return to this screen with stored credentials sends
		// another login request.
		sendLoginRequest();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	protected void sendLoginRequest() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		if (DorbelioSharedPreferences.getString(getBaseContext(), "Email", "").length() > 0
				&& DorbelioSharedPreferences.getString(getBaseContext(), "Password", "").length() > 0) {
			LoginActivity.LoginValidationTask loginTask = new LoginActivity.LoginValidationTask(this);
			// The argument 10 reaches doInBackground as params, which the task never reads.
			loginTask.execute(10);

		}
	}

	/**
	 * LoginValidation task class
	 * 
	 */
	public static final class LoginValidationTask extends AsyncTask<Integer, String, HttpResponse> {
		/**
		 * Holds a strong reference to the activity for the task's lifetime. Views, preferences and
		 * the progress dialog are all reached through it.
		 */
		final LoginActivity loginActivity;

		protected LoginValidationTask(LoginActivity activity) {
			super();
			loginActivity = activity;
		}

		/**
		 * Let's process the response if not null
		 * 
		 * @param response
		 *            - Server will send the result and we should know what is going on.
		 * */
		protected void ProcessLoginResponse(HttpResponse response) {
			// A null response, which SendLoginToServer returns when the post fails, cancels the
			// task. onCancelled then runs instead of onPostExecute.
			if (response != null) {
				try {
					BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					String line = "";
					String output = "";

					// Reads the whole body and adds a newline after each line, so a one-line JSON
					// reply becomes that line plus a newline. JSONObject accepts the trailing
					// newline.
					line = rd.readLine();
					while (line != null) {
						output += line + "\n";
						line = rd.readLine();
					}

					// output cannot be null here, so only an empty body takes the cancel branch.
					if (output != null && output.compareTo("") != 0) {
						JSONObject result = new JSONObject(output);
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(loginActivity.getBaseContext());
						SharedPreferences.Editor editor = pref.edit();
						// The code is compared as text: "100" is success, "402" means rejected
						// credentials, and anything else cancels.
						if (result.getString("code").compareTo("100") == 0) {
							// Store important information regarding user
							editor.putInt("UserNo", result.getInt("userNo"));
							// Treats the expiry string as GMT, so the stored millisecond value is
							// the same whatever the device's time zone.
							TimeZone timeZoneUTC = TimeZone.getTimeZone("GMT");

							SimpleDateFormat proExpireDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
									Locale.US);
							proExpireDateFormat.setTimeZone(timeZoneUTC);

							// An expiry in any other format throws ParseException before commit.
							// None of the success values are saved then, and the tabs are not
							// opened.
							Date RightNow = proExpireDateFormat.parse(result.getString("proExpireDate"));
							editor.putLong("ProExpireDate", RightNow.getTime());
							// Only the exact string "1" stores true. "0", "true" or an empty
							// string all store false.
							editor.putBoolean("DisableViewedBy", result.getString("disableViewedBy").compareTo("1") == 0 ? true : false);
							// The values are committed before the tabs open. The tabs are started
							// through runOnUiThread because this code runs on the worker thread.
							editor.commit();

							// Display the tabs
							loginActivity.runOnUiThread(new OpenTabViewRunnable(this));

						}
						// Invalid Login Detail
						else if (result.getString("code").compareTo("402") == 0) {
							// publishProgress hands the message to onProgressUpdate on the UI
							// thread, which shows the invalid-login alert.
							publishProgress("InvalidLoginInformation");
							// Re-set pref values and display Login Layout for
							// the next attempt
							DorbelioSharedPreferences.putString(loginActivity.getBaseContext(), "Email", "");
							DorbelioSharedPreferences.putString(loginActivity.getBaseContext(), "Password", "");
							editor.putInt("UserNo", 0);
							editor.commit();

							// The form is revealed through post, which runs the change on the UI
							// thread, because this method runs in doInBackground.
							LinearLayout ll = (LinearLayout) loginActivity.findViewById(R.id.login_linearlayout01);

							// Use the post method to change the element
							// visibility
							ll.post(new ShowLayoutRunnable(this, ll));
						}
						// Any other response code cancels the task
						else {
							// cancel(true) makes the task call onCancelled instead of
							// onPostExecute. That still hides the progress dialog.
							cancel(true);
						}
					} else {
						cancel(true);
					}
				} catch (ConnectTimeoutException cte) {
					// Every failure while reading or parsing the reply shows the same
					// connection-failed alert, and nothing is committed.
					AlertMessageFactory.displayAlert(loginActivity, AlertMessageType.ConnectionFailed, true);
				} catch (SocketException se) {
					AlertMessageFactory.displayAlert(loginActivity, AlertMessageType.ConnectionFailed, true);
				} catch (UnsupportedEncodingException uee) {
					AlertMessageFactory.displayAlert(loginActivity, AlertMessageType.ConnectionFailed, true);
				} catch (ParseException pe) {
					AlertMessageFactory.displayAlert(loginActivity, AlertMessageType.ConnectionFailed, true);
				} catch (IOException | JSONException ioe) {
					AlertMessageFactory.displayAlert(loginActivity, AlertMessageType.ConnectionFailed, true);
				}
			} else {
				cancel(true);
			}
		}

		/**
		 * Sends Login info to the server
		 * 
		 * @return returns Server response.
		 */
		protected HttpResponse SendLoginToServer() {

			/*
			 * Before going further the app makes sure that OpenUDID is successfully retrieved.
			 */
			while (!OpenUDID_manager.isInitialized()) {
				// Polls once a second with no limit, so the request waits until the identifier is
				// ready. An interruption is logged and polling goes on.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
					Loger.Print(ex);
				}
			}

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(loginActivity.getBaseContext());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("m", "l"));
			nameValuePairs.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(loginActivity.getBaseContext(), "Email", "")));
			nameValuePairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(loginActivity.getBaseContext(), "Password", "")));
			// Coordinates go as float text, for example "0.0" when no location is stored.
			nameValuePairs.add(new BasicNameValuePair("lat", pref.getFloat("Latitude", (float) 0.0) + ""));
			nameValuePairs.add(new BasicNameValuePair("lng", pref.getFloat("Longitude", (float) 0.0) + ""));
			nameValuePairs.add(new BasicNameValuePair("client_version", Constants.ClientVersion + ""));
			nameValuePairs.add(new BasicNameValuePair("osType", "g"));
			nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));

			// Device information fields
			nameValuePairs.add(new BasicNameValuePair("model", Build.MODEL));
			nameValuePairs.add(new BasicNameValuePair("systemName", Build.MANUFACTURER));
			nameValuePairs.add(new BasicNameValuePair("systemVersion", Build.VERSION.RELEASE));
			nameValuePairs.add(new BasicNameValuePair("device_token", pref.getString("device_token", "")));
			nameValuePairs.add(new BasicNameValuePair("device_id", OpenUDID_manager.getOpenUDID()));

			String url = Constants.backendUrl("https://www.app.example/j");
			HttpPost httppost = new HttpPost(url);
			HttpClient httpclient = JackdFactory.getClient(new DefaultHttpClient());
			HttpResponse response = null;
			try {
				// Add your data
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				// Execute HTTP Post Request
				response = httpclient.execute(httppost);
			} catch (Exception e) {
				// Any failure, including a timeout, is logged and reported through progress.
				// response stays null, so ProcessLoginResponse then cancels the task.
				Loger.Print(e);
				publishProgress("ConnectionFailed");
			}
			return response;
		}

		/**
		 * send request to server
		 */
		@Override
		protected HttpResponse doInBackground(Integer... params) {
			HttpResponse response = null;

			try {
				// The reply is processed here on the worker thread. The response is returned only
				// so it reaches onPostExecute or onCancelled.
				response = SendLoginToServer();
				// Let's process the response
				ProcessLoginResponse(response);
			} catch (Exception ex) {
				// A thrown exception is only logged, so the task still finishes and hides the
				// progress dialog.
				Loger.Print(ex);
			}

			return response;
		}

		@Override
		protected void onPostExecute(HttpResponse response) {
			// Hide progress
			try {
				// A dialog that is no longer showing is left in the field and not set to null.
				if (loginActivity.progress != null) {
					if (loginActivity.progress.isShowing()) {
						loginActivity.progress.dismiss();
						loginActivity.progress = null;
					}
				}
			} catch (Exception ex) {
				Loger.Print(ex);
			}
		}

		@Override
		protected void onCancelled(HttpResponse response) {
			// A cancelled login hides the progress as a finished one does
			onPostExecute(response);
		}

		@Override
		protected void onPreExecute() {
			// Display progress
			try {
				loginActivity.progress = new ProgressDialog(loginActivity);
				loginActivity.progress.setProgressStyle(3);
				String message = loginActivity.getString(R.string.loggingin);
				loginActivity.progress.setMessage(message);
				loginActivity.progress.show();
			} catch (Exception ex) {
				Loger.Print(ex);
			}
		}

		@Override
		protected void onProgressUpdate(String... progressMessage) {
			Loger.LogW(this, "Progress " + progressMessage[0]);
			// Only a single-message array is matched, ignoring case. Invalid credentials pass
			// false to displayAlert, and a failed connection passes true.
			if (progressMessage != null && (progressMessage.length == 1 && progressMessage[0].equalsIgnoreCase("InvalidLoginInformation"))) {
				AlertMessageFactory.displayAlert(loginActivity, AlertMessageType.InvalidLoginInformation, false);
			} else if (progressMessage != null && (progressMessage.length == 1 && progressMessage[0].equalsIgnoreCase("ConnectionFailed"))) {
				AlertMessageFactory.displayAlert(loginActivity, AlertMessageType.ConnectionFailed, true);
			}
		}
	}
}
