/*
 * Lets the user view, upload and delete pictures in five slots (three public, two private by view
 * id) through one backend endpoint. On create, DownloadPictureTask posts method "pn", parses the
 * JSON reply into slot picture numbers and loads each positive one into its ImageView. A long
 * press on a slot stores its number in pictureIndex, which the upload request and
 * DeletePictureTask read as the target slot. Every request carries userNo, email and password from
 * preferences, and the one progress field is shared by the upload and relock tasks and onPause.
 */
package mobi.dorbelio.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.flurry.android.FlurryAgent;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.android.classes.Constants;
import mobi.dorbelio.android.classes.DorbelioSharedPreferences;
import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;
import org.project.common.tool.Images;
import org.project.common.tool.Loger;

public class PictureUploadActivity extends ActivityGetImage {
	/**
	 * Picture numbers of slots 1 to 5, filled from the "pn" reply in the same order as the views;
	 * a value of zero or less loads no image.
	 */
	protected int pictureNo1;
	protected int pictureNo2;
	protected int pictureNo3;
	protected int pictureNo4;
	protected int pictureNo5;
	private TextView publicImage1Label;
	private TextView publicImage2Label;
	private TextView publicImage3Label;
	private TextView privateImage1Label;
	private TextView privateImage2Label;

	protected int pictureNo = 0;
	protected Bitmap currentImage = null;
	protected Uri imageUri = null;
	/**
	 * Request codes for startActivityForResult; galleryAction passes SELECT_PICTURE.
	 */
	protected final static int TAKE_PICTURE = 2;
	protected final static int SELECT_PICTURE = 1;
	/**
	 * Starts true and is set again by galleryAction; onResume reads it to decide whether to skip
	 * the password lock screen, then resets it.
	 */
	protected boolean hasLaunchedActivity = true;
	protected final static String CRLF = "\r\n";
	protected Handler handler = new Handler();
	/**
	 * Shared by UploadPictureTask, RelockPictureTask and onPause; whoever dismisses it sets it to
	 * null so the others skip the dismiss.
	 */
	protected ProgressDialog progress = null;
	protected String selectedImagePath;
	/**
	 * Target slot, 1 to 5, for upload and delete; onCreateContextMenu sets it from the
	 * long-pressed view.
	 */
	protected int pictureIndex = 1;

