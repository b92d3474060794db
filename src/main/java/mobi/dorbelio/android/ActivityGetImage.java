/*
 * Base activity for screens that get an image from the camera or the gallery and upload it.
 * requestCameraImage and requestGalleryImage start a pick with request codes 103 and 104 and set
 * mGetImage. onActivityResult then decodes the returned file within REQUEST_MAX_SIZE and passes
 * the bitmap or an error to mInterfacePictureGet when that is set. SendUploadPictureRequest saves
 * the bitmap as JPEG to image.jpg in internal storage and posts it with the account credentials
 * through a synchronous client, then reads the result from mHttpResponse. UploadPictureTask runs
 * that upload off the UI thread behind a progress dialog and reports the outcome through
 * onUploadResult.
 */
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
  /**
   * SendUploadPictureRequest reads the server reply from this field right after the post returns.
   * If it is still null, the exception that follows is caught and the upload counts as failed.
   */
  protected HttpResponse mHttpResponse;
  protected NetworkCommon mInterfaceNetwork;
  protected IgetPictures mInterfacePictureGet;
  /**
   * Absolute path of the file the camera writes into. It is set before the camera starts and
   * deleted after decoding.
   */
  protected String mTempFileName = "";
  /**
   * True while a pick or an upload is in progress; hideProgress and the end of an upload set it
   * back to false.
   */
  protected boolean mGetImage = false;
  protected ProgressDialog progress = null;
  
  /**
   * Blocks on network and file I/O, which is why UploadPictureTask calls it from its background
   * thread. It returns true only when the reply's JSON code is 100.
   */
  protected boolean SendUploadPictureRequest(Bitmap bitmap, String userNoTo)
  {
    boolean uploaded = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    File filesDir = getFilesDir();
    File imageFile = new File(filesDir, "image.jpg");
    FileOutputStream outputStream;
    try
    {
      outputStream = new FileOutputStream(imageFile);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      Loger.Print(localFileNotFoundException);
      // The toast is posted to the UI thread because this method runs in the background.
      runOnUiThread(new Runnable()
      {
        public void run()
        {
          Toast.makeText(getApplicationContext(), "" + getResources().getString(mobi.dorbelio.androidc.R.string.ErrorDecodingImage), Toast.LENGTH_SHORT).show();
        }
      });
      return uploaded;
    }
    // Written as JPEG at quality 80. The bitmap is recycled right after, so callers must not use
    // it again.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
    try
    {
      outputStream.close();
    }
    catch (IOException localIOException)
    {
      Loger.Print(localIOException);
    }
    bitmap.recycle();
    SyncHttpClient client = new ImageHttpClient(this);
    RequestParams params = new RequestParams();
    params.put("userNo", "" + prefs.getInt("UserNo", 0));
    params.put("email", DorbelioSharedPreferences.getString(getBaseContext(), "Email", ""));
    params.put("password", DorbelioSharedPreferences.getString(getBaseContext(), "Password", ""));
    params.put("userNoTo", "" + userNoTo);
    params.put("mode", "si");
    try
    {
      // If the saved file cannot be reopened, the post still goes out, just without the file part.
      params.put("uploadFile", new FileInputStream(imageFile), "image.jpg", "image/jpeg");
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
    client.post(getApplicationContext(), Constants.backendUrl("https://www.service.example/j"), params, new ImageResponseHandler(this));
    try
    {
      String content = Networks.convertStreamToString(mHttpResponse.getEntity().getContent());
      Loger.LogE(this, "CONTENT '" + content + "'");
      if (new JSONObject(content).getString("code").equals("100")) {
        uploaded = true;
      }
    }
    catch (Exception localException)
    {
      Loger.Print(localException);
    }
    return uploaded;
  }
  
  /**
   * Hands the upload to ImageUploadThread instead of UploadPictureTask, and shows no progress
   * dialog here.
   */
  protected void SendUploadPictureRequestAsync(Bitmap bitmap, String userNoTo)
  {
    File filesDir = getFilesDir();
    new ImageUploadThread(this, filesDir, bitmap, userNoTo).start();
  }
  
  /**
   * mGetImage is cleared even when no dialog was showing.
   */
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
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if ((requestCode == REQUEST_GALLERY) && (resultCode == RESULT_OK)) {
      try
      {
        Uri uri = data.getData();
        String[] projection = new String[1];
        // The _data column holds the file-system path of the picked media item.
        projection[0] = "_data";
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();
        // Files larger than 3 MiB (3 * 1024 * 1024 = 3145728 bytes) are rejected before any
        // decoding.
        if (new File(path).length() > 3145728L)
        {
          mInterfacePictureGet.onError("" + getString(mobi.dorbelio.androidc.R.string.FileSizeLarge));
          return;
        }
        Bitmap bitmap = Images.getBitmapExact(path, REQUEST_MAX_SIZE);
        // With no listener set, the decoded bitmap is dropped without any report.
        if (mInterfacePictureGet != null)
        {
          if (bitmap != null)
          {
            mInterfacePictureGet.onSuccess(bitmap);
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
      // The camera file is deleted whether or not decoding worked.
      new File(mTempFileName).delete();
      if (cameraBitmap != null)
      {
        mInterfacePictureGet.onSuccess(cameraBitmap);
        return;
      }
      mInterfacePictureGet.onError("Get image error");
    }
  }
  
  /**
   * Hook for subclasses to react to the upload result; it does nothing here.
   */
  protected void onUploadResult(boolean success) {}
  
  public void requestCameraImage()
  {
    try
    {
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      // Makes the DCIM directory if needed, then an empty file named after the current time in
      // milliseconds. That file's URI becomes the camera's output target.
      new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()).mkdirs();
      File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
      file.createNewFile();
      this.mTempFileName = file.getAbsolutePath();
      intent.putExtra("output", Uri.fromFile(file));
      startActivityForResult(intent, REQUEST_CAMERA);
      // mGetImage is set only after the camera activity has been started.
      this.mGetImage = true;
      return;
    }
    catch (IOException localIOException)
    {
      // Any I/O failure while making the file is reported as a memory-card problem.
      if (mInterfacePictureGet != null) {
        mInterfacePictureGet.onError("Memory card problem");
      }
    }
  }
  
  public void requestGalleryImage()
  {
    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, REQUEST_GALLERY);
    this.mGetImage = true;
  }
  
  public void setNetworkListener(NetworkCommon listener)
  {
    mInterfaceNetwork = listener;
  }
  
  public void showProgress()
  {
    progress = new ProgressDialog(this);
    progress.setMessage("" + getString(mobi.dorbelio.androidc.R.string.uploading_pictures));
    progress.show();
  }

  /**
   * Uploads the first bitmap argument off the UI thread. onPreExecute shows the progress dialog,
   * and onPostExecute dismisses it, calls onUploadResult and clears mGetImage.
   */
  public static final class UploadPictureTask
    extends AsyncTask<Bitmap, Void, Boolean>
  {
    final ActivityGetImage activity;
    private String userNoTo;
  
    public UploadPictureTask(ActivityGetImage activity, String userNoTo)
    {
      this.activity = activity;
      this.userNoTo = userNoTo;
    }
  
    protected Boolean doInBackground(Bitmap... bitmaps)
    {
      return Boolean.valueOf(activity.SendUploadPictureRequest(bitmaps[0], userNoTo));
    }
  
    protected void onPostExecute(Boolean success)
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
      activity.onUploadResult(success.booleanValue());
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
