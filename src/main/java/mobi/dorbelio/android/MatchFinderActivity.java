/*
 * Shows one candidate member at a time, fetches candidates from a backend with form-encoded HTTP
 * POSTs, and sends the user's answers about them. onResume starts a MatchFindingTask when there is
 * no current member, the main text is empty or Constants.configChanged is set. The task posts the
 * filters stored in SharedPreferences, parses the JSON reply into the shared member field and
 * posts UI work back through the activity's handler. InterestedRequestTask sends a request about
 * the current member, counting requests per day for non-pro users, and posts either an alert or a
 * new search. The isLoadingMatch flag and the progress field are shared between the activity and
 * MatchFindingTask so that onResume does not start a second search while one is loading.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.LocationServiceManager;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

public class MatchFinderActivity extends Activity {
	/**
	 * Current candidate, replaced by MatchFindingTask and read by InterestedRequestTask and the
	 * profile menu item; null makes onResume search again.
	 */
	protected Member member = null;
	protected TextView textViewMain;
	/**
	 * Sent unchanged as the type parameter by InterestedRequestTask.
	 */
	protected int MatchType = 0;
	/**
	 * Created along with the activity on the main thread, so runnables the tasks post from
	 * doInBackground run on the UI thread.
	 */
	protected Handler handler = new Handler();
	/**
	 * Set in onResume just before a search starts and cleared in MatchFindingTask.onPostExecute;
	 * while true, onResume starts no new search.
	 */
	protected boolean isLoadingMatch = false;
	/**
	 * Created by MatchFindingTask.onPreExecute; whichever of onPause or onPostExecute runs first
	 * dismisses it and sets it to null, so the other one skips it.
	 */
	protected ProgressDialog progress = null;
	
	/**
	 * applyDimension multiplies by the screen density and the cast truncates, e.g. 10 dip at
	 * density 1.5 gives 15 px, and 3 dip at 1.5 gives 4.5, which becomes 4.
	 */
	public static int dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
	protected void DisplayMatchAlert(Context context, AlertMessageType messageType) {
		// Showing a dialog on a finishing activity can fail, so the alert is skipped in that case.
		if (!this.isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.setTitle(AlertMessageFactory.getTitle(context, messageType));
			// Not cancelable by back or an outside touch, so the user must press the button, which
			// runs MatchFindingDialogClickListener.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(AlertMessageFactory.getMessage(context, messageType));
			dialog.setButton(context.getString(R.string.ok), new MatchFindingDialogClickListener(this));
			dialog.show();
		}
	}
	
	protected void QuotaReachedAlert(Context context) {
		if (!this.isFinishing()) {
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.setTitle(context.getString(R.string.alert_Title_QoutaReached));
			dialog.setMessage(context.getString(R.string.alert_Message_QoutaReached));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setButton(context.getString(R.string.ok), new NoOpDialogClickListener(this));
			// setButton is the positive button and setButton2 the negative one, giving a plain OK
			// next to a button that opens billing.
			dialog.setButton2(context.getString(R.string.dorbelio_pro), new OpenBillingDialogClickListener(this));
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 1 from a screen started for a result drops the member, so the next onResume
		// searches for a new one.
		if (resultCode == 1) {
			member = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.match);
		
		textViewMain = (TextView)findViewById(R.id.MatchFinder_TextView_MainText);
		
		Button button = (Button)findViewById(R.id.MatchFinder_Button_NotInterested);
		button.setOnClickListener(new NotInterestedClickListener(this));
		
		button = (Button)findViewById(R.id.MatchFinder_Button_Interested);
		button.setOnClickListener(new InterestedClickListener(this));
		
		button = (Button)findViewById(R.id.MatchFinder_Button_Skip);
		button.setOnClickListener(new SkipClickListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.match_menu, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean hasHandledEvent = true;
		
		switch (item.getItemId()) {
			case R.id.match_menu_filter:
				Intent intent = new Intent(this, FilterActivity.class);
				// Extra mode 1 is passed on to FilterActivity.
				intent.putExtra("mode", 1);
				startActivity(intent);
				
			    Constants.hasLaunchedActivity = true;
				break;
			case R.id.match_menu_profile:
				// The profile screen needs a loaded member; without one the item is still reported
				// as handled.
				if (member != null) {
					intent = new Intent(this, MemberViewActivity.class);
				    intent.putExtra("UserNo", member.UserNo);
				    intent.putExtra("activity", "MatchFinderActivity");
				    // Request code 0 brings the result back to onActivityResult.
				    startActivityForResult(intent, 0);
				    Constants.hasLaunchedActivity = true;
				}
				break;
			case R.id.match_menu_scene:
				intent = new Intent(this, SceneSelectorActivity.class);
				startActivity(intent);
			    Constants.hasLaunchedActivity = true;
				break;
			default:
				hasHandledEvent = false;
		}
		
		return hasHandledEvent;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The dialog is dismissed so it does not outlive the activity's window; setting the field
		// to null makes MatchFindingTask.onPostExecute skip it.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The filter, scene, place and block screens set configChanged: search again with them.
		if ((Constants.configChanged || member == null || member.UserNo == 0 || textViewMain.getText().toString().length() == 0) && !isLoadingMatch) {
			// The flag is set before execute, so a second resume before the task's onPostExecute
			// does not start another search.
			isLoadingMatch = true;
			MatchFinderActivity.MatchFindingTask task = new MatchFinderActivity.MatchFindingTask(this);
			// The argument 10 is ignored, because doInBackground does not read its parameters.
			task.execute(10);
		}
		
		ImageButton menuButton = (ImageButton)findViewById(R.id.match_menu_button);
		// Click listeners are attached on each resume, not only in onCreate.
		menuButton.setOnClickListener(new mobi.dorbelio.android.OpenMenuClickListener(this));
		
		ImageButton match = (ImageButton)findViewById(R.id.match_picture_match);
		match.setOnClickListener(new mobi.dorbelio.android.OpenPictureMatchClickListener(this));
		
		LocationServiceManager manager = LocationServiceManager.getInstance(this);
		manager.updateLocation();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
				
		// Paired with onEndSession in onStop so each visible period is one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Sends an interest request about activity.member off the UI thread and posts the outcome back
	 * through activity.handler.
	 */
	public static class InterestedRequestTask extends AsyncTask<Integer, Void, Integer> {
			final MatchFinderActivity activity;
			/**
			 * The task's own dialog, separate from activity.progress, so onPause does not dismiss
			 * it.
			 */
			protected ProgressDialog progress;
		
			protected InterestedRequestTask(MatchFinderActivity activity) {
				this.activity = activity;
			}
		
			protected void SendRequest() {
				try {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					SharedPreferences.Editor editor = prefs.edit();
				
					// Non-pro users get a daily quota of match requests
					if (prefs.getLong("ProExpireDate", 0) < new Date().getTime()) {
						// 86400000 ms is 24 hours; once the stored window start is older than
						// that, a new window starts now with a count of 0.
						if (prefs.getLong("MatchDate", 0) < new Date().getTime() - 86400000) {
							editor.putLong("MatchDate",  new Date().getTime());
							editor.putInt("MatchCount",  0);
							editor.commit();
						} else {
							// Trace: the first request of a window resets the count to 0 and
							// raises it to 1; the next 20 see 1 to 20 and pass; the 22nd sees 21
							// and gets the quota alert, so 21 requests fit in a window.
							if (prefs.getInt("MatchCount", 0) > 20) {
								activity.handler.post(new QuotaReachedRunnable(this));
								return;
							}
						}
					}
				
					// The count rises for pro users too, and before the network call, so a request
					// that later fails still counts.
					editor.putInt("MatchCount",  prefs.getInt("MatchCount", 0) + 1);
					editor.commit();
				
					// Without a valid target user number nothing is sent and the task cancels
					// itself.
					if (activity.member.UserNo > 0) {
						HttpResponse response = null;
					
						List<NameValuePair> params = new ArrayList<NameValuePair>();
					
						params.add(new BasicNameValuePair("m", "sm"));
						params.add(new BasicNameValuePair("userNo", ""+prefs.getInt("UserNo", 0)));
						params.add(new BasicNameValuePair("email", ""+DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
						params.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "")));
						params.add(new BasicNameValuePair("targetUserNo", ""+activity.member.UserNo));
						params.add(new BasicNameValuePair("type", ""+activity.MatchType));
					
						HttpPost request = new HttpPost(Constants.backendUrl("https://www.service.example/j"));
						HttpClient client = new DefaultHttpClient();
					
						try {
							// If encoding or execution throws, the exception is logged and the
							// method returns; onPostExecute still dismisses the dialog.
							request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
							response = client.execute(request);
						} catch (Exception e) {
							Loger.Print(e);
							return;
						}
					
						if (response == null) {
							return;
						}
					
						String responseString = "";
						// Lines are joined with a trailing newline; an empty body skips parsing
						// and posts nothing.
						BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					
						String line = reader.readLine();
					
						while (line != null) {
							responseString += line + "\n";
							line = reader.readLine();
						}
					
						if (responseString.length() > 0) {
							JSONObject jobject = new JSONObject(responseString);
						
							// Only code 101 posts the match-found alert; any other code, or none,
							// posts the runnable that starts a new search.
							if (jobject.has("code") && jobject.getString("code").compareTo("101") == 0) {
								activity.handler.post(new MatchFoundAlertRunnable(this));
							} else {
								activity.handler.post(new StartMatchFindingRunnable(this));
							}
						}
					} else {
						try {
							this.cancel(true);
						} catch (Exception e) {
							Loger.Print(e);
						}
					}
				} catch (Exception e) {
					// I/O and JSON errors end up here and are only logged, so the task still
					// completes normally.
					Loger.Print(e);
				}
			}
		
			@Override
			protected Integer doInBackground(Integer... params) {
				// The returned 0 is not used by onPostExecute.
				SendRequest();
			
				return 0;
			}
		
			@Override
			protected void onPostExecute(Integer result) {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
					progress = null;
				}
			}
		
			@Override
			protected void onPreExecute() {
				try {
					// If the activity's window is gone, show can throw; the exception is logged
					// and the request still runs.
					progress = new ProgressDialog(activity);
					progress.setMessage(activity.getString(R.string.SendingRequest));
					progress.show();
				} catch (Exception e) {
					Loger.Print(e);
				}
			}
		}

	/**
	 * Fetches the next candidate with the stored filters, fills activity.member from the JSON
	 * reply and posts the binding or no-more-matches runnable to the UI thread.
	 */
	public static class MatchFindingTask extends AsyncTask<Integer, Void, Integer> {
			final MatchFinderActivity activity;
		
			protected MatchFindingTask(MatchFinderActivity activity) {
				this.activity = activity;
			}
		
			protected void ProcessMatchFindingResponse(HttpResponse response) {
				try {
					if (response == null) {
						this.cancel(true);
						return;
					}
				
					String responseString = "";
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				
					String line = reader.readLine();
				
					while (line != null) {
						responseString += line + "\n";
						line = reader.readLine();
					}
				
					if (responseString.length() > 0) {
						JSONObject jobject = new JSONObject(responseString);
					
						// Code 102 means no candidate; code 100 carries one; other codes do
						// nothing. A missing code key makes the second getString throw, and the
						// catch drops the reply.
						if (jobject.has("code") && jobject.getString("code").compareTo("102") == 0) {
							activity.handler.post(new ShowNoMoreMatchesRunnable(this));
						} else if (jobject.getString("code").compareTo("100") == 0) {
							// The member is replaced before its fields are read, so a missing key
							// or bad date throws part way, leaves a partly filled member and posts
							// no bind runnable.
							activity.member = new Member();
							activity.member.UserNo = Numbers.getIntFromString(jobject.getString("userNo"));
							activity.member.FirstName = jobject.getString("firstName");
							activity.member.LastName = jobject.getString("lastName");
							activity.member.Age = Numbers.getIntFromString(jobject.getString("age"));
							activity.member.HeightInInch = Numbers.getIntFromString(jobject.getString("heightInInch"));
							activity.member.HeightInCm = Numbers.getIntFromString(jobject.getString("heightInCm"));
							activity.member.WeightInLb = Numbers.getIntFromString(jobject.getString("weightInLb"));
							activity.member.WeightInKg = Numbers.getIntFromString(jobject.getString("weightInKg"));
							activity.member.Ethniciy = jobject.getInt("ethnicity");
							activity.member.ProfileText = jobject.getString("profileText");
							activity.member.PublicPicture1 = Numbers.getIntFromString(jobject.getString("publicPicture1"));
							activity.member.PublicPicture2 = Numbers.getIntFromString(jobject.getString("publicPicture2"));
							activity.member.PublicPicture3 = Numbers.getIntFromString(jobject.getString("publicPicture3"));
							activity.member.PrivatePicture1 = Numbers.getIntFromString(jobject.getString("privatePicture1"));
							activity.member.PrivatePicture2 = Numbers.getIntFromString(jobject.getString("privatePicture2"));
							activity.member.LocationText = jobject.getString("location");
							activity.member.Activities = jobject.getString("activities");
							activity.member.Interests = jobject.getString("interests");
							activity.member.Music = jobject.getString("music");
							activity.member.Movies = jobject.getString("movies");
							activity.member.Books = jobject.getString("books");
							activity.member.Latitude = jobject.getDouble("lat");
							activity.member.Longitude = jobject.getDouble("lng");
						
							// lastLoginDate is parsed as GMT in the yyyy-MM-dd HH:mm:ss pattern,
							// independent of the device time zone.
							TimeZone timeZone = TimeZone.getTimeZone("GMT");
					    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    	sdf.setTimeZone(timeZone);
				    	
					    	activity.member.LastLoginDate = sdf.parse(jobject.getString("lastLoginDate"));
						
							// Posted only after every field has been read, so the UI thread binds
							// a complete member.
							activity.handler.post(new BindMemberViewRunnable(this));
						}
					}
				} catch (Exception ex) {
					// Unreadable or incomplete responses are ignored
				}
			}
		
			protected void SendMatchRequest() {
				HttpResponse response = null;
			
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
			
				List<NameValuePair> params = new ArrayList<NameValuePair>();
			
				params.add(new BasicNameValuePair("m", "up"));
				params.add(new BasicNameValuePair("userNo", ""+prefs.getInt("UserNo", 0)));
				params.add(new BasicNameValuePair("email", ""+DorbelioSharedPreferences.getString(activity.getBaseContext(), "Email", "")));
				params.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(activity.getBaseContext(), "Password", "")));
				// Coordinates come from preferences as floats, defaulting to 0, and are sent as
				// their decimal string form.
				params.add(new BasicNameValuePair("lat", ""+prefs.getFloat("Latitude", 0f)));
				params.add(new BasicNameValuePair("lng", ""+prefs.getFloat("Longitude", 0f)));
				params.add(new BasicNameValuePair("scene", ""+prefs.getInt("filter_scene", 0)));
			
				// YES when the stored pro expiry is earlier than now, including the default 0.
				params.add(new BasicNameValuePair("isProExpired", prefs.getLong("ProExpireDate", 0) < new Date().getTime() ? "YES" : "NO"));
				// Defaults: filter active, age 18 to 99, and 0 for the weight and height limits.
				params.add(new BasicNameValuePair("isFilterActive", prefs.getBoolean("filter_active", true) ? "YES" : "NO"));
				params.add(new BasicNameValuePair("match", "YES"));
				params.add(new BasicNameValuePair("minAge", ""+prefs.getInt("filter_min_age", 18)));
				params.add(new BasicNameValuePair("maxAge", ""+prefs.getInt("filter_max_age", 99)));
				params.add(new BasicNameValuePair("minWeight", ""+prefs.getInt("filter_min_weight", 0)));
				params.add(new BasicNameValuePair("maxWeight", ""+prefs.getInt("filter_max_weight", 0)));
				params.add(new BasicNameValuePair("ethnicity", ""+Utilities.getEthnicityFilter(activity)));
				params.add(new BasicNameValuePair("minHeight", ""+prefs.getInt("filter_min_height", 0)));
				params.add(new BasicNameValuePair("maxHeight", ""+prefs.getInt("filter_max_height", 0)));
				params.add(new BasicNameValuePair("isMetric", prefs.getBoolean("isMetric", false) ? "YES" : "NO"));
			
				HttpPost request = new HttpPost(Constants.backendUrl("https://www.service.example/j"));
				HttpClient client = new DefaultHttpClient();
			
				try {
					request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					response = client.execute(request);
				} catch (Exception e) {
					Loger.Print(e);
					return;
				}
			
				// Reached only when execute returned without throwing.
				ProcessMatchFindingResponse(response);
			}
		
			@Override
			protected Integer doInBackground(Integer... params) {
				SendMatchRequest();
			
				// The returned 1 is not read by onPostExecute.
				return 1;
			}
		
			@Override
			protected void onPostExecute(Integer result) {
				if (activity.progress != null && activity.progress.isShowing()) {
					activity.progress.dismiss();
					activity.progress = null;
				}
			
				// Cleared last, so the next onResume may start a search again.
				activity.isLoadingMatch = false;
			}
		
			@Override
			protected void onPreExecute() {
				try {
					// Stored on the activity rather than the task so that onPause can dismiss it
					// too.
					activity.progress = new ProgressDialog(activity);
					activity.progress.setMessage(activity.getString(R.string.FindingMatch));
					activity.progress.show();
				} catch (Exception e) {
					Loger.Print(e);
				}
			}
		}
}
