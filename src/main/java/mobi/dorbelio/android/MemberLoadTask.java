/*
 * Background task that fetches one member's profile from the backend, parses the JSON into a new
 * Member stored on the activity, then posts MemberDetailsUpdater to the activity's handler to fill
 * the screen. A progress dialog is created in onPreExecute and closed in both onPostExecute and
 * onCancelled, so it goes away whether the task finishes or is cancelled. doInBackground makes a
 * request only when the activity's CurrentTask is LoadUserProfile; any other value returns 0 at
 * once. Parse and read errors are logged, the screen stays unfilled, and onPostExecute still
 * closes the dialog.
 */
package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

final class MemberLoadTask extends AsyncTask<Integer, Integer, Integer> {

    /**
     * Shared with MemberDetailsUpdater and the picture listeners, which read member and handler
     * from it.
     */
    final MemberViewActivity activity;

    MemberLoadTask(MemberViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns 0 in every case; the result only reaches dismissProgress, which does not use it.
     */
    private Integer runTask(Integer... vals) {
        switch (activity.CurrentTask) {
            case LoadUserProfile:
                fetchMemberProfile();
                break;
            default:
                break;
        }
        return 0;
    }

    public void fetchMemberProfile() {
        // A null response cancels the task, so onCancelled closes the dialog instead of
        // onPostExecute.
        HttpResponse response = activity.sendGeneralRequest(Constants.backendUrl("https://www.service.example/j"), "up");
        if (response != null) {
            try {
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                StringBuffer result = new StringBuffer();
                String line = "";

                line = rd.readLine();

                // Every line read gets a newline appended, so a body with at least one line is
                // never empty.
                while (line != null) {
                    result.append(line + "\n");

                    line = rd.readLine();
                }

                JSONObject jObject;

                // Only a body with no lines gives an empty string and cancels; a single blank line
                // yields a newline and goes on to JSON parsing.
                if (result == null || result.toString().compareTo("") == 0) {
                    cancel(true);
                    return;
                }

                // JSONObject throws on text that is not a JSON object, and each get call throws on
                // a missing key; either way the rest is skipped and the outer catch logs it.
                jObject = new JSONObject(result.toString());

                // The new Member replaces the activity's previous one before its fields are
                // filled, so a failure part way leaves a partly filled member on the activity.
                activity.member = new Member();
                // Most numeric fields arrive as strings and go through Numbers.getIntFromString;
                // age is read with getInt and the coordinates with getDouble.
                activity.member.UserNo = Numbers.getIntFromString(jObject.getString("userNo"));
                activity.member.FirstName = jObject.getString("firstName");
                activity.member.LastName = jObject.getString("lastName");
                activity.member.Age = jObject.getInt("age");
                activity.member.HeightInInch = Numbers.getIntFromString(jObject.getString("heightInInch"));
                activity.member.HeightInCm = Numbers.getIntFromString(jObject.getString("heightInCm"));
                activity.member.WeightInLb = Numbers.getIntFromString(jObject.getString("weightInLb"));
                activity.member.WeightInKg = Numbers.getIntFromString(jObject.getString("weightInKg"));
                activity.member.Ethniciy = Numbers.getIntFromString(jObject.getString("ethnicity"));
                activity.member.ProfileText = jObject.getString("profileText");
                activity.member.PublicPicture1 = Numbers.getIntFromString(jObject.getString("publicPicture1"));
                activity.member.PublicPicture2 = Numbers.getIntFromString(jObject.getString("publicPicture2"));
                activity.member.PublicPicture3 = Numbers.getIntFromString(jObject.getString("publicPicture3"));
                activity.member.PrivatePicture1 = Numbers.getIntFromString(jObject.getString("privatePicture1"));
                activity.member.PrivatePicture2 = Numbers.getIntFromString(jObject.getString("privatePicture2"));
                activity.member.LocationText = jObject.getString("location");
                activity.member.Activities = jObject.getString("activities");
                activity.member.Interests = jObject.getString("interests");
                activity.member.Music = jObject.getString("music");
                activity.member.Movies = jObject.getString("movies");
                activity.member.Books = jObject.getString("books");
                // Unlocked only when the value is exactly the string 1; any other text, such as
                // true, counts as locked.
                activity.member.IsPrivatePictureUnlocked = jObject.getString("isPrivatePictureUnlocked").equals("1");
                activity.member.Latitude = jObject.getDouble("lat");
                activity.member.Longitude = jObject.getDouble("lng");

                // The last login time is read as GMT in the form yyyy-MM-dd HH:mm:ss, so the
                // stored Date does not depend on the device time zone.
                TimeZone tz = TimeZone.getTimeZone("GMT");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formatter.setTimeZone(tz);

                String dateInString = jObject.getString("lastLoginDate");
                Date date;
                try {
                    date = formatter.parse(dateInString);
                    activity.member.LastLoginDate = date;
                } catch (ParseException e) {
                    // The ParseException is rethrown unchecked, the outer catch logs it, and the
                    // updater is not posted.
                    throw new RuntimeException(e);
                }

                // This method runs on the worker thread from doInBackground, so the view work is
                // posted to the activity's handler rather than done here.
                activity.handler.post(new MemberDetailsUpdater(this));
            } catch (Exception ex) {
                Loger.Print(ex);
            }
        } else {
            cancel(true);
        }
    }

    /**
     * Closes the dialog at most once, since the field is nulled after dismiss; any exception from
     * dismissing is swallowed, and result is not used.
     */
    protected void dismissProgress(Integer result) {
        try {
            if (activity.progress != null && activity.progress.isShowing()) {
                activity.progress.dismiss();
                activity.progress = null;
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    protected Integer doInBackground(Integer... vals) {
        return runTask(vals);
    }

    @Override
    protected void onCancelled(Integer result) {
        // A null or empty response cancels the task; the dialog is closed here as well.
        dismissProgress(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        dismissProgress(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so the dialog is showing before the request starts; it is
        // kept on the activity for dismissProgress to close.
        activity.progress = new ProgressDialog(activity);
        activity.progress.setMessage(activity.getString(R.string.LoadingPleaseWait));
        activity.progress.show();
    }
}
