/*
 * Runnable that fills the viewed-by ListView from the activity's MemberList through a new
 * ViewedByAdapter. When the list is empty it shows a no-record toast instead.
 */
package mobi.dorbelio.android;

import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.dorbelio.androidc.R;

class ViewedByListUpdater implements Runnable {
    final ViewedByActivity.CheckViewedByTask task;

    ViewedByListUpdater(ViewedByActivity.CheckViewedByTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ListView listView = (ListView) this.task.activity.findViewById(R.id.ViewedBy_ListView_Member);
        // When the list is empty the ListView's existing adapter is left in place.
        if (this.task.activity.MemberList.size() > 0) {
            listView.setAdapter(new ViewedByActivity.ViewedByAdapter(this.task.activity, this.task.activity, (ArrayList) this.task.activity.MemberList));
        } else {
            Toast.makeText(this.task.activity, this.task.activity.getString(R.string.NoRecordFound), Toast.LENGTH_SHORT).show();
        }

    }
}
