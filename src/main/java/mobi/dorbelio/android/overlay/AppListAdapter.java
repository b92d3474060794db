package mobi.dorbelio.android.overlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListAdapter {

	/** URLs whose bitmaps are being loaded; BitmapLoadTask removes each when its load ends. */
	public static List requestedKeys = Collections.synchronizedList(new ArrayList());
}
