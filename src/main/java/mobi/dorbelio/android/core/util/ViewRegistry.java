package mobi.dorbelio.android.core.util;

import java.util.Hashtable;
import java.util.Map;

/**
 * The progress views of the grid cells, keyed by AppInfo.tag, so that download progress reaches
 * the cell of its app. ready is false while a new list is being set up.
 */
public class ViewRegistry
{
	public static boolean ready = false;
	public static Map percentViews = new Hashtable();
	public static Map progressBars = new Hashtable();
	public static Map titleViews = new Hashtable();
}
