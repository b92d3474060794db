/*
 * Reads a whole asset file into text through Networks.convertStreamToString and returns it either
 * as a String or wrapped in a StringReader. On IOException the error is logged and empty content
 * is returned, never null.
 */
package org.project.common.tool;

import android.content.Context;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Утилиты Assets
 * 
 */
public class Assets {
	
	public static Reader getReaderFromAsset(Context ctx, String name) {
		Reader res;
	    try {
	    	res = new StringReader(Networks.convertStreamToString(ctx.getAssets().open(name)));
	    }catch (IOException e){
	    	Loger.Print(e);
	    	res = new StringReader("");
	    }
	    return res;
	}
	
	public static String getStringFromAsset(Context ctx, String name) {
		try{
			return Networks.convertStreamToString(ctx.getAssets().open(name));
		}catch (IOException e){
			Loger.Print(e);
		}
		return "";
	}
	
}
