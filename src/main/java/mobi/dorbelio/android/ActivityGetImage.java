package mobi.dorbelio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Constants;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.project.common.IgetPictures;
import org.project.common.NetworkCommon;
import org.project.common.tool.Images;
import org.project.common.tool.Loger;
import org.project.common.tool.Networks;

public class ActivityGetImage
  extends Activity
{
  public static final int REQUEST_CAMERA = 103;
  public static final int REQUEST_GALLERY = 104;
  public static final int REQUEST_MAX_SIZE = 1024;
  protected HttpResponse mHttpResponse;
  protected NetworkCommon mInterfaceNetwork;
  protected IgetPictures mInterfacePictureGet;
  protected String mTempFileName = "";
  protected boolean mGetImage = false;
  protected ProgressDialog progress = null;
  
  protected boolean SendUploadPictureRequest(Bitmap paramBitmap, String paramString)
  {
    boolean bool = false;
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    File filesDir = getFilesDir();
    File imageFile = new File(filesDir, "image.jpg");
    FileOutputStream localFileOutputStream;
    try
    {
      localFileOutputStream = new FileOutputStream(imageFile);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      Loger.Print(localFileNotFoundException);
      runOnUiThread(new Runnable()
      {
        public void run()
        {
          Toast.makeText(getApplicationContext(), "" + getResources().getString(mobi.dorbelio.androidc.R.string.ErrorDecodingImage), Toast.LENGTH_SHORT).show();
        }
      });
      return bool;
    }
    paramBitmap.compress(Bitmap.CompressFormat.JPEG, 80, localFileOutputStream);
    try
    {
      localFileOutputStream.close();
    }
    catch (IOException localIOException)
    {
      Loger.Print(localIOException);
    }
    paramBitmap.recycle();
    SyncHttpClient localSyncHttpClient = new ImageHttpClient(this);
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.put("userNo", "" + localSharedPreferences.getInt("UserNo", 0));
    localRequestParams.put("email", DorbelioSharedPreferences.getString(getBaseContext(), "Email", ""));
    localRequestParams.put("password", DorbelioSharedPreferences.getString(getBaseContext(), "Password", ""));
    localRequestParams.put("userNoTo", "" + paramString);
    localRequestParams.put("mode", "si");
    try
    {
      localRequestParams.put("uploadFile", new FileInputStream(imageFile), "image.jpg", "image/jpeg");
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
    localSyncHttpClient.post(getApplicationContext(), Constants.backendUrl("https://www.service.example/j"), localRequestParams, new ImageResponseHandler(this));
    try
    {
      String str = Networks.convertStreamToString(mHttpResponse.getEntity().getContent());
      Loger.LogE(this, "CONTENT '" + str + "'");
      if (new JSONObject(str).getString("code").equals("100")) {
        bool = true;
      }
    }
    catch (Exception localException)
    {
      Loger.Print(localException);
    }
    return bool;
  }
  
  protected void SendUploadPictureRequestAsync(Bitmap paramBitmap, String paramString)
  {
    File localFile = getFilesDir();
    new ImageUploadThread(this, localFile, paramBitmap, paramString).start();
  }
  
  public void hideProgress()
  {
    try
    {
      if ((progress != null) && (progress.isShowing()))
      {
        progress.dismiss();
        progress = null;
      }
    }
    catch (Exception localException)
    {
      Loger.Print(localException);
    }
    this.mGetImage = false;
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent paramIntent)
  {
    if ((requestCode == REQUEST_GALLERY) && (resultCode == RESULT_OK)) {
      try
      {
        Uri localUri = paramIntent.getData();
        String[] arrayOfString = new String[1];
        arrayOfString[0] = "_data";
        Cursor localCursor = getContentResolver().query(localUri, arrayOfString, null, null, null);
        localCursor.moveToFirst();
        String str = localCursor.getString(localCursor.getColumnIndex(arrayOfString[0]));
        localCursor.close();
        if (new File(str).length() > 3145728L)
        {
          mInterfacePictureGet.onError("" + getString(mobi.dorbelio.androidc.R.string.FileSizeLarge));
          return;
        }
        Bitmap localBitmap = Images.getBitmapExact(str, REQUEST_MAX_SIZE);
        if (mInterfacePictureGet != null)
        {
          if (localBitmap != null)
          {
            mInterfacePictureGet.onSuccess(localBitmap);
            return;
          }
          mInterfacePictureGet.onError("Get image error");
          return;
        }
      }
      catch (Exception localException)
      {
        Loger.Print(localException);
        if (mInterfacePictureGet != null) {
          mInterfacePictureGet.onError("Get image error");
        }
      }
    } else if ((requestCode == REQUEST_CAMERA) && (resultCode == RESULT_OK) && (mInterfacePictureGet != null)) {
      Bitmap cameraBitmap = Images.getBitmapExact(mTempFileName, REQUEST_MAX_SIZE);
      new File(mTempFileName).delete();
      if (cameraBitmap != null)
      {
        mInterfacePictureGet.onSuccess(cameraBitmap);
        return;
      }
      mInterfacePictureGet.onError("Get image error");
    }
  }
  
  protected void onUploadResult(boolean paramBoolean) {}
  
  public void requestCameraImage()
  {
    try
    {
      Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()).mkdirs();
      File localFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
      localFile.createNewFile();
      this.mTempFileName = localFile.getAbsolutePath();
      localIntent.putExtra("output", Uri.fromFile(localFile));
      startActivityForResult(localIntent, REQUEST_CAMERA);
      this.mGetImage = true;
      return;
    }
    catch (IOException localIOException)
    {
      if (mInterfacePictureGet != null) {
        mInterfacePictureGet.onError("Memory card problem");
      }
    }
  }
  
  public void requestGalleryImage()
  {
    Intent localIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(localIntent, REQUEST_GALLERY);
    this.mGetImage = true;
  }
  
  public void setNetworkListener(NetworkCommon paramNetworkCommon)
  {
    mInterfaceNetwork = paramNetworkCommon;
  }
  
  public void showProgress()
  {
    progress = new ProgressDialog(this);
    progress.setMessage("" + getString(mobi.dorbelio.androidc.R.string.uploading_pictures));
    progress.show();
  }

  public static final class UploadPictureTask
    extends AsyncTask<Bitmap, Void, Boolean>
  {
    final ActivityGetImage activity;
    private String userNoTo;
  
    public UploadPictureTask(ActivityGetImage paramActivityGetImage, String paramString)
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
}
