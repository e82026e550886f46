/*
 * Runs a one-shot photo upload. onCreate reads the upload url and callback name from the MESSAGE
 * extra and checks external storage, then starts either BzCameraAgent or the system image picker.
 * onActivityResult reads the chosen picture fully into memory, shows a downscaled preview and
 * posts the raw bytes on a background thread through BzJSONClient.post. The "url" from the reply
 * goes back to the caller on the UI thread. Every failure path goes through fail(), which shows a
 * toast, sets RESULT_CANCELED and finishes.
 */
package com.zalredex.android.platform.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.network.socket.json.BzJSONClient;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 사진 올리기. BzWebBridge.uploadPhoto / uploadPhotoFromAlbum 이 request 9 로 띄운다.
 * extras: MESSAGE (페이지의 메시지), IMAGEMODE (1 카메라 BzCameraAgent, 2 앨범).
 *
 * MESSAGE: {"url":"http://rpc.service.example:5300/upload","callback":"photo_callback"}
 * 올리기: 고른 사진의 바이트를 그대로 url 로 POST 한다 (Content-Type 은 사진의 형식, 없으면 image/jpeg).
 * 서버는 200 과 {"url":"올린 사진의 주소"} 로 답한다.
 * 결과: 성공하면 RESULT_OK 와 extras "callback", "url" (부른 화면이 페이지에 callback('url') 을 부른다).
 * 저장 공간이 없으면 RESULT_CANCELED 와 sdcard=false, 올리지 못하면 error_not_able_to_upload_picture 를
 * 띄우고 RESULT_CANCELED, 사용자가 카메라나 앨범에서 돌아서면 아무것도 보내지 않고 RESULT_CANCELED.
 */
public class BzPhotoHandler extends Activity {
	/**
	 * onActivityResult only needs to recognise REQUEST_ALBUM, because for the camera the target
	 * Uri is already set before the camera screen starts.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_ALBUM = 2;

	/**
	 * Both are set from MESSAGE in onCreate before any child screen starts, and are read later by
	 * upload and by the success result.
	 */
	private String mUploadUrl;
	private String mCallback;
	/** 카메라가 사진을 저장할 파일, 앨범이면 고른 사진 */
	private Uri mPictureUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_handler);

		try {
			// A malformed MESSAGE, or one without a string "url" or "callback", throws
			// JSONException and ends the screen through fail().
			JSONObject message = new JSONObject(getIntent().getStringExtra("MESSAGE"));
			mUploadUrl = message.getString("url");
			mCallback = message.getString("callback");
		} catch (JSONException e) {
			fail();
			return;
		}

		// This check runs after parsing, so a bad message shows the upload error first. Without
		// mounted storage the caller gets RESULT_CANCELED with sdcard=false and no toast.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Intent intent = new Intent();
			intent.putExtra("sdcard", false);
			setResult(RESULT_CANCELED, intent);
			finish();
			return;
		}

		// Any value other than 1 opens the album picker, including a missing extra, because the
		// default is 2.
		if (getIntent().getIntExtra("IMAGEMODE", 2) == 1) {
			// The file name is fixed inside the external cache dir, so each camera upload
			// overwrites the previous picture. BzCameraAgent writes to this Uri and
			// onActivityResult reads it back.
			mPictureUri = Uri.fromFile(new File(getExternalCacheDir(), "upload_photo.jpg"));
			Intent intent = new Intent(this, BzCameraAgent.class);
			intent.putExtra(BzCameraAgent.INTENT_PICTURE_SAVE_URI, mPictureUri);
			intent.putExtra(BzCameraAgent.INTENT_PICTURE_WIDTH, 800);
			intent.putExtra(BzCameraAgent.INTENT_PICTURE_HEIGHT, 600);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
			startActivityForResult(intent, REQUEST_ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result from the camera or the picker cancels silently, without the error toast.
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		if (requestCode == REQUEST_ALBUM) {
			// For the camera, mPictureUri was already set in onCreate; for the album, it becomes
			// the picked content Uri.
			mPictureUri = data.getData();
		}

		final byte[] picture;
		try {
			// The whole picture is held in memory, and the same array feeds both the preview
			// decode and the upload body.
			picture = BzJSONClient.readAll(getContentResolver().openInputStream(mPictureUri));
		} catch (IOException e) {
			fail();
			return;
		}
		// The resolver's MIME type for the Uri becomes the upload Content-Type; when it returns
		// null, image/jpeg is used instead.
		String type = getContentResolver().getType(mPictureUri);
		final String contentType = type == null ? "image/jpeg" : type;

		// 미리보기는 긴 변이 800 안팎이 되도록 줄여서 읽는다
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
		// Integer division picks the sample size. A 3264x2448 photo gives 3264/800 = 4, so the
		// preview decodes at 816x612. A long side under 1600 gives 0, which the max raises to 1
		// (full size).
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 800);
		options.inJustDecodeBounds = false;
		ImageView preview = (ImageView) findViewById(R.id.imagePhotoPreview);
		preview.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length, options));

		// The dialog stays up until the worker posts back, and it is dismissed before either
		// outcome is handled.
		final ProgressDialog progress = ProgressDialog.show(this, "", getString(R.string.loading_upload_photo));
		new Thread() {
			public void run() {
				// The network call runs off the UI thread. The result is handed back through
				// runOnUiThread so the dialog, toast, setResult and finish all happen on the UI
				// thread.
				final String url = upload(picture, contentType);
				runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();
						if (url == null) {
							fail();
							return;
						}
						Intent intent = new Intent();
						intent.putExtra("callback", mCallback);
						intent.putExtra("url", url);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		}.start();
	}

	/** @return 서버가 답한 사진의 주소, 실패하면 null */
	private String upload(byte[] picture, String contentType) {
		try {
			// Uses a 30 second read timeout. A non-200 reply makes post return null, and so makes
			// this return null; a reply without a string "url" key also ends as null through
			// JSONException.
			byte[] reply = BzJSONClient.post(mUploadUrl, contentType, picture, 30000);
			return reply == null ? null : new JSONObject(new String(reply, "UTF-8")).getString("url");
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Shared exit for parse, read and upload failures. It shows error_not_able_to_upload_picture,
	 * then cancels with no extras.
	 */
	private void fail() {
		Toast.makeText(this, getString(R.string.error_not_able_to_upload_picture), Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
	}
}
