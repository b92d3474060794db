package mobi.dorbelio.android.core.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtil
{
	/**
	 * The image file at path as a drawable of the context's density.
	 */
	public static Drawable loadDrawable(Context context, String path)
	{
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(path));
	}
}
