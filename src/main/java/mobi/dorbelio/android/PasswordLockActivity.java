package mobi.dorbelio.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import mobi.dorbelio.androidc.R;

public class PasswordLockActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passwordlock);
        
        Button submitButton = (Button)this.findViewById(R.id.PasswordLock_Button_Submit);
        submitButton.setOnClickListener(new PasswordLockSubmitListener(this));
    }
    
    /**
     * Disable the back key in this activity
     * 
     * @param keyCode key pressed 
     * @param event key event object 
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    		return true;
    	else
    		return super.onKeyUp(keyCode, event);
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
