/*
 * Loads the wall's app list on a background thread and hands it to the list view on the main
 * thread: doInBackground fetches the JSON and parses it into AppInfo objects, turning any failure
 * into null, and onPostExecute either sets the items or shows the error.
 */
package mobi.dorbelio.android.core.util;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.core.model.AppInfo;
import mobi.dorbelio.android.core.ui.AppListView;

/**
 * Reads the app list (a JSON array of apps) from the address in args[0] and shows it in the list
 * view; without a list the network error shows and the retry button stays.
 */
public class PackageTask extends AsyncTask<Void, Void, List>
{
	private final Activity activity;
	private final AppListView listView;
	private final String[] args;

	public PackageTask(Activity activity, AppListView listView, String[] args)
	{
		this.activity = activity;
		this.listView = listView;
		this.args = args;
	}

	@Override
	protected List doInBackground(Void... params)
	{
		try
		{
			// Only args[0] is read, and the connection waits at most 5 seconds to connect.
			HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
			connection.setConnectTimeout(5000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, count);
			}
			in.close();
			// The whole body is buffered and decoded as UTF-8 before parsing.
			JSONArray array = new JSONArray(body.toString("UTF-8"));
			List apps = new ArrayList();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject item = array.getJSONObject(i);
				AppInfo app = new AppInfo();
				// The id is required: a missing or non-integer id throws and the whole list is
				// dropped, while each other field is null when absent.
				app.id = item.getInt("id");
				app.title = item.optString("title", null);
				app.name = item.optString("name", null);
				app.packageName = item.optString("packageName", null);
				app.iconUrl = item.optString("iconUrl", null);
				app.url = item.optString("url", null);
				app.tag = item.optString("tag", null);
				apps.add(app);
			}
			return apps;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(List apps)
	{
		if (apps != null)
		{
			listView.setItems(apps);
		}
		else
		{
			DownloadUtils.showNetworkError(activity);
		}
		// Runs after either branch, so the spinner is replaced even when the fetch failed.
		listView.showContent();
	}
}
