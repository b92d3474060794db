/*
 * Static holder for the current activity and list view, which MessageHandler reads, plus one
 * shared MessageHandler created when the class loads.
 */
package mobi.dorbelio.android.core.ui;

import android.app.Activity;
import android.os.Handler;

public class ViewState
{
	static Activity activity = null;
	static AppListView listView = null;
	public static Handler handler = new MessageHandler();
	public static Activity getActivity()
	{
		return activity;
	}
	public static void setActivity(Activity activity)
	{
		ViewState.activity = activity;
	}
	public static void setListView(AppListView listView)
	{
		ViewState.listView = listView;
	}
   
}
