package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import mobi.dorbelio.androidc.R;

import org.project.common.tool.Loger;

public final class ProfileBasicActivity$AsyncRequestTask extends AsyncTask<Integer, Void, Integer>
{
	final ProfileBasicActivity activity;
	
	protected ProfileBasicActivity$AsyncRequestTask(ProfileBasicActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params)
	{
		activity.SendUserProfileRequest();
		return 1;
	}

	@Override
	protected void onPostExecute(Integer param)
	{
		try
		{
			if (activity.progress != null && activity.progress.isShowing())
			{
				activity.progress.dismiss();
				activity.progress = null;
			}
		}
		catch (Exception e)
		{
			Loger.Print(e);
		}
		
		activity.weightEditText.addTextChangedListener(activity.weightWatcher);
		activity.feetEditText.addTextChangedListener(activity.feetWatcher);
		activity.inchEditText.addTextChangedListener(activity.inchWatcher);
		activity.heightEditText.addTextChangedListener(activity.heightWatcher);
	}

	@Override
	protected void onPreExecute()
	{
		activity.weightEditText.removeTextChangedListener(activity.weightWatcher);
		activity.feetEditText.removeTextChangedListener(activity.feetWatcher);
		activity.inchEditText.removeTextChangedListener(activity.inchWatcher);
		activity.heightEditText.removeTextChangedListener(activity.heightWatcher);
		
		activity.progress = new ProgressDialog(activity);
		activity.progress.setMessage(activity.getString(R.string.LoadingPleaseWait));
		activity.progress.show();
	}
};
