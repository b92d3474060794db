package mobi.dorbelio.android.core;

import android.app.Activity;
import android.os.Message;

import mobi.dorbelio.android.core.ui.AppListView;
import mobi.dorbelio.android.core.ui.ViewState;
import mobi.dorbelio.android.core.util.Constants2;

/**
 * The host activity's part of the app wall.
 */
public class ActivityHelper
{
	/**
	 * Makes a new AppListView the activity's content, showing the spinner, and has the handler
	 * (message 6) load the app list into it.
	 */
	public static void setUpContent(Activity activity)
	{
		AppListView listView = new AppListView(activity);
		ViewState.setActivity(activity);
		ViewState.setListView(listView);
		activity.setContentView(listView);
		listView.showLoading();
		Message message = ViewState.handler.obtainMessage(6, new String[] {Constants2.APP_LIST_URL});
		ViewState.handler.sendMessage(message);
	}
}
