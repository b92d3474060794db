/*
 * Sends stored statistics plus the version code and platform in the background through
 * JsonApiClient.fetchInfo. When the send fails or the reply code is not zero, it keeps the whole
 * payload with DimenUtil.saveStats.
 */
package mobi.dorbelio.android.api2;

import android.content.Context;
import android.os.AsyncTask;

import mobi.dorbelio.android.common.util.DimenUtil;

class SendStatsTask extends AsyncTask<Void, Void, ApiResult> {

	private Context context;
	private StringBuffer buffer;
	private int versionCode;
 	private int platform;
	final ApiOwner owner;
	
	public SendStatsTask(ApiOwner owner, Context context, int versionCode,
			int platform) {
		super();
		this.owner = owner;
		this.context = context;
		this.versionCode = versionCode;
		this.platform = platform;
	}

	/**
	 * With stored "a", versionCode 12 and platform 1 the payload is "a;12,1", and with nothing
	 * stored it is "12,1". After one failure the saved "a;12,1" becomes the stored part, so the
	 * next payload is "a;12,1;12,1".
	 */
	protected ApiResult doRequest(Void... params) {		
		JsonApiClient client = JsonApiClient.getInstance(context);
		buffer = new StringBuffer();
		
		String value = DimenUtil.getStoredStats(context);
		
		if (!"".equals(value)) {
			buffer.append(value);
			buffer.append(";");
		}
		
		buffer.append(versionCode);		
		buffer.append(",");
		buffer.append(platform);
		
		return client.fetchInfo(buffer.toString());		
	}

	protected void onResult(ApiResult result) {
		super.onPostExecute(result);
		if(result == null || (result != null && result.code != 0)){
			DimenUtil.saveStats(context, buffer == null ? null :buffer.toString());			
		}
	}
	
	@Override
	protected ApiResult doInBackground(Void... params) {
		return doRequest(params);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		onResult(result);
	}
}
