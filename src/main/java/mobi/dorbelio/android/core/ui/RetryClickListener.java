/*
 * Handles retry taps: when a network is available it shows the refresh message and rebuilds the
 * activity's content through ActivityHelper; otherwise it shows the network error.
 */
package mobi.dorbelio.android.core.ui;

import android.app.Activity;
import android.view.View;

import mobi.dorbelio.android.core.ActivityHelper;
import mobi.dorbelio.android.core.util.Constants2;
import mobi.dorbelio.android.core.util.DownloadUtils;

class RetryClickListener implements View.OnClickListener {
	final AppListView parent;
	final Activity activity;
	
	RetryClickListener(AppListView parent, Activity activity)
	{
		this.parent = parent;
		this.activity = activity;
	}
	public void onClick(View view) {
		if(DownloadUtils.getNetworkInfo(activity) != null )
		{
			DownloadUtils.showMessage(activity, Constants2.REFRESH_MESSAGE);
			ActivityHelper.setUpContent(activity);
		}
		else
		{
			DownloadUtils.showNetworkError(activity);
		}

	}
}
