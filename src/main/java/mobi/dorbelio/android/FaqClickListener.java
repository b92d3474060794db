/*
 * Dialog button listener that opens the FAQ page on the web in whatever app handles a VIEW intent
 * for that address.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.project.common.tool.Loger;

class FaqClickListener implements DialogInterface.OnClickListener
{
	final MemberListViewActivity	activity;

	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.dating-app.example/#faq"));
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			Loger.Print(e);
		}
	}

	FaqClickListener(MemberListViewActivity activity)
	{
		this.activity = activity;
	}
}
