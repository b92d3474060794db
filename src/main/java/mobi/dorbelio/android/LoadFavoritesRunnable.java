/*
 * Builds the favorites adapter from the activity's member list and attaches it to the list view. A
 * short toast is shown when the list is empty.
 */
package mobi.dorbelio.android;

import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

import mobi.dorbelio.androidc.R;

import org.apache.http.conn.ConnectTimeoutException;
import org.project.common.tool.Loger;

class LoadFavoritesRunnable implements Runnable {
    final FavoritesActivity activity;

    LoadFavoritesRunnable(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ListView fmListView = (ListView) activity.findViewById(R.id.favorite_ListView_Member);
            FavoritesActivity.FavoriteListAdapter adapter;
            // ConnectTimeoutException and SocketException are both IOExceptions, so all three
            // catches act the same way. The method returns, keeping the list view's previous
            // adapter and showing no toast.
            try {
                adapter = new FavoritesActivity.FavoriteListAdapter(activity,
                        activity,
                        (ArrayList) activity.MemberList);
            } catch (ConnectTimeoutException e) {
                return;
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
                return;
            }
            fmListView.setAdapter(adapter);
            // The toast comes after the adapter is set, so the user sees an empty list together
            // with the message.
            if (activity.MemberList.size() == 0)
                Toast.makeText(activity, activity.getString(R.string.NoFavoritesFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            org.project.common.tool.Loger.Print(e);
        }
    }
}
