/*
 * Displays a single picture full-screen from the URL passed in the "pictureUrl" extra. onCreate
 * loads it asynchronously with AQuery into the main image view, and PictureLookCallback handles
 * the result. An analytics session runs between onStart and onStop.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.flurry.android.FlurryAgent;

import mobi.dorbelio.androidc.R;

public class PictureLookActivity extends Activity {
	protected Bitmap image = null;
	protected String pictureUrl = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pictureview);
        
        Bundle extras = this.getIntent().getExtras();
        
        if(extras.containsKey("pictureUrl")) {
	        pictureUrl = extras.getString("pictureUrl");
	        // A missing key or an empty URL leaves the image view blank; image is still null at
	        // this point, so the load always starts when a URL is given.
	        if(null == image && pictureUrl.length() > 0) {
	            ImageView thumbnail = (ImageView)findViewById(R.id.PictureView_Image_MainImage);
	            AQuery aq = new AQuery(thumbnail);
                // Uses memory and file caching, no target width and no fallback resource.
                aq.id(thumbnail).image(pictureUrl, true, true, 0, 0, new PictureLookCallback(this));
	        }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        // Add event handling for Flurry Analytics
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }
    
    @Override 
    protected void onStop() {
    	super.onStop();
    	
        // Add event handling for Flurry Analytics
    	FlurryAgent.onEndSession(this);
    }
}
