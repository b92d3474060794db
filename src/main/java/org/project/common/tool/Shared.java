/*
 * Reads and writes typed values in the SharedPreferences file named at construction, opened in
 * MODE_PRIVATE on every call. Getters return the supplied default when the key is absent, and
 * setters write one key and commit synchronously. Doubles have no native preference type, so they
 * are stored as their raw long bits under the key.
 */
package org.project.common.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared 
{
	public static String SHARED_PREFS = "SHARED_PREFS";
	
	/**
	 * Every call fetches the preferences through this context, so it must stay usable for the
	 * object's lifetime.
	 */
	private Context context;
	private String prefsName;
	
	public Shared(Context context, String prefsName)
	{
		this.context = context;
		this.prefsName = prefsName;
	}
	
	public boolean getBooleanPrefs(String preference, boolean defaultValue)
    {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(preference, defaultValue);
    }
	
	public double getDoublePrefs(String preference, double defaultValue)
    {
        // The default is also converted to bits, so an absent key returns defaultValue unchanged.
        // Example: storing 1.5 saves Double.doubleToLongBits(1.5), and reading converts it back
        // exactly. A key written by setLongPrefs is reinterpreted as bits, not converted as a
        // number.
        return Double.longBitsToDouble(context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(preference, Double.doubleToLongBits(defaultValue)));
    }
	
	public float getFloatPrefs(String preference, float defaultValue)
    {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(preference, defaultValue);
    }
	
	public int getIntPrefs(String preference, int defaultValue)
    {
        // A key stored with another type makes the SharedPreferences getter throw
        // ClassCastException.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(preference, defaultValue);
    }
	
	public long getLongPrefs(String preference, long defaultValue)
    {
        // Reading a key written by setDoublePrefs returns its raw bit pattern, not the number.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(preference, defaultValue);
    }
	
	public String getStringPrefs(String preference, String defaultValue)
    {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(preference, defaultValue);
    }
	
	public void setBooleanPrefs(String preference, boolean value)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sharedPrefs.edit();
        
        editor.putBoolean(preference, value);
        
        // commit() blocks until the change is stored, and its boolean result is not passed back to
        // the caller.
        editor.commit();
    }
	
	public void setDoublePrefs(String preference, double value)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sharedPrefs.edit();
        
        // Stored as a long, so the key must be read back with getDoublePrefs to get the number.
        editor.putLong(preference, Double.doubleToLongBits(value));
        
        editor.commit();
    }
	
	public void setFloatPrefs(String preference, float value)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sharedPrefs.edit();
        
        editor.putFloat(preference, value);
        
        editor.commit();
    }
	
	public void setIntPrefs(String preference, int value)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sharedPrefs.edit();
        
        editor.putInt(preference, value);
        
        editor.commit();
    }
	
	public void setLongPrefs(String preference, long value)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sharedPrefs.edit();
        
        editor.putLong(preference, value);
        
        editor.commit();
    }
	
	public void setStringPrefs(String preference, String value)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sharedPrefs.edit();
        
        editor.putString(preference, value);
        
        editor.commit();
    }
}
