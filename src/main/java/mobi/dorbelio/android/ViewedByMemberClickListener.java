/*
 * Item click handler that opens MemberViewActivity for the clicked row, passing that member's
 * UserNo as the UserNo extra, and sets hasLaunchedActivity.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.project.common.tool.Loger;

class ViewedByMemberClickListener implements AdapterView.OnItemClickListener {
    final ViewedByActivity activity;

    ViewedByMemberClickListener(ViewedByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(this.activity, MemberViewActivity.class);
            // position indexes MemberList directly; an out-of-range position throws, is logged
            // below, and nothing is started.
            intent.putExtra("UserNo", this.activity.MemberList.get(position).UserNo);
            this.activity.startActivity(intent);
            this.activity.hasLaunchedActivity = true;
        } catch (Exception e) {
            Loger.Print(e);
        }

    }
}
