/*
 * Runnable that reports a purchase to the backend and then notifies the purchase observer. For a
 * PURCHASED state it posts a form with the user number, the stored email and password, product,
 * order id, a fixed quantity of 1 and the purchase time in GMT. If the response's code is "100",
 * the returned proExpireDate is stored as epoch milliseconds under ProExpireDate. It then calls
 * notifyPurchaseStateChange on ResponseHandler.observer under the ResponseHandler class lock. A
 * request failure or a caught read or JSON error returns early, so no notification is sent.
 */
package mobi.dorbelio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.project.common.tool.Loger;

class PurchaseVerifyTask implements Runnable {
    private final Context context;
    private final String developerPayload;
    private final String orderId;
    private final String productId;
    private final long purchaseTime;
    private final Consts.PurchaseState state;


    PurchaseVerifyTask(Consts.PurchaseState state, String productId, String orderId, long purchaseTime, String developerPayload, Context context) {
        this.state = state;
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
        this.context = context;
    }

    @Override
    public void run() {
        // Only PURCHASED triggers the server call; any other state goes straight to the
        // notification at the end.
        if (this.state == Consts.PurchaseState.PURCHASED) {
            // Quantity is always 1 here, since the constructor takes none.
            Log.i("ResponseHandler", "productId:" + this.productId + ", orderId:" + this.orderId + ", purchaseTime:" + (new Date(this.purchaseTime)).toString() + ", quantity:" + 1 + ", developerPayload:" + this.developerPayload);
            // The same formatter formats transactionDate and parses proExpireDate, so both use
            // yyyy-MM-dd HH:mm:ss in GMT.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            List params = new ArrayList();
            params.add(new BasicNameValuePair("m", "ta"));
            // A missing UserNo is sent as 0.
            params.add(new BasicNameValuePair("userNo", preferences.getInt("UserNo", 0) + ""));
            params.add(new BasicNameValuePair("email", DorbelioSharedPreferences.getString(this.context, "Email", "") + ""));
            params.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(this.context, "Password", "")));
            params.add(new BasicNameValuePair("productIdentifier", this.productId));
            params.add(new BasicNameValuePair("quantity", "1"));
            params.add(new BasicNameValuePair("transactionIdentifier", this.orderId));
            // purchaseTime is epoch milliseconds, so 0 would be sent as 1970-01-01 00:00:00.
            params.add(new BasicNameValuePair("transactionDate", dateFormat.format(new Date(this.purchaseTime))));
            HttpPost post = new HttpPost(Constants.backendUrl("https://www.app-server.example/j"));
            DefaultHttpClient client = new DefaultHttpClient();

            HttpResponse response;
            // Any failure building the entity or executing the request is logged, and run ends
            // without notifying the observer.
            try {
                post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                response = client.execute(post);
            } catch (Exception e) {
                Loger.Print(e);
                return;
            }

            if (response != null) {
                try {
                    // Each line is appended with a trailing newline, so an empty body stays empty
                    // and no JSON parse is attempted.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String body = "";
                    String line = reader.readLine();

                    while (line != null) {
                        body = body + line + "\n";
                        line = reader.readLine();
                    }

                    if (body.length() > 0) {
                        JSONObject json = new JSONObject(body);
                        // A missing code throws JSONException, caught below. Any code other than
                        // 100 leaves the stored expiry untouched.
                        if (json.getString("code").equalsIgnoreCase("100")) {
                            SharedPreferences.Editor editor = preferences.edit();

                            try {
                                // An unparsable date becomes an unchecked exception that escapes
                                // run before commit, so nothing is stored.
                                editor.putLong("ProExpireDate", dateFormat.parse(json.getString("proExpireDate")).getTime());
                            } catch (ParseException parseException) {
                                throw new RuntimeException(parseException);
                            }

                            editor.commit();
                        }
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException from reading the entity is rethrown unchecked,
                    // ending run without a notification.
                    throw new RuntimeException(e);
                } catch (ConnectTimeoutException e) {
                    // Timeouts, socket and other I/O errors, and JSON errors all return quietly,
                    // which also skips the notification.
                    return;
                } catch (SocketException e) {
                    return;
                } catch (IOException e) {
                    return;
                } catch (JSONException e) {
                    return;
                }
            }
        }

        // Reached when the state is not PURCHASED or verification finished without error. The
        // class lock keeps the null check and the call together against other code synchronising
        // on ResponseHandler.class.
        synchronized (ResponseHandler.class) {
            if (ResponseHandler.observer != null) {
                ResponseHandler.observer.notifyPurchaseStateChange(this.state, this.productId, 1, this.purchaseTime, this.developerPayload);
            }

        }
    }
}
