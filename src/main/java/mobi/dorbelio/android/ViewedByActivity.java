/*
 * Lists the members who viewed the current user, with name, time of view and a thumbnail per row.
 * onResume runs the password gate and then, when a reload is needed, starts CheckViewedByTask.
 * That task shows a progress dialog, fetches and parses the list on a background thread into the
 * activity's MemberList, and posts a ViewedByListUpdater to the activity's handler. It then
 * dismisses the dialog and clears isLoading. ViewedByAdapter draws each Member row; row taps go to
 * ViewedByMemberClickListener.
 */
package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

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
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Numbers;

public class ViewedByActivity extends Activity
{
    /* Constructor */
    public ViewedByActivity()
    {
        this.MemberList = null;

        // Created in the constructor, which runs on the main thread, so runnables the background
        // task posts here run on the UI thread.
        this.handler = new Handler();

        this.isLoading = false;
        // Starts true, so the first resume after creation skips the password prompt unless one is
        // already pending.
        this.hasLaunchedActivity = true;
    }

    // Variables
    protected List<Member> MemberList = null;

    protected Handler handler;

    /**
     * True from the moment onResume starts a load until onPostExecute, which keeps an empty list
     * from starting a second task in the meantime.
     */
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

        // MemberList starts empty, so the first resume that passes the gate starts a load.
        ListView lv = (ListView)findViewById(R.id.ViewedBy_ListView_Member);
        lv.setOnItemClickListener(new ViewedByMemberClickListener(this));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // Same gate as the other screens: no prompt when the lock is off, or when this screen was
        // just launched and no prompt is pending.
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

