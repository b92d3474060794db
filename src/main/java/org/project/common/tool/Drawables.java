/*
 * Decodes an asset file into a Drawable with Drawable.createFromStream. On IOException it logs the
 * error and returns null, so callers must check for null.
 */
package org.project.common.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Утилиты Drawabel
 * 
 */
public class Drawables {
	
	public static Drawable getFromAsset(Context ctx, String name) {
		Drawable d = null;
	    try
	    {
	    	d = Drawable.createFromStream(ctx.getAssets().open(name), null);
	    }catch (IOException e){
	    	Loger.Print(e);
	    }
	    return d;
	}
	
}
