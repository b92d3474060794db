/*
 * Builds one grid cell per AppInfo in the static apps list and picks its icon in layers. It starts
 * with the default system icon, then a cached file on external storage, then the installed
 * package's launcher icon, and for entries tagged "s" an activity's icon and label from
 * AppInfoCache. When no cached file exists and a network is present, a ThumbnailLoader is started
 * for the icon URL. The static requestedIcons table and the per-adapter iconKeys table both gate
 * that request so it is not repeated. Because apps is static, constructing a new adapter replaces
 * the list seen by every instance.
 */
package mobi.dorbelio.android.core.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import mobi.dorbelio.android.download.ThumbnailLoader;
import mobi.dorbelio.android.core.model.AppInfo;
import mobi.dorbelio.android.core.util.AppInfoCache;
import mobi.dorbelio.android.core.util.BitmapUtil;
import mobi.dorbelio.android.core.util.Constants2;
import mobi.dorbelio.android.core.util.DownloadUtils;

public class AppAdapter extends BaseAdapter {
	public static List<AppInfo> apps;
	/**
	 * Icon URLs are put here just before their first load request; being static, the entries
	 * outlive any single adapter.
	 */
	public static Hashtable requestedIcons = new Hashtable();
	/**
	 * Filled by AdapterHandler when a String message arrives; a URL present here skips the loader
	 * call.
	 */
	public Hashtable iconKeys = new Hashtable();
	private AppItemView holder;
	private Handler handler;
	Context ctx;
	private PackageManager pm;

	public AppAdapter(Context context, List<AppInfo> apps, Handler handler) {
		this.handler = handler;
		AppAdapter.apps = apps;
		this.ctx = context;
		if(AppInfoCache.installedApps == null)
		{
			AppInfoCache.load(ctx);
		}
		pm = context.getPackageManager();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		// A fresh AppItemView is built on every call and convertView is not reused, so each cell's
		// views are new and holder only ever points at the latest one.
		holder = new AppItemView(this, ctx, apps.get(index), index, viewGroup);

		// load the thumbnail from cache if it exists and default to default
		// icon otherwise
		Drawable thumbnail = ctx.getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String iconPath = Environment.getExternalStorageDirectory() + "/"
					+ Constants2.BASE_DIR + apps.get(index).id + "/" + Constants2.ICON_NAME
					+ Constants2.ICON_EXT;
			File file = new File(iconPath);
			
			// A cached icon on disk wins over any network request, so no loader is started for it.
			if (file.exists()) {
				thumbnail = BitmapUtil.loadDrawable(ctx, iconPath);
				
			} else {
				if(DownloadUtils.getNetworkInfo(ctx) != null)
				{
					String iconUrl = apps.get(index).iconUrl;
					// The URL is marked in requestedIcons before loading, so a second getView for
					// the same URL while the download runs does not start another loader.
					if(iconUrl != null && !AppAdapter.requestedIcons.containsKey(apps.get(index).iconUrl))
					{
						AppAdapter.requestedIcons.put(apps.get(index).iconUrl, 1);
						if(!this.iconKeys.containsKey(iconUrl))
						{
							
							ThumbnailLoader tl = new ThumbnailLoader();
							tl.load(apps.get(index).iconUrl, apps.get(index).id, this.handler);
						}
					}

				}
			}
		}

		// set the title or application name
		String title = apps.get(index).title;
		// Falls back to the app name when the title is null or empty.
		if (title == null || title.equals("")) {
			holder.titleView.setText(apps.get(index).name);
		} else {
			holder.titleView.setText(title);
		}
		holder.iconView.setImageDrawable(thumbnail);

		
		if(AppInfoCache.installedApps == null)
		{
			AppInfoCache.load(ctx);
		}
		// installed apps show their own launcher icon
		if(AppInfoCache.installedPackageNames.contains(apps.get(index).packageName))
		{
			try
			{	
				String packageName = apps.get(index).packageName;
				Drawable icon = this.pm.getApplicationIcon(packageName);
				holder.iconView.setImageDrawable(icon);
			}
			catch(Exception e)
			{	
				e.printStackTrace();
			}
		}
		
		try
		{
			if("s".equals(apps.get(index).tag))
			{
				// Maps grid positions onto the last apps.size() entries of resolveInfos; e.g. 10
				// resolve infos, 4 apps, index 1 gives 10-(4-1)=7. If the lookup or icon load
				// throws, the icon and title set earlier stay.
				ResolveInfo resolveInfo = (ResolveInfo) AppInfoCache.resolveInfos.get(AppInfoCache.resolveInfos.size()-(apps.size() - index));
				
				holder.iconView.setImageDrawable(resolveInfo.activityInfo.loadIcon(ctx.getPackageManager()));
				holder.titleView.setText(resolveInfo.activityInfo.loadLabel(ctx.getPackageManager()));	
			}
		}
		catch(Exception e)
		{
			
		}

		return holder;
	}
}
