/*
 * Runs off the UI thread to fetch the billing plans from the backend with an HTTP GET. It parses
 * the JSON reply into BillingItem objects and hands them to the activity's commonObserver. The
 * query carries the stored user number, email and password, plus ostype=g. If the request itself
 * fails, the observer receives an empty list. Any later exception, such as a read or JSON error,
 * delivers null instead.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.models.BillingItem;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.project.common.JackdFactory;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

class FetchPlansThread extends Thread {
    final InAppBillingActivity activity;

    FetchPlansThread(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Starts empty so that a failed request or a non-200 code reports an empty list rather
            // than null.
            ArrayList billingItems = new ArrayList();
            String gatewayUris = Constants.backendUrl("https://www.app.example/j") + "/billing/plans?";
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
            gatewayUris = new StringBuilder(String.valueOf(gatewayUris)).toString();
            // The user number comes from the default shared preferences and defaults to 0, while
            // email and password default to empty. Each value is URL-encoded as UTF-8 so that
            // characters like & or spaces cannot break the query; for example, "a+b" becomes
            // "a%2Bb".
            gatewayUris = new StringBuilder(String.valueOf(gatewayUris)).append("userNo=").append(URLEncoder.encode("" + settings.getInt("UserNo", 0), "UTF-8")).toString();
            gatewayUris = new StringBuilder(String.valueOf(gatewayUris)).append("&").toString();
            gatewayUris = new StringBuilder(String.valueOf(gatewayUris)).append("email=").append(URLEncoder.encode("" + DorbelioSharedPreferences.getString(this.activity.getBaseContext(), "Email", ""), "UTF-8")).toString();
            gatewayUris = new StringBuilder(String.valueOf(gatewayUris)).append("&").toString();
            gatewayUris = new StringBuilder(String.valueOf(gatewayUris)).append("password=").append(URLEncoder.encode("" + DorbelioSharedPreferences.getString(this.activity.getBaseContext(), "Password", ""), "UTF-8")).toString();
            gatewayUris = new StringBuilder(String.valueOf(gatewayUris)).append("&").toString();
            gatewayUris = new StringBuilder(String.valueOf(gatewayUris)).append("ostype=g").toString();
            String content = "";
            HttpGet request = new HttpGet(gatewayUris);
            HttpClient httpClient = JackdFactory.getClient(new DefaultHttpClient());
            HttpResponse response;
            // A failure to execute the request is caught on its own: the observer gets the
            // still-empty list and the thread ends.
            try {
                response = httpClient.execute(request);
            } catch (Exception ex) {
                Loger.Print(ex);
                if (this.activity.commonObserver != null) {
                    this.activity.commonObserver.onSuccess(billingItems);
                }
                return;
            }
            // Reads the whole body line by line, rejoining the lines with "\n". InputStreamReader
            // is built without a charset, so it uses the platform default.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String readline = bufferedReader.readLine();
            while (readline != null) {
                content += readline + "\n";
                readline = bufferedReader.readLine();
            }
            Loger.LogW(this, "" + content);
            JSONObject json = new JSONObject(content);
            // The code field is read as a string and converted to an int. Any value other than 200
            // skips parsing but still reports success with an empty list.
            if (Numbers.getIntFromString(json.getString("code")) == 200) {
                JSONArray plans = json.getJSONArray("plans");
                for (int i = 0; i < plans.length(); i++) {
                    BillingItem billingItem = new BillingItem(plans.getJSONObject(i));
                    // Only items whose isValid() returns true are kept; invalid plans are silently
                    // skipped.
                    if (billingItem.isValid()) {
                        billingItems.add(billingItem);
                        Loger.LogW(this, billingItem.toString());
                    }
                }
            }
            // When no observer is set, the result is simply discarded.
            if (this.activity.commonObserver != null) {
                this.activity.commonObserver.onSuccess(billingItems);
            }
        } catch (Exception e) {
            Loger.Print(e);
            if (this.activity.commonObserver != null) {
                this.activity.commonObserver.onSuccess(null);
            }
        }
    }
}
