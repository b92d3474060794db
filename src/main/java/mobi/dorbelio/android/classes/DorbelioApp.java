/*
 * Application subclass whose startup runs only the platform's default onCreate.
 */
package mobi.dorbelio.android.classes;

import android.app.Application;

public class DorbelioApp extends Application {
	@Override
	public void onCreate() {
	    super.onCreate();
	}
}
