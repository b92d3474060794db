package mobi.dorbelio.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.models.MessageDetail;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.project.common.tool.Loger;

/**
 * Requests to the backend that answer on a worker thread through the listeners set here; a
 * listener set to null drops the answer.
 */
public class WebApi {
	public interface OnConnectionSuccessListener {
		void onConnectionSuccess(Object result);
	}

	public interface OnConnectionErrorListener {
		void onConnectionError(String result_string);
	}

	protected final Context context;
	protected volatile OnConnectionSuccessListener successListener = null;
	protected volatile OnConnectionErrorListener errorListener = null;

	public WebApi(Context context) {
		this.context = context;
	}

	public void setOnConnectionSuccessListener(OnConnectionSuccessListener listener) {
		successListener = listener;
	}

	public void setOnConnectionErrorListener(OnConnectionErrorListener listener) {
		errorListener = listener;
	}

	/**
	 * Fetches the messages between userNo and userNoFrom newer than maxMessageNo (m=ml), newest
	 * first, and hands them to the success listener as an ArrayList of MessageDetail.
	 */
	public void getMessageList(int userNo, String email, String password, int userNoFrom, int maxMessageNo) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("m", "ml"));
		params.add(new BasicNameValuePair("userNo", "" + userNo));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("userNoFrom", "" + userNoFrom));
		params.add(new BasicNameValuePair("maxMessageNo", "" + maxMessageNo));
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpPost httpPost = new HttpPost(Constants.backendUrl("https://www.chat-app.example/j"));
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpClient httpClient = new DefaultHttpClient();
					HttpResponse response = httpClient.execute(httpPost);
					JSONArray array = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
					ArrayList<MessageDetail> messages = new ArrayList<MessageDetail>();
					for (int i = 0; i < array.length(); i++)
						messages.add(new MessageDetail(array.getJSONObject(i)));
					OnConnectionSuccessListener listener = successListener;
					if (listener != null)
						listener.onConnectionSuccess(messages);
				} catch (Exception e) {
					Loger.Print(e);
					OnConnectionErrorListener listener = errorListener;
					if (listener != null)
						listener.onConnectionError("" + e.getMessage());
				}
			}
		}).start();
	}
}
