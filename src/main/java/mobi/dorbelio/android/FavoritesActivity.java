/*
 * Shows one of two member lists fetched from the backend, reloading it each time the screen
 * resumes. LoadFavoriteTask posts the current Type through sendRequest, parses the JSON array into
 * Member objects and hands the list to LoadFavoritesRunnable on the UI thread. FavoriteListAdapter
 * draws the rows, with a remove button per row while isEditMode is set. RemoveFavoriteTask posts
 * one removal and clears isRemovingFavorite when it ends. The tab, edit and item listeners work on
 * the same fields: Type, isEditMode, isRemovingFavorite and MemberList.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Member;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.images.Picture;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

/**
 * Favorites tab. Type 0 lists the members the user added as favorites (with the edit button to
 * remove them), Type 1 the members who added the user. The disabled tab button marks the tab on
 * screen.
 */
public class FavoritesActivity extends Activity
{
    // Variables
    protected int Type = 0;
    /**
     * Read by FavoriteListAdapter on each getView, so after a change ShowMembers must redraw the
     * rows to show or hide the remove buttons.
     */
    protected boolean isEditMode = false;
    /**
     * Cleared by RemoveFavoriteTask when its request ends, whether or not it succeeded.
     */
    protected boolean isRemovingFavorite = false;

    /**
     * Replaced whole by LoadFavoriteTask.onPostExecute. Never null after onCreate, since the task
     * always returns a list.
     */
    protected List<Member> MemberList = null;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites);

        this.MemberList = new ArrayList<Member>();

        /* Tabs: the favorites tab starts selected */
        Button editButton = (Button)findViewById(R.id.favorite_button_edit);
        ImageButton favoriteButton = (ImageButton)findViewById(R.id.favorite_button_favorite);
        Button favoriteByButton = (Button)findViewById(R.id.favorite_button_favoriteby);

        // The disabled button is the selected tab, and Type's initial 0 matches this selection.
        favoriteButton.setEnabled(false);
        favoriteByButton.setEnabled(true);
        favoriteButton.setOnClickListener(new FavoritesAllTabListener(this, editButton, favoriteButton, favoriteByButton));
        favoriteByButton.setOnClickListener(new FavoritesMembersTabListener(this, editButton, favoriteButton, favoriteByButton));
        editButton.setOnClickListener(new FavoritesEditModeClickListener(this));

        findViewById(R.id.favorite_button_viewed_by).setOnClickListener(new ViewedByClickListener(this));

        ListView listView = (ListView)findViewById(R.id.favorite_ListView_Member);
        listView.setOnItemClickListener(new FavoritesMemberItemClickListener(this));

        // Sets the edit button's label from isEditMode before any list has loaded.
        this.SetMode();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        /* Load Favorites: on the first opening and on each return to the tab */
        new FavoritesActivity.LoadFavoriteTask(this).execute(10);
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

    /* Edit button label for the current mode */
    public void SetMode()
    {
        Button button = (Button)findViewById(R.id.favorite_button_edit);
        // DoneEditing while in edit mode, EditFavorites otherwise.
        button.setText(this.getString(this.isEditMode ? R.string.DoneEditing : R.string.EditFavorites));
    }

    /* Redraws the current list in the current mode, without reloading it */
    public void ShowMembers()
    {
        ListView listView = (ListView)findViewById(R.id.favorite_ListView_Member);

        // Before the first load has set an adapter there is nothing to redraw. Only the adapter's
        // own list is redrawn; nothing is fetched.
        if (listView.getAdapter() != null)
        {
            ((FavoritesActivity.FavoriteListAdapter)listView.getAdapter()).notifyDataSetChanged();
        }
    }

    /* Sends one request with the stored credentials; returns the reply body, or null on failure */
    static String sendRequest(Context context, List<NameValuePair> keyValues)
    {
        // Appends userNo, email and password to keyValues, so the caller's list is changed.
        // Callers size theirs at 5: two entries of their own plus these three.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        keyValues.add(new BasicNameValuePair("userNo", "" + prefs.getInt("UserNo", 0)));
        keyValues.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(context, "Email", "")));
        keyValues.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(context, "Password", "")));

        HttpPost httppost = new HttpPost(Constants.backendUrl("https://www.service.example/j"));
        HttpClient httpClient = new DefaultHttpClient();

        try
        {
            httppost.setEntity(new UrlEncodedFormEntity(keyValues, "UTF-8"));
            HttpResponse response = httpClient.execute(httppost);

            if (response == null)
            {
                return null;
            }

            // The body is read line by line in the platform's default charset. Each line gets a
            // trailing newline, so a non-empty result always ends in a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String buffer = "";
            String line = reader.readLine();

            while (line != null)
            {
                buffer += line + "\n";
                line = reader.readLine();
            }

            return buffer;
        }
        catch (Exception e)
        {
            // Any failure, from encoding the form to reading the body, returns null; a null HTTP
            // response also gives null above.
            Loger.Print(e);

            return null;
        }
    }

    /* Load the list of the current Type */
    public static class LoadFavoriteTask extends AsyncTask<Integer, Void, List<Member>>
    {
        final FavoritesActivity activity;

        protected LoadFavoriteTask(FavoritesActivity activity)
        {
            this.activity = activity;
        }

        // Variables
        private ProgressDialog progressDialog;

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected List<Member> doInBackground(Integer... params)
        {
            // Capacity 5: the two entries here plus the three that sendRequest appends.
            List<NameValuePair> keyValues = new ArrayList<NameValuePair>(5);
            keyValues.add(new BasicNameValuePair("m", "lf"));
            keyValues.add(new BasicNameValuePair("type", "" + this.activity.Type));

            // The base context supplies the preferences that sendRequest reads the credentials
            // from.
            String buffer = FavoritesActivity.sendRequest(this.activity.getBaseContext(), keyValues);

            // A failed request or reply leaves the tab empty rather than showing the other tab's list.
            List<Member> members = new ArrayList<Member>();

            try
            {
                if (buffer != null)
                {
                    // The reply must be a JSON array. Anything else throws, is logged below and
                    // leaves the list empty.
                    JSONArray jsonArray = new JSONArray(buffer);

                    for (int index = 0; index < jsonArray.length(); index++)
                    {
                        // An element that is not an object throws ClassCastException, caught
                        // below. Members parsed before it stay in the returned list, so a bad
                        // third element still shows the first two.
                        JSONObject memberObj = (JSONObject)jsonArray.get(index);

                        Member member = new Member();
                        // Numbers arrive as strings and go through Numbers.getIntFromString; a
                        // missing field makes getString throw and stops the parse there.
                        member.UserNo = Numbers.getIntFromString(memberObj.getString("userNo"));
                        member.FirstName = memberObj.getString("firstName");
                        member.LastName = memberObj.getString("lastName");
                        member.PublicPicture1 = Numbers.getIntFromString(memberObj.getString("publicPicture1"));
                        member.PublicPicture2 = Numbers.getIntFromString(memberObj.getString("publicPicture2"));
                        member.PublicPicture3 = Numbers.getIntFromString(memberObj.getString("publicPicture3"));

                        members.add(member);
                    }
                }
            }
            catch (Exception e)
            {
                Loger.Print(e);
            }

            return members;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute()
        {
            // Shown on the UI thread before doInBackground starts, and dismissed in onPostExecute.
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setMessage(this.activity.getString(R.string.Loading));
            this.progressDialog.show();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(List<Member> result)
        {
            try
            {
                // Dismissed only while showing. A failure while dismissing is logged and does not
                // stop the list from being set below.
                if ((this.progressDialog != null) && (this.progressDialog.isShowing() == true))
                {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
            }
            catch (Exception e)
            {
                Loger.Print(e);
            }

            // The new list replaces MemberList before LoadFavoritesRunnable runs, so the runnable
            // sees this load's result.
            this.activity.MemberList = result;
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at
            // once rather than queueing it.
            this.activity.runOnUiThread(new LoadFavoritesRunnable(this.activity));
        }
    }

    /* Remove a favorite */
    public static class RemoveFavoriteTask extends AsyncTask<Integer, Void, Integer>
    {
        final FavoritesActivity activity;

        protected RemoveFavoriteTask(FavoritesActivity activity)
        {
            this.activity = activity;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Integer doInBackground(Integer... params)
        {
            List<NameValuePair> keyValues = new ArrayList<NameValuePair>(5);
            keyValues.add(new BasicNameValuePair("m", "rf"));
            // params[0] is the member number to remove, so execute must be given at least one
            // argument.
            keyValues.add(new BasicNameValuePair("targetUserNo", "" + params[0]));

            // The reply is not read: the result 0 is the same whether the removal worked or not.
            FavoritesActivity.sendRequest(this.activity.getBaseContext(), keyValues);

            return Integer.valueOf(0);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Integer result)
        {
            // Clears the flag once the request has ended, success or failure, so another removal
            // can start.
            this.activity.isRemovingFavorite = false;
        }
    }

    /* Favorite Adapter */
    public static class FavoriteListAdapter extends BaseAdapter
    {
        final FavoritesActivity activity;
        /**
         * Held by reference. notifyDataSetChanged redraws whatever this list holds, not a
         * MemberList that a later load put in its place.
         */
        final ArrayList<Member> members;

        private LayoutInflater inflater;

        protected AQuery listAq;

        public FavoriteListAdapter(Context context, FavoritesActivity activity, ArrayList<Member> members) throws IOException
        {
            this.activity = activity;
            this.members = members;

            this.inflater = LayoutInflater.from(context);
            this.listAq = new AQuery(context);
        }

        @Override
        public int getCount()
        {
            return this.members.size();
        }

        @Override
        public Object getItem(int position)
        {
            return this.members.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            FavoriteViewHolder holder;

            // A row is inflated only when none is recycled. The holder in its tag keeps the child
            // views, so findViewById runs only once per row.
            if (convertView == null)
            {
                convertView = this.inflater.inflate(R.layout.favorite_row, null);

                holder = new FavoriteViewHolder(this);
                holder.icon = (ImageView)convertView.findViewById(R.id.FavoriteRow_ImageView_MemberImage);
                holder.nameView = (TextView)convertView.findViewById(R.id.FavoriteRow_TextView_Name);
                holder.removeButton = (ImageButton)convertView.findViewById(R.id.FavoriteRow_Button_Remove);

                convertView.setTag(holder);
            }
            else
            {
                holder = (FavoriteViewHolder)convertView.getTag();
            }

            Member member = this.members.get(position);
            holder.nameView.setText(Utilities.GetHTMLString(member.printName()));

            // Square thumbnail one fifth of the list width, R.drawable.user when it cannot be loaded.
            AQuery aq = this.listAq.recycle(convertView);
            Picture pic = Utilities.initPicture(member.MainPictureNo(), true);
            // Example: a list 500 pixels wide gives 100-by-100 thumbnails. While the parent has no
            // width yet, the size is 0 by 0.
            int width = parent.getWidth() / 5;
            holder.icon.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            aq.id(holder.icon).image(pic.url, true, true, 0, R.drawable.user, null, 0, 1.0f);

            // Remove Mode
            if (this.activity.isEditMode)
            {
                holder.removeButton.setVisibility(View.VISIBLE);
                // A recycled row may still carry the listener of its former position, so a
                // listener for this position is set on each draw.
                holder.removeButton.setOnClickListener(new FavoriteRemoveClickListener(this, position));
            }
            else
            {
                // GONE, so the button takes no space outside edit mode; its old listener stays but
                // cannot be tapped.
                holder.removeButton.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
