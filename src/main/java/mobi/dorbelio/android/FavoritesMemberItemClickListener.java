/*
 * Opens MemberViewActivity for the tapped favorites row, passing as the UserNo extra the member at
 * the same index in FavoritesActivity.MemberList.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mobi.dorbelio.android.classes.Constants;

import org.project.common.tool.Loger;

class FavoritesMemberItemClickListener implements AdapterView.OnItemClickListener
{
    final FavoritesActivity activity;

    FavoritesMemberItemClickListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long id)
    {
        try
        {
            Intent intent = new Intent(this.activity, MemberViewActivity.class);

            intent.putExtra("UserNo", this.activity.MemberList.get(index).UserNo);
            this.activity.startActivity(intent);

            Constants.hasLaunchedActivity = true;
        }
        catch (Exception e)
        {
            // An out-of-range index or a null MemberList lands here and is only logged. The flag
            // is set after startActivity, so it stays unset when nothing was opened.
            Loger.Print(e);
        }
    }
}
