package mobi.dorbelio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.androidc.R;

public class ViewedByActivity extends Activity
{
    /* Constructor */
    public ViewedByActivity()
    {
        this.MemberList = null;

        // The Handler binds to the thread that constructs the activity, the main thread, so
        // updates the loading task posts run there.
        this.handler = new Handler();

        this.isLoading = false;
        this.hasLaunchedActivity = true;
    }

    // Variables
    protected List<Member> MemberList = null;

    protected Handler handler;

    protected boolean isLoading;
    protected boolean hasLaunchedActivity;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewedby);

        /* Setup List */
        this.MemberList = new ArrayList<Member>();

        ListView lv = (ListView)findViewById(R.id.ViewedBy_ListView_Member);
        lv.setOnItemClickListener(new MemberItemClickListener2(this));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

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
            this.startActivity(new Intent(this, PasswordLockActivity.class));

            // Stops here so nothing is loaded behind the lock screen.
            return;
        }

        // Reloads after a block, or when the list is empty and no load is running. isLoading
        // prevents a second task while one is in flight and is cleared in onPostExecute.
        if (Constants.blockedUser || (this.MemberList == null) || ((this.MemberList.size() == 0) && (this.isLoading == false)))
        {
            this.isLoading = true;

            /* Load Member List */
            ViewedByActivity$CheckViewedByTask checkViewedByTask = new ViewedByActivity$CheckViewedByTask(this);
            // doInBackground does not read this argument.
            checkViewedByTask.execute(5 * 2);

            this.MemberList = new ArrayList<Member>();

            // Cleared after scheduling so the next resume does not reload again for the same
            // block.
            Constants.blockedUser = false;
        }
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
