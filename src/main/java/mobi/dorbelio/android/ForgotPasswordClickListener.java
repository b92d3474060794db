package mobi.dorbelio.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.dorbelio.android.classes.Constants;

import org.project.common.tool.Loger;

/**
 * Opens the backend's page for a forgotten password in a browser. If nothing can handle the link,
 * the failure is only logged.
 */
class ForgotPasswordClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	ForgotPasswordClickListener(LoginActivity loginActivity)
	{
		activity = loginActivity;
	}

	public void onClick(View view)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.backendUrl("https://www.app.example/j") + "/password"));
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			Loger.Print(e);
		}
	}
}