	/**
	 * Posts a form with method code m and the stored credentials, and returns the raw response or
	 * null. It blocks, so its callers run it from doInBackground.
	 */
	protected HttpResponse SendGeneralRequest(String method) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("m", method));
		// UserNo comes from the default preferences and defaults to 0, while email and password
		// come from DorbelioSharedPreferences.
		nvPairs.add(new BasicNameValuePair("userNo", "" + preferences.getInt("UserNo", 0)));
		nvPairs.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(getBaseContext(), "Email", "")));
		nvPairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(getBaseContext(), "Password", "")));
		HttpPost post = new HttpPost(Constants.backendUrl("https://www.service.example/j"));
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			post.setEntity(new UrlEncodedFormEntity(nvPairs, HTTP.UTF_8));
			httpResponse = httpClient.execute(post);
		} catch (Exception e) {
			Loger.Print(e);
		}
		return httpResponse;
	}

	/**
	 * The alert is shown after the call returns, whatever the response was.
	 */
	protected void SendRelockPrivatePicturesRequest() {
		SendGeneralRequest("rl");
		AlertMessageFactory.displayAlert(this, AlertMessageType.PrivatePicturesRelocked, false);
	}

	/**
	 * Writes currentImage to a cache file and sends it as a multipart post with the slot in
	 * pictureIndex. currentImage must be non-null before this runs.
	 */
	protected HttpResponse SendUploadPictureRequest() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		File filesDir = getCacheDir();
		// Same file name each time, so every upload overwrites the previous temp file.
		File pictureFile = new File(filesDir, "image.jpg");
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			// JPEG at quality 80.
			currentImage.compress(CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {
			Loger.Print(e);
			throw new RuntimeException(e);
		}
		// SyncHttpClient runs the post on the calling thread, so UploadPictureTask's onPostExecute
		// only runs once the upload has finished.
		SyncHttpClient client = new PictureUploadHttpClient(this);
		RequestParams params = new RequestParams();
		params.put("userNo", "" + preferences.getInt("UserNo", 0));
		params.put("email", DorbelioSharedPreferences.getString(getBaseContext(), "Email", ""));
		params.put("password", DorbelioSharedPreferences.getString(getBaseContext(), "Password", ""));
		params.put("pictureIndex", "" + pictureIndex);
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(pictureFile);
			params.put("uploadFile", inputStream, "image.jpg", "image/jpeg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		client.post(getApplicationContext(), Constants.backendUrl("https://www.service.example/j"), params, new LogResponseHandler(this));
		// Always returns null; the server's answer goes to LogResponseHandler.
		return null;
	}

	/**
	 * This method decodes the picked up image.
	 */
	protected Bitmap decodeFile(File fileToUpload) throws FileNotFoundException {
		BitmapFactory.Options optionsOnlyMeasure = new BitmapFactory.Options();
		// Decode image size only
		optionsOnlyMeasure.inJustDecodeBounds = true;
		Bitmap bmpResult = null;
		// Files above 3 * 1024 * 1024 bytes get a toast and the method returns null.
		if (fileToUpload.length() > 3145728) { // 3mb
			Toast.makeText(this, getString(R.string.FileSizeLarge), Toast.LENGTH_LONG).show();
		} else {
			try {/* decoding picture we have picked from device */
				// With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are
				// allocated.
				BitmapFactory.decodeStream(new FileInputStream(fileToUpload), null, optionsOnlyMeasure);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
			// Find the correct scale value. It should be the power of 2.
			int actualWidth = optionsOnlyMeasure.outWidth;
			int actualHeight = optionsOnlyMeasure.outHeight;
			int scale = 1;
			if (actualHeight > 1024 || actualWidth > 1024) {
				// The exponent is log base 0.5 of 1024/longest side, rounded. Longest side 3000:
				// 1024/3000 ≈ 0.341, log ratio ≈ 1.55, rounds to 2, scale 4, decoded at 750.
				// Longest side 1400: ratio ≈ 0.45 rounds to 0, scale 1, so the result can stay
				// above 1024.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(1024 / (double) Math.max(actualHeight, actualWidth)) / Math.log(0.5)));
			}
			// try to decode file input stream to bitmap.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[16 * 1024];
			options.inSampleSize = scale;
			// The file is opened a second time because the first stream was used up by the bounds
			// pass.
			Bitmap resizedBmp = BitmapFactory.decodeStream(new FileInputStream(fileToUpload), null, options);
			/* rotating picture */
			bmpResult = Images.rotateExifBitmap(fileToUpload.getAbsolutePath(), resizedBmp);
		}
		return bmpResult;
	}

	/**
	 * Path overload; wraps the string in a File and uses the same size and scale rules.
	 */
	protected Bitmap decodeFile(String fileToUpload) throws FileNotFoundException {
		File file = new File(fileToUpload);
		return decodeFile(file);
	}

	/**
	 * Opens a chooser for any image type. Setting hasLaunchedActivity lets onResume skip the lock
	 * screen when the chooser returns.
	 */
	protected void galleryAction(int pictureNumber) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
		hasLaunchedActivity = true;
	}

	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column.
	 */
	protected String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		String result = null;
		if (cursor != null) {
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor.getString(column_index);
			cursor.close();
		}
		if (result == null) {
			// With no cursor or a null DATA value, the Uri's own path is returned.
			return uri.getPath();
		} else {
			return result;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items are told apart by order, because onCreateContextMenu gives all three the view's
		// id.
		if (item.getOrder() == 1) {// gallery
			mGetImage = true;
			requestGalleryImage();
		} else if (item.getOrder() == 2) {
			// The slot deleted is pictureIndex, the slot of the view that opened the menu.
			new DeletePictureTask().execute(Constants.backendUrl("https://www.service.example/j"));
		} else {
			// Order 3 (Cancel) and anything else is not consumed.
			return false;
		}
		return true;
	}

	/**
	 * Sends the "dp" request for the slot in pictureIndex and, on success, clears that slot's
	 * ImageView.
	 */
	protected final class DeletePictureTask extends AsyncTask<String, Void, Boolean> {
		protected Boolean DeletePictureRequest(String address) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
			nvPairs.add(new BasicNameValuePair("m", "dp"));
			nvPairs.add(new BasicNameValuePair("userNo", "" + preferences.getInt("UserNo", 0)));
			nvPairs.add(new BasicNameValuePair("email", "" + DorbelioSharedPreferences.getString(getBaseContext(), "Email", "")));
			nvPairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(getBaseContext(), "Password", "")));
			nvPairs.add(new BasicNameValuePair("password", DorbelioSharedPreferences.getString(getBaseContext(), "Password", "")));
			// pictureIndex is read when the request is built and again in onPostExecute, not
			// captured when the task starts.
			nvPairs.add(new BasicNameValuePair("pictureIndex", "" + pictureIndex));
			HttpResponse response = null;
			HttpPost post = new HttpPost(address);
			HttpClient httpClient = new DefaultHttpClient();
			try {
				post.setEntity(new UrlEncodedFormEntity(nvPairs, HTTP.UTF_8));
				response = httpClient.execute(post);
			} catch (Exception e) {
				Loger.Print(e);
				return false;
			}
			// Success means only that the server answered; neither the status code nor the body is
			// read.
			if (response != null) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return DeletePictureRequest(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Clears the slot that pictureIndex names at completion; a value outside 1 to 5
			// changes no view.
			if (result) {
				if (pictureIndex == 1) {
					ImageView imgV = (ImageView) findViewById(R.id.PictureUpload_ImageView_PublicImage1);
					imgV.setImageBitmap(null);
				} else if (pictureIndex == 2) {
					ImageView imgV = (ImageView) findViewById(R.id.PictureUpload_ImageView_PublicImage2);
					imgV.setImageBitmap(null);
				} else if (pictureIndex == 3) {
					ImageView imgV = (ImageView) findViewById(R.id.PictureUpload_ImageView_PublicImage3);
					imgV.setImageBitmap(null);
				} else if (pictureIndex == 4) {
					ImageView imgV = (ImageView) findViewById(R.id.PictureUpload_ImageView_PrivateImage1);
					imgV.setImageBitmap(null);
				} else if (pictureIndex == 5) {
					ImageView imgV = (ImageView) findViewById(R.id.PictureUpload_ImageView_PrivateImage2);
					imgV.setImageBitmap(null);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictureupload);
		// The task's onPostExecute looks views up by id, which works because setContentView ran
		// first.
		new DownloadPictureTask().execute(10);
		publicImage1Label = (TextView) findViewById(R.id.PictureUpload_TextView_PublicImage1);
		publicImage2Label = (TextView) findViewById(R.id.PictureUpload_TextView_PublicImage2);
		publicImage3Label = (TextView) findViewById(R.id.PictureUpload_TextView_PublicImage3);
		privateImage1Label = (TextView) findViewById(R.id.PictureUpload_TextView_PrivateImage1);
		privateImage2Label = (TextView) findViewById(R.id.PictureUpload_TextView_PrivateImage2);
		RelativeLayout rlPublicImage1 = (RelativeLayout) findViewById(R.id.PictureUpload_RelativeLayout_PublicImage1);
		RelativeLayout rlPublicImage2 = (RelativeLayout) findViewById(R.id.PictureUpload_RelativeLayout_PublicImage2);
		RelativeLayout rlPublicImage3 = (RelativeLayout) findViewById(R.id.PictureUpload_RelativeLayout_PublicImage3);
		RelativeLayout rlPrivateImage1 = (RelativeLayout) findViewById(R.id.PictureUpload_RelativeLayout_PrivateImage1);
		RelativeLayout rlPrivateImage2 = (RelativeLayout) findViewById(R.id.PictureUpload_RelativeLayout_PrivateImage2);
		// Without this registration a long press on a slot would open no context menu.
		registerForContextMenu(rlPublicImage1);
		registerForContextMenu(rlPublicImage2);
		registerForContextMenu(rlPublicImage3);
		registerForContextMenu(rlPrivateImage1);
		registerForContextMenu(rlPrivateImage2);
		rlPublicImage1.setOnClickListener(new PictureIndex1ClickListener(this));
		rlPublicImage2.setOnClickListener(new PictureIndex2ClickListener(this));
		rlPublicImage3.setOnClickListener(new PictureSlot3ClickListener(this));
		rlPrivateImage1.setOnClickListener(new PictureSlot4ClickListener(this));
		rlPrivateImage2.setOnClickListener(new PictureSlot5ClickListener(this));
		mInterfacePictureGet = new PictureLoadCallback(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// A long press opens the menu without the slot's click listener, so the slot is taken
		// from the view here.
		if (v.getId() == R.id.PictureUpload_RelativeLayout_PublicImage1) {
			pictureIndex = 1;
		} else if (v.getId() == R.id.PictureUpload_RelativeLayout_PublicImage2) {
			pictureIndex = 2;
		} else if (v.getId() == R.id.PictureUpload_RelativeLayout_PublicImage3) {
			pictureIndex = 3;
		} else if (v.getId() == R.id.PictureUpload_RelativeLayout_PrivateImage1) {
			pictureIndex = 4;
		} else if (v.getId() == R.id.PictureUpload_RelativeLayout_PrivateImage2) {
			pictureIndex = 5;
		}
		// Each item takes the view's id as its item id and gets order 1, 2 or 3.
		menu.add(0, v.getId(), 1, R.string.gallery);
		menu.add(0, v.getId(), 2, R.string.delete);
		menu.add(0, v.getId(), 3, R.string.Cancel);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pictureuploadmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Cancel is consumed with no action, relock starts RelockPictureTask, and other items are
		// passed on.
		boolean result = true;
		switch (item.getItemId()) {

		case R.id.pictureuploadmenu_cancel:
			break;
		case R.id.pictureuploadmenu_relock:
			new RelockPictureTask().execute(10);
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the field makes a task finishing later skip its own dismiss.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean isPasswordLocked = preferences.getBoolean("isPasswordLocked", false);
		// && binds tighter than ||, so the lock screen is skipped when the password lock is off,
		// or when returning from a launched activity while askPassword is false.
		if (hasLaunchedActivity && !Constants.askPassword || !isPasswordLocked) {
			hasLaunchedActivity = false;
		} else {
			hasLaunchedActivity = true;
			Constants.askPassword = true;
			startActivity(new Intent(this, PasswordLockActivity.class));
			// Reloads the slots alongside the lock screen, with a fresh progress dialog.
			new DownloadPictureTask().execute(10);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Shows the shared progress dialog, runs the blocking upload and dismisses the dialog; the
	 * result is always 0.
	 */
	protected final class UploadPictureTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			SendUploadPictureRequest();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
				progress = null;
			}
		}

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(PictureUploadActivity.this);
			progress.setMessage(getString(R.string.uploading_pictures));
			progress.show();
		}
	}

	/**
	 * Same flow as UploadPictureTask, but sends the "rl" request.
	 */
	protected final class RelockPictureTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			SendRelockPrivatePicturesRequest();
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
				progress = null;
			}
		}

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(PictureUploadActivity.this);
			progress.setMessage(getString(R.string.SendingRequestPleaseWait));
			progress.show();
		}
	}

	/**
	 * Fetches the slot picture numbers with "pn" and loads each slot's image, behind its own
	 * progress dialog.
	 */
	protected final class DownloadPictureTask extends AsyncTask<Integer, Void, JSONObject> {
		private ProgressDialog progressDialog;

		@Override
		protected JSONObject doInBackground(Integer... params) {
			HttpResponse response = SendGeneralRequest("pn");
			try {
				if (response != null) {
					// Reads the whole body line by line, joining lines with "\n", using the
					// platform default charset.
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					String result = "";
					String line = reader.readLine();
					while (line != null) {
						result += line + "\n";
						line = reader.readLine();
					}

					// An empty body yields null, as does a missing response.
					if (result.length() > 0) {
						JSONObject pictureSlots = new JSONObject(result);
						return pictureSlots;
					}
				}
			} catch (IllegalStateException | IOException | JSONException e) {
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject o) {
			// The reply is applied only while this task's dialog is still showing.
			if ((progressDialog != null) && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
				if (o != null) {
					try {
						// getInt throws when a key is absent or not a number; the catch below then
						// skips every later slot.
						pictureNo1 = o.getInt("publicPicture1");
						if (pictureNo1 > 0) {
							ImageView publicImage1 = (ImageView) findViewById(R.id.PictureUpload_ImageView_PublicImage1);
							AQuery aQueryDownloadPicture1 = new AQuery(publicImage1);
							// The two true flags turn on AQuery's memory and file caches; 0 and 0
							// mean no target width and no fallback image.
							aQueryDownloadPicture1.id(publicImage1).image(Utilities.initPicture(pictureNo1, true).url, true, true, 0, 0, new DownloadPictureCallback1(this));
						}
						pictureNo2 = o.getInt("publicPicture2");
						if (pictureNo2 > 0) {
							ImageView publicImage2 = (ImageView) findViewById(R.id.PictureUpload_ImageView_PublicImage2);
							AQuery aQueryDownloadPicture2 = new AQuery(publicImage2);
							aQueryDownloadPicture2.id(publicImage2).image(Utilities.initPicture(pictureNo2, true).url, true, true, 0, 0, new DownloadPictureCallback2(this));
						}
						pictureNo3 = o.getInt("publicPicture3");
						if (pictureNo3 > 0) {
							ImageView publicImage3 = (ImageView) findViewById(R.id.PictureUpload_ImageView_PublicImage3);
							AQuery aQueryDownloadPicture3 = new AQuery(publicImage3);
							aQueryDownloadPicture3.id(publicImage3).image(Utilities.initPicture(pictureNo3, true).url, true, true, 0, 0, new DownloadPictureCallback3(this));
						}
						pictureNo4 = o.getInt("privatePicture1");
						if (pictureNo4 > 0) {
							ImageView privateImage1 = (ImageView) findViewById(R.id.PictureUpload_ImageView_PrivateImage1);
							AQuery aQueryDownloadPicture4 = new AQuery(privateImage1);
							aQueryDownloadPicture4.id(privateImage1).image(Utilities.initPicture(pictureNo4, true).url, true, true, 0, 0, new DownloadPictureCallback4(this));
						}
						pictureNo5 = o.getInt("privatePicture2");
						if (pictureNo5 > 0) {
							ImageView privateImage2 = (ImageView) findViewById(R.id.PictureUpload_ImageView_PrivateImage2);
							AQuery aQueryDownloadPicture5 = new AQuery(privateImage2);
							aQueryDownloadPicture5.id(privateImage2).image(Utilities.initPicture(pictureNo5, true).url, true, true, 0, 0, new DownloadPictureCallback5(this));
						}
					} catch (Exception e) {
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// A dialog owned by this task, separate from the activity's shared progress field.
			progressDialog = new ProgressDialog(PictureUploadActivity.this);
			progressDialog.setMessage("Loading pictures. Please wait.. ");
			progressDialog.show();
		}
	}
}
