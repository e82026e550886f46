/*
 * Robolectric tests for uploading a photo from the page. A bridge call starts BzPhotoHandler for a
 * result, in IMAGEMODE 2 for the album and 1 for the camera. The handler starts a picker or
 * BzCameraAgent, and the test feeds that activity's result back to it. The handler then uploads to
 * the url in MESSAGE and finishes with the uploaded file's url. finishUpload() hands that result
 * to the first screen and checks the page callback. download() then fetches the url so the
 * uploaded bytes can be compared. The JpegCamera shadow makes the camera deliver a real JPEG, and
 * its static noPreview flag is shared by all tests, so it is always reset after use.
 */
package com.veldatec.newracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;

import com.veldatec.newracing.activity.NewRacingFirstActivity;
import com.zalredex.android.platform.camera.BzCameraAgent;
import com.zalredex.android.platform.camera.BzPhotoHandler;
import com.zalredex.android.platform.camera.module.CameraSurface;
import com.zalredex.android.platform.util.BzJavascriptPool;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Registers the camera shadow for every test in this class.
 */
@Config(shadows = PhotoUploadTest.JpegCamera.class)
public class PhotoUploadTest extends AppTestBase {
	/**
	 * Upload target and page callback name; finishUpload() expects the page to be called with
	 * "photo_callback".
	 */
	private static final String MESSAGE = "{\"url\":\"http://rpc.service.example:5300/upload\",\"callback\":\"photo_callback\"}";

	/** Robolectric 의 카메라가 빈 바이트 대신 실제 JPEG 을 찍어 준다 */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/** true 면 미리보기 화면을 붙이지 못한다 */
		static boolean noPreview;

