/*
 * Shows the scenes as a list of checkable rows and, on each resume, checks and scrolls to the row
 * saved under filter_scene. Taps go to SceneFilterClickListener, which also receives the ListView.
 * onResume first runs the same password gate as the other screens, keyed here on an instance flag.
 * onStart and onStop bracket a Flurry analytics session.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

public class SceneSelectorActivity extends Activity
{
    /* Constructor */
    public SceneSelectorActivity()
    {
        tablename = "";

        // Starts true, so the first onResume after creation skips the prompt unless
        // Constants.askPassword is already set.
        hasLaunchedActivity = true;
    }

    // Variables
    protected String tablename;
    protected boolean hasLaunchedActivity;

    /* Selection Methods */
    protected void SetItems()
    {
        ListView lv = (ListView)findViewById(R.id.Scene_ListView_List);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, Utilities.getSceneAllArray()));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* Set View */
        setContentView(R.layout.scene);

        /* Set Items */
        this.SetItems();

        /* List Events */
        ListView lv = (ListView)findViewById(R.id.Scene_ListView_List);
        lv.setOnItemClickListener(new SceneFilterClickListener(this, lv));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // No prompt when the lock is off, or when this screen was just launched and no prompt is
        // pending. Example: lock on, flag true, askPassword false clears the flag, so the next
        // resume with the lock still on asks for the password.
        if (((this.hasLaunchedActivity) && (Constants.askPassword == false)) || (prefs.getBoolean("isPasswordLocked", false) == false))
        {
            /* Default */
            this.hasLaunchedActivity = false;
        }
        else
        {
            /* New Password Request */
            Constants.askPassword = true;

            this.hasLaunchedActivity = true;
            this.startActivity(new Intent(this, PasswordLockActivity.class ));
        }

        /* List Events */
        ListView lv = (ListView)findViewById(R.id.Scene_ListView_List);
        // The saved index defaults to 0, so with nothing stored the first scene is checked and
        // scrolled to.
        lv.setItemChecked(prefs.getInt("filter_scene", 0), true);
        lv.setSelection(prefs.getInt("filter_scene", 0));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
