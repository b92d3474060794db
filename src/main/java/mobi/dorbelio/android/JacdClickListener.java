package mobi.dorbelio.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.project.common.tool.Loger;

/** The Account tab's Jacd button: opens the site's front page (whose FAQ FaqClickListener2 opens) in a browser. */
class JacdClickListener implements View.OnClickListener
{
	final AccountActivity	activity;

	JacdClickListener(AccountActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		try
		{
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.dating-app.example/"));
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			Loger.Print(e);
		}
	}
}