		@Implementation
		protected void setPreviewDisplay(SurfaceHolder holder) {
			// Set only by cameraWithoutPreviewDoesNotCrash and reset in its finally block, because
			// the static flag would otherwise affect later tests.
			if (noPreview) {
				throw new RuntimeException("no surface");
			}
			super.setPreviewDisplay(holder);
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// Calls the jpeg callback at once with a freshly encoded image; the shutter and raw
			// callbacks are never called and the camera argument is null.
			jpeg.onPictureTaken(jpeg(), null);
		}
	}

	static byte[] jpeg() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Encodes a 16×12 RGB image, giving small but valid JPEG bytes.
			ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", out);
			return out.toByteArray();
		} catch (Exception e) {
			// Turns an encoding failure into a test failure instead of returning empty bytes.
			throw new AssertionError(e);
		}
	}

	private NewRacingFirstActivity first;

	@Before
	public void openFirstScreen() {
		// Storage is mounted for every test; the last test switches it to removed to reach the
		// sdcard=false case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		first = launchFirst().get();
		// Started on the first screen's web view before any bridge call in these tests.
		BzJavascriptPool.getInstance().start(webView(first));
	}

	/** 페이지가 브릿지로 연 사진 화면 */
	private BzPhotoHandler photoHandler(int mode) {
		// Takes the activity the bridge call started; a missing IMAGEMODE reads as 0 and fails the
		// check.
		Intent intent = shadowOf(first).getNextStartedActivityForResult().intent;
		assertEquals(mode, intent.getIntExtra("IMAGEMODE", 0));
		return Robolectric.buildActivity(BzPhotoHandler.class, intent).setup().get();
	}

	/** 사진 화면이 끝나면 그 결과를 첫 화면에 돌려주고, 올린 사진의 주소를 돌려준다 */
	private String finishUpload(BzPhotoHandler handler) throws Exception {
		// The upload runs in the background, so the test waits for the handler to finish before
		// reading its result.
		waitUntil(handler::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(handler).getResultCode());
		Intent result = shadowOf(handler).getResultIntent();
		// Delivers the result to the first screen under the intent that started the handler, as
		// the system would.
		shadowOf(first).receiveResult(handler.getIntent(), Activity.RESULT_OK, result);
		String url = result.getStringExtra("url");
		// The url is passed to the callback as a single-quoted string argument.
		assertEquals("javascript:photo_callback('" + url + "')", lastLoaded(first));
		return url;
	}

	/** 앨범 앱이 내주는 사진 */
	private static Uri galleryPicture(byte[] picture) {
		// The path ends with the byte count, so a 3-byte picture gets ".../picture/3"; each
		// registered stream can be read only once.
		Uri uri = Uri.parse("content://com.example.gallery/picture/" + picture.length);
		shadowOf(context().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		return uri;
	}

	private static byte[] download(String url) throws Exception {
		return StandInServer.readAll(new URL(url).openStream());
	}

	@Test
	public void albumPictureIsUploadedAndHandedToThePage() throws Exception {
		bridge(first).uploadPhotoFromAlbum(MESSAGE);
		// Mode 2 means the handler opens an ACTION_PICK picker.
		BzPhotoHandler handler = photoHandler(2);
		Intent pick = shadowOf(handler).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		byte[] picture = jpeg();
		Uri picked = galleryPicture(picture);
		shadowOf(handler).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The downloaded bytes must match the picked picture exactly.
		assertArrayEquals(picture, download(finishUpload(handler)));
	}

	@Test
	public void cameraPictureIsSavedAndUploaded() throws Exception {
		bridge(first).uploadPhoto(MESSAGE);
		// Item 0 of the chooser dialog picks the camera, giving mode 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		BzPhotoHandler handler = photoHandler(1);
		Intent camera = shadowOf(handler).getNextStartedActivityForResult().intent;
		BzCameraAgent agent = Robolectric.buildActivity(BzCameraAgent.class, camera).setup().get();
		CameraSurface surface = (CameraSurface) agent.findViewById(R.id.camera_surface);
		// Surface callbacks are called by hand to drive the preview set-up.
		surface.surfaceCreated(surface.getHolder());
		// 화면 비율에 맞는 사진 크기 가운데 높이가 가장 가까운 것을 고른다
		Field field = CameraSurface.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera device = (Camera) field.get(surface);
		Camera.Parameters params = device.getParameters();
		// Long side over short side, so a 480×320 surface would give 1.5 and offer 4500x3000,
		// 1800x1200 and 2250x1500.
		double ratio = (double) Math.max(surface.getWidth(), surface.getHeight()) / Math.min(surface.getWidth(), surface.getHeight());
		// All three sizes share the surface's ratio, so only their heights tell them apart.
		params.set("picture-size-values", Math.round(3000 * ratio) + "x3000," + Math.round(1200 * ratio) + "x1200," + Math.round(1500 * ratio) + "x1500");
		device.setParameters(params);
		// The size is chosen when the surface changes, so this call must come after the parameters
		// are set.
		surface.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
		// Of heights 3000, 1200 and 1500, the surface's choice is 1200.
		assertEquals(1200, device.getParameters().getPictureSize().height);
		agent.findViewById(R.id.btn_takePic).performClick();
		// The shadow's takePicture answers at once, so the agent has already finished.
		assertTrue(agent.isFinishing());

		// Passes the agent's own result code and intent back to the handler.
		shadowOf(handler).receiveResult(camera, shadowOf(agent).getResultCode(), shadowOf(agent).getResultIntent());
		// The agent saved the picture at the URI in the intent that started it; the uploaded file
		// must match what was saved.
		File saved = new File(((Uri) camera.getParcelableExtra(BzCameraAgent.INTENT_PICTURE_SAVE_URI)).getPath());
		assertArrayEquals(Files.readAllBytes(saved.toPath()), download(finishUpload(handler)));
	}

	@Test
	public void cameraWithoutPreviewDoesNotCrash() {
		JpegCamera.noPreview = true;
		try {
			BzCameraAgent agent = Robolectric.buildActivity(BzCameraAgent.class).setup().get();
			CameraSurface surface = (CameraSurface) agent.findViewById(R.id.camera_surface);
			surface.surfaceCreated(surface.getHolder());
			// Each surface callback and the shutter button runs while the preview could not be
			// attached.
			surface.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
			agent.findViewById(R.id.btn_takePic).performClick();
			surface.surfaceDestroyed(surface.getHolder());
			// Without a preview the agent stays open instead of finishing.
			assertFalse(agent.isFinishing());
		} finally {
			JpegCamera.noPreview = false;
		}
	}

	@Test
	public void backingOutSendsNothingAndErrorsAreShown() throws Exception {
		// Recorded so the test can show that cancelling sends nothing to the page.
		String before = lastLoaded(first);
		bridge(first).uploadPhotoFromAlbum(MESSAGE);
		BzPhotoHandler handler = photoHandler(2);
		shadowOf(handler).receiveResult(shadowOf(handler).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(handler.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(handler).getResultCode());
		// A cancel carries no result intent.
		assertNull(shadowOf(handler).getResultIntent());
		assertEquals(before, lastLoaded(first));

		// 올릴 곳이 받지 않으면 오류 토스트
		bridge(first).uploadPhotoFromAlbum(MESSAGE.replace("/upload", "/nowhere"));
		handler = photoHandler(2);
		// Three bytes are enough here because the upload fails before the content matters.
		Uri picked = galleryPicture(new byte[] { 1, 2, 3 });
		shadowOf(handler).receiveResult(shadowOf(handler).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		waitUntil(handler::isFinishing);
		// A failed upload finishes with RESULT_CANCELED and an error toast rather than calling the
		// page.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(handler).getResultCode());
		assertEquals(first.getString(R.string.error_not_able_to_upload_picture), ShadowToast.getTextOfLatestToast());

		// 저장 공간이 없으면 sdcard=false
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		bridge(first).uploadPhotoFromAlbum(MESSAGE);
		handler = photoHandler(2);
		// With storage removed, the handler finishes at once without starting a picker.
		assertTrue(handler.isFinishing());
		// The default true means the test passes only if the handler puts "sdcard" as false
		// explicitly.
		assertFalse(shadowOf(handler).getResultIntent().getBooleanExtra("sdcard", true));
	}
}
