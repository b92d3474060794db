package mobi.dorbelio.android.core.model;

/**
 * One app of the wall, as the app list names it. id also names the app's folder and notification,
 * tag keys its cell's views ("s" takes icon and label from the installed launchers), and url is
 * the package to download.
 */
public class AppInfo
{
	public int id;
	public String title;
	public String name;
	public String packageName;
	public String iconUrl;
	public String url;
	public String tag;
}
