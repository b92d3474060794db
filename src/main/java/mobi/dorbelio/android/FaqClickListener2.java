package mobi.dorbelio.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.project.common.tool.Loger;

/**
 * The Account tab's FAQ button: opens the FAQ page in a browser, as FaqClickListener does from the
 * member list's dialog.
 */
class FaqClickListener2 implements View.OnClickListener
{
	final AccountActivity	activity;

	FaqClickListener2(AccountActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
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
}
