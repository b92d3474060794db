/*
 * A background thread that compresses the bitmap into image.jpg in the given directory, recycles
 * the bitmap, and then posts the file with the stored account credentials as a multipart upload.
 * The post runs synchronously through UploadHttpClient. UploadResponseHandler places the raw
 * response in the activity's mHttpResponse, which run() then reads and parses as JSON. The outcome
 * goes to the activity's mInterfaceNetwork listener: onSuccess when the code field is "100",
 * onError on other codes or on the caught failures. Each listener call is skipped when the
 * listener is null.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpEntity;
import org.json.JSONObject;
import org.project.common.tool.Loger;
import org.project.common.tool.Networks;

class ImageUploadThread extends Thread {

	final ActivityGetImage image;

	private final File file;

	private final Bitmap bitmap;

	private final String userNo;

	ImageUploadThread(ActivityGetImage image, File file, Bitmap bitmap,
			String userNo) {
		this.image = image;
		this.file = file;
		this.bitmap = bitmap;
		this.userNo = userNo;
	}

	@Override
	public void run() {
		super.run();
		// Toast.makeText needs a Looper on the calling thread, so this worker thread prepares one
		// before the failure toast below can be created.
		Looper.prepare();
		FileOutputStream outputStream = null;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this.image.getBaseContext());
		// The file name is fixed, so each upload overwrites the image.jpg left in that directory
		// by an earlier run.
		File imageFile = new File(this.file, "image.jpg");
		try {
			outputStream = new FileOutputStream(imageFile);
		} catch (FileNotFoundException e) {
			Loger.Print(e);
			Toast toast = Toast
					.makeText(
							this.image.getApplicationContext(),
							""
									+ this.image
											.getResources()
											.getString(R.string.ErrorDecodingImage),
							Toast.LENGTH_SHORT);
			toast.show();
			if (this.image.mInterfaceNetwork != null)
				this.image.mInterfaceNetwork.onError("");
			// Without an output stream there is no file to upload, so the thread ends here after
			// reporting the error.
			return;
		}
		// JPEG quality 80 on the 0 to 100 scale.
		this.bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
				outputStream);
		try {
			outputStream.close();
		} catch (IOException e) {
			Loger.Print(e);
		}
		// The bitmap is recycled once its bytes are on disk, so callers must not draw or reuse it
		// after starting this thread.
		this.bitmap.recycle();
		RequestParams params = new RequestParams();
		// If UserNo is missing from preferences, the value sent is "0".
		params.put("userNo",
				"" + preferences.getInt("UserNo", 0));
		params.put("email",
				DorbelioSharedPreferences.getString(
                        this.image.getBaseContext(), "Email", ""));
		params.put("password",
				DorbelioSharedPreferences.getString(
                        this.image.getBaseContext(), "Password", ""));
		// Concatenating with an empty string turns a null userNo into the text "null" instead of
		// throwing.
		params.put("userNoTo", "" + this.userNo);
		params.put("mode", "si");
		try {
			params.put("uploadFile", new FileInputStream(
					imageFile), "image.jpg", "image/jpeg");
		} catch (FileNotFoundException e) {
			if (this.image.mInterfaceNetwork != null)
				this.image.mInterfaceNetwork.onError("");
			Loger.Print(e);
		}
		// Synchronous upload; the response handler stores the raw response on the activity
		new UploadHttpClient(this).post(this.image.getApplicationContext(),
				Constants.backendUrl("https://www.app.example/j"), params,
				new UploadResponseHandler(this));
		// If no response was stored, the exception thrown here is caught below and reported
		// through onError. JSON parse errors and a missing code field are reported the same way.
		try {
			HttpEntity entity = this.image.mHttpResponse
					.getEntity();
			InputStream content = entity.getContent();
			String str = Networks.convertStreamToString(content);
			Loger.LogE(this, "CONTENT '" + str + "'");
			JSONObject json = new JSONObject(str);
			String code = json.getString("code");
            // Only the exact string "100" means success. For example, {"code":"200"} goes to
            // onError.
            if (code.equals("100") && this.image.mInterfaceNetwork != null) {
                this.image.mInterfaceNetwork.onSuccess("");
                Log.w("", " SUCCESSS + ");
            } else if (this.image.mInterfaceNetwork != null) {
                this.image.mInterfaceNetwork.onError("");
            }
			
		} catch (Exception e) {
			Loger.Print(e);
			if (this.image.mInterfaceNetwork != null)
				this.image.mInterfaceNetwork.onError("");
		}
	}
}