            // Returning here skips the load while the lock screen is up; the list is fetched on a
            // later resume that passes the gate.
            return;
        }

        // Reloads when a member was blocked, when the list is missing, or when it is empty with no
        // load running. A fetch that returned zero members therefore fetches again on every
        // resume.
        if (Constants.blockedUser || (this.MemberList == null) || ((this.MemberList.size() == 0) && (this.isLoading == false)))
        {
            this.isLoading = true;

            // A fresh empty list replaces the old one before the task starts, so a failed fetch
            // leaves an empty list.
            this.MemberList = new ArrayList<Member>();

            /* Load Member List */
            ViewedByActivity.CheckViewedByTask checkViewedByTask = new ViewedByActivity.CheckViewedByTask(this);
            checkViewedByTask.execute(10);

            // Cleared right after the task starts, so a blocked-user reload happens once per time
            // the flag is set.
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

    /* Load Viewed By List */
    public static class CheckViewedByTask extends AsyncTask<Integer, Void, Integer>
    {
        final ViewedByActivity activity;

        protected CheckViewedByTask(ViewedByActivity activity)
        {
            this.activity = activity;
        }

        // Variables
        private ProgressDialog progressDialog;

        /**
         * Posts the stored user number, email and password as a UTF-8 form to the backend and
         * reads the whole reply. If the reply is not empty, it replaces the activity's MemberList
         * with members parsed from its JSON array. It runs on the background thread and returns
         * quietly on any failure, so its caller cannot tell an error from an empty result.
         */
        private void fetchViewedBy()
        {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());

            /* Parameters */
            List<NameValuePair> keyValues = new ArrayList<NameValuePair>(4);
            keyValues.add(new BasicNameValuePair("m", "vb"));
            // Missing preferences fall back to the defaults given in these calls rather than
            // failing.
            keyValues.add(new BasicNameValuePair("userNo", "" + prefs.getInt("UserNo", 0)));
            keyValues.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(this.activity.getBaseContext(), "Email", "")));
            keyValues.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(this.activity.getBaseContext(), "Password", "")));

            /* Send URL */
            HttpPost httppost = new HttpPost(Constants.backendUrl("https://www.service.example/j"));

            /* Send URL to Parse JSON */
            HttpClient httpClient = new DefaultHttpClient();

            /* Execute the Action */
            HttpResponse response = null;

            try
            {
                httppost.setEntity(new UrlEncodedFormEntity(keyValues, "UTF-8"));
                response = httpClient.execute(httppost);

                // A null response or an exception leaves MemberList as it was, which after
                // onResume is the empty list set there.
                if (response == null)
                {
                    return;
                }
            }
            catch (Exception e)
            {
                Loger.Print(e);

                return;
            }

            String buffer = "";

            try
            {
                /* Read the JSON */
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = reader.readLine();

                // Every line is kept with a newline added back, so the body reaches the JSON
                // parser whole.
                while (line != null)
                {
                    buffer += line + "\n";
                    line = reader.readLine();
                }

                /* Check */
                if (buffer.length() > 0)
                {
                    /* Get a Member */
                    JSONArray jsonArray = new JSONArray(buffer);

                    Member member;

                    // The list is replaced only once a non-empty body has parsed as an array; a
                    // body that is not an array leaves the old list in place.
                    this.activity.MemberList = new ArrayList<Member>();

                    for (int index = 0; index < jsonArray.length(); index++)
                    {
                        JSONObject memberObj = (JSONObject)jsonArray.get(index);

                        member = new Member();
                        // Numeric fields arrive as strings and go through
                        // Numbers.getIntFromString; a missing key makes getString throw
                        // JSONException, which ends the loop.
                        member.UserNo = Numbers.getIntFromString(memberObj.getString("userNo"));
                        member.FirstName = memberObj.getString("firstName");
                        member.LastName = memberObj.getString("lastName");
                        member.PublicPicture1 = Numbers.getIntFromString(memberObj.getString("publicPicture1"));
                        member.PublicPicture2 = Numbers.getIntFromString(memberObj.getString("publicPicture2"));
                        member.PublicPicture3 = Numbers.getIntFromString(memberObj.getString("publicPicture3"));

                        // The timestamp is read as GMT; the adapter formats it in the device's
                        // default zone, so rows show local time.
                        TimeZone tz = TimeZone.getTimeZone("GMT");
                        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        timeFormat.setTimeZone(tz);

                        member.LastViewedDate = timeFormat.parse(memberObj.getString("lastViewedDate"));

                        this.activity.MemberList.add(member);
                    }
                }
            }
            catch (ConnectTimeoutException | SocketException e)
            {
                /* Connection failure: leave the list as it is */
                return;
            }
            catch (IOException e)
            {
                // Read failures other than the connection errors caught above land here.
                return;
            }
            catch (ParseException e)
            {
                // A malformed lastViewedDate ends the list like a JSONException: the members
                // parsed so far are kept.
                return;
            }
            catch (JSONException e)
            {
                return;
            }
        }

        public void ShowViewedBy()
        {
            // Queues the list update on the activity's handler, so the view is touched on the main
            // thread even though this is called from doInBackground.
            this.activity.handler.post(new ViewedByListUpdater(this));
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Integer doInBackground(Integer... params)
        {
            // The update is queued only after the fetch returns, so the updater sees the list this
            // fetch left.
            this.fetchViewedBy();
            this.ShowViewedBy();

            return Integer.valueOf(0);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute()
        {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up before
            // the network call begins.
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setMessage(this.activity.getString(R.string.Loading));

            this.progressDialog.show();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Integer result)
        {
            try
            {
                // dismiss can throw if the activity's window is already gone; the error is only
                // logged, and isLoading is still cleared below.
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

            // Clearing this lets a still-empty list trigger a new load on the next resume.
            this.activity.isLoading = false;
        }
    }

    /* Viewed By Adapter */
    public static class ViewedByAdapter extends ArrayAdapter<Member>
    {
        final ViewedByActivity activity;

        /**
         * Keeps its own reference to the member list for getView, and one AQuery that is reused
         * across rows for thumbnails.
         */
        public ViewedByAdapter(ViewedByActivity activity, Context context, ArrayList<Member> members)
        {
            super(context, R.layout.viewedby_row, members);
            this.activity = activity;

            this.inflater = LayoutInflater.from(context);
            this.members = members;

            this.listAq = new AQuery(context);
        }

        // Variables
        private LayoutInflater inflater;

        private ArrayList<Member> members;

        protected AQuery listAq;

        /* (non-Javadoc)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewedByViewHolder holder;
            // The tag is read before any inflation; every recycled row is expected to carry the
            // ViewedByViewHolder set below.
            Object convertViewTag = convertView == null ? null : convertView.getTag();

            /* Member Row */
            if (convertView == null)
            {
                convertView = this.inflater.inflate(R.layout.viewedby_row, null);

                /* Setup Holder */
                holder = new ViewedByViewHolder(this);

                holder.nameView = (TextView)convertView.findViewById(R.id.ViewedByRow_TextView_Name);
                holder.detailView = (TextView)convertView.findViewById(R.id.ViewedByRow_TextView_Time);
                holder.photo = (ImageView)convertView.findViewById(R.id.ViewedByRow_ImageView_Image);

                // Storing the holder on the row lets recycled rows skip the findViewById lookups.
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewedByViewHolder)convertViewTag;
            }

            Member member = this.members.get(position);
            holder.nameView.setText(Utilities.GetHTMLString(member.printName()));

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Formatted to the minute in the device's default zone; the seconds parsed from the
            // server are not shown.
            holder.detailView.setText(dateFormat.format(member.LastViewedDate));

            // Show thumbnail
            AQuery aq = this.listAq.recycle(convertView);
            Picture pic = Utilities.initPicture(member.PublicPicture1, true);

            // Square, one fifth of the list width: a list 500 pixels wide gives 100 by 100
            // thumbnails.
            int width = parent.getWidth() / 5;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);

            holder.photo.setLayoutParams(lp);

            // Caching in memory and on file is enabled, and R.drawable.user is the fallback image.
            aq.id(holder.photo).image(pic.url, true, true, 0, R.drawable.user, null, 0, 1.0f);
        
            return convertView;
        }
    }
}
