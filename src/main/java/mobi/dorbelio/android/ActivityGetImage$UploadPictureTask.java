package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.project.common.tool.Loger;

public final class ActivityGetImage$UploadPictureTask
  extends AsyncTask<Bitmap, Void, Boolean>
{
  final ActivityGetImage activity;
  private String userNoTo;
  
  public ActivityGetImage$UploadPictureTask(ActivityGetImage paramActivityGetImage, String paramString)
  {
    activity = paramActivityGetImage;
    userNoTo = paramString;
  }
  
  protected Boolean doInBackground(Bitmap... paramVarArgs)
  {
    return Boolean.valueOf(activity.SendUploadPictureRequest(paramVarArgs[0], userNoTo));
  }
  
  protected void onPostExecute(Boolean paramBoolean)
  {
    try
    {
      if ((activity.progress != null) && (activity.progress.isShowing()))
      {
        activity.progress.dismiss();
        activity.progress = null;
      }
    }
    catch (Exception localException)
    {
      Loger.Print(localException);
    }
    activity.onUploadResult(paramBoolean.booleanValue());
    activity.mGetImage = false;
  }
  
  protected void onPreExecute()
  {
    activity.progress = new ProgressDialog(activity);
    activity.progress.setMessage("" + activity.getString(mobi.dorbelio.androidc.R.string.uploading_pictures));
    activity.progress.show();
  }
}
