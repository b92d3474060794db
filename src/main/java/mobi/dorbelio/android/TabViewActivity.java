/*
 * Hosts five tabs (Member, Inbox, Match, Favorites and Account), each backed by its own activity,
 * and picks which one shows. A CALLER_ID extra of 1, on the starting intent or on a later one,
 * selects the Inbox tab at index 1; any other value picks the Member tab at creation. onResume
 * runs the password gate on the shared Constants.hasLaunchedActivity flag, which the click
 * listeners set before opening other screens so that coming back does not prompt. onStart and
 * onStop bracket a Flurry session.
 */
package mobi.dorbelio.android;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.flurry.android.FlurryAgent;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;

public class TabViewActivity extends TabActivity
{
    public TabViewActivity()
    {
        this.CALLER_ID = 0;
    }

    protected int CALLER_ID;
    protected TabHost tabHost = null;

    /**
     * Resets CALLER_ID to 0 when the intent has no extras or no such key, so a value from an
     * earlier intent is not kept.
     */
    protected void handleIntent(Intent intent)
    {
        // get caller id from intent
        Bundle extras = intent.getExtras();
        if ((extras != null) && extras.containsKey("CALLER_ID"))
        {
            this.CALLER_ID = extras.getInt("CALLER_ID");
        }
        else
        {
            this.CALLER_ID = 0;
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        /* Create the Tabs */
        setContentView(R.layout.tab);

        /* Create the tab host */
        Resources res = getResources();
        this.tabHost = getTabHost();

        /* Member Tab */
        Intent memberIntent = new Intent().setClass(this, MemberListViewActivity.class);
        // The order in which tabs are added fixes the indexes used below: Member 0, Inbox 1, Match
        // 2, Favorites 3, Account 4.
        TabSpec memberSpec = this.tabHost.newTabSpec("Member").setIndicator(this.getString(R.string.Member), res.getDrawable(R.drawable.members)).setContent(memberIntent);
        this.tabHost.addTab(memberSpec);

        /* Inbox Tab */
        Intent inboxIntent = new Intent().setClass(this, InboxActivity.class);
        TabSpec inboxSpec = this.tabHost.newTabSpec("InboxActivity").setIndicator(this.getString(R.string.Inbox), res.getDrawable(R.drawable.mail)).setContent(inboxIntent);
        this.tabHost.addTab(inboxSpec);

        /* Match Tab */
        Intent matchIntent = new Intent().setClass(this, MatchFinderActivity.class);
        TabSpec matchSpec = this.tabHost.newTabSpec("Match").setIndicator(this.getString(R.string.Match), res.getDrawable(R.drawable.match)).setContent(matchIntent);
        this.tabHost.addTab(matchSpec);

        /* Favorites Tab */
        Intent favoritesIntent = new Intent().setClass(this, FavoritesActivity.class);
        TabSpec favoritesSpec = this.tabHost.newTabSpec("Favorites").setIndicator(this.getString(R.string.Favorites), res.getDrawable(R.drawable.faves)).setContent(favoritesIntent);
        this.tabHost.addTab(favoritesSpec);

        /* Account Tab */
        Intent accountIntent = new Intent().setClass(this, AccountActivity.class);
        TabSpec accountSpec = this.tabHost.newTabSpec("Account").setIndicator(this.getString(R.string.Account), res.getDrawable(R.drawable.account)).setContent(accountIntent);
        this.tabHost.addTab(accountSpec);

        /* Select Initial Tab */
        handleIntent(this.getIntent());
        // This runs after all tabs are added, so index 1 refers to the Inbox tab.
        if (this.CALLER_ID == 1)
        {
            this.tabHost.setCurrentTab(1);
        }
        else
        {
            this.tabHost.setCurrentTab(0);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent keeps getIntent in step with the newest intent. The tab switch for CALLER_ID 1
        // happens in the onResume that follows onNewIntent.
        setIntent(intent);
        handleIntent(intent);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        /* Password Locking Mechanism */
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

        // No prompt when the lock is off, or when one of this app's screens was just opened and no
        // prompt is pending. Example: lock on, flag true, askPassword false clears the flag, so a
        // later resume with the flag still false shows the lock screen.
        if (((Constants.hasLaunchedActivity) && (Constants.askPassword == false)) || (prefs.getBoolean("isPasswordLocked", false) == false))
        {
            /* Default */
            Constants.hasLaunchedActivity = false;

            // Applies a CALLER_ID delivered through onNewIntent, then resets it to 0 so later
            // resumes keep the tab the user chose.
            if(CALLER_ID == 1)
            {
                this.tabHost.setCurrentTab(1);

                CALLER_ID = 0;
            }
        }
        else
        {
            /* New Password Request */
            Constants.askPassword = true;

            // askPassword now marks a prompt as pending; while it stays true and the lock is on,
            // every resume takes this branch again.
            Constants.hasLaunchedActivity = true;
            this.startActivity(new Intent(this, PasswordLockActivity.class));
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

    @Override
    protected void onStop()
    {
       super.onStop();
       FlurryAgent.onEndSession(this);
    }
}
