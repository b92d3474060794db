/*
 * Background check of whether the viewed member is a match, with a progress dialog shown
 * meanwhile. onPreExecute creates the dialog and stores it in the activity's progress field.
 * doInBackground runs runMatchCheck, which calls checkForMatch, which uses postRequest to send the
 * stored credentials and the target UserNo. A JSON reply whose code is "101" triggers
 * publishProgress, and onProgressUpdate then shows the match-found alert on the UI thread. Whether
 * the task finishes or is cancelled, dismissProgress closes the dialog through the same shared
 * field.
 */
package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.project.common.tool.Loger;

final class MatchCheckTask extends AsyncTask {
    /**
     * The member screen this check runs for; its UserNo is the request target, and its progress
     * field holds the dialog this task shows and dismisses.
     */
    final mobi.dorbelio.android.MemberViewActivity activity;

    MatchCheckTask(mobi.dorbelio.android.MemberViewActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Always returns 0, because the outcome is reported through publishProgress and not through
     * the result.
     */
    protected Integer runMatchCheck(Integer... params) {
        this.checkForMatch();
        return 0;
    }

    /**
     * Builds the form fields from the user's stored UserNo, email and password, plus the viewed
     * member's UserNo, and posts them UTF-8 encoded. Returns the response, or null if encoding or
     * execution throws; the exception is logged.
     */
    protected HttpResponse postRequest(String url) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
        List params = new ArrayList();
        params.add(new BasicNameValuePair("m", "sm"));
        // A missing UserNo preference is sent as "0".
        params.add(new BasicNameValuePair("userNo", settings.getInt("UserNo", 0) + ""));
        params.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(this.activity.getBaseContext(), "Email", "") + ""));
        params.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(this.activity.getBaseContext(), "Password", "")));
        params.add(new BasicNameValuePair("targetUserNo", this.activity.UserNo + ""));
        params.add(new BasicNameValuePair("type", "2"));
        HttpPost post = new HttpPost(url);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = null;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            response = client.execute(post);
        }
        catch(Exception e) {
            Loger.Print(e);
        }

        return response;
    }

    /**
     * Reads the whole body line by line, adding a newline after each line, then parses it as JSON.
     * Progress is published only when the code field equals "101". An empty body, a missing code,
     * another code, or any read or parse error ends without an alert.
     */
    protected void checkForMatch() {
        HttpResponse response = this.postRequest(Constants.backendUrl("https://www.app.example/j"));
        if(response != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String body = "";
                String line = reader.readLine();
                while(true) {
                    if(line == null) {
                        break;
                    }

                    body = body + line + "\n";
                    line = reader.readLine();
                }

                if(body.length() <= 0) {
                    return;
                }

                JSONObject json = new JSONObject(body);
                if(!json.has("code")) {
                    return;
                }

                if(json.getString("code").compareTo("101") != 0) {
                    return;
                }

                // Hands control to onProgressUpdate on the UI thread, so the alert is never shown
                // from the background thread.
                this.publishProgress(new Void[0]);
            }
            catch(Exception e) {
                Loger.Print(e);
            }
        }
        else {
            // With no response the task cancels itself, so the framework calls onCancelled instead
            // of onPostExecute; both of them dismiss the dialog.
            this.cancel(true);
        }
    }

    /**
     * Closes the dialog only if it still exists and is showing, then clears the shared field so a
     * later task starts from null.
     */
    protected void dismissProgress(Integer result) {
        if(this.activity.progress != null && this.activity.progress.isShowing()) {
            this.activity.progress.dismiss();
            this.activity.progress = null;
        }
    }

    /**
     * Runs on the UI thread; the published values carry no data.
     */
    protected void showMatchFoundAlert(Void... values) {
        super.onProgressUpdate(values);
        AlertMessageFactory.displayAlert(this.activity, AlertMessageType.MatchFound, false);
    }

    /**
     * The whole network check runs here on a background thread; the 0 it returns is passed on to
     * onPostExecute.
     */
    protected Object doInBackground(Object[] params) {
        return this.runMatchCheck();
    }

    protected void onCancelled(Object result) {
        this.dismissProgress((Integer) result);
    }

    protected void onPostExecute(Object result) {
        this.dismissProgress((Integer) result);
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog must be stored in the activity's
     * field, because that is where dismissProgress looks for it.
     */
    protected void onPreExecute() {
        this.activity.progress = new ProgressDialog(this.activity);
        this.activity.progress.setMessage(this.activity.getString(R.string.SendingRequestPleaseWait));
        this.activity.progress.show();
    }

    /**
     * Raw AsyncTask signature; the values arrive as the Void[] array given to publishProgress, so
     * the cast holds.
     */
    protected void onProgressUpdate(Object[] values) {
        this.showMatchFoundAlert((Void[]) values);
    }
}
