/*
 * Full-screen capture activity. It reads the wanted picture size and save Uri from its starting
 * intent, hands them to a CameraSurface, and wires a flash toggle, tap-to-capture and long-press
 * autofocus. The surface reports orientation changes, which rotate the flash and camera icons. The
 * zoom indicator reports a fraction that scales the camera's maximum zoom level. When the picture
 * callback fires, the activity sets RESULT_OK if data arrived or RESULT_CANCELED if not, returns
 * an empty result intent and finishes.
 */
package com.zalredex.android.platform.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.camera.module.CameraSurface;
import com.zalredex.android.platform.camera.module.ZoomIndicator;

/**
 * Serves as its own picture, orientation and zoom callback, so the surface and indicator report
 * straight to it.
 */
public class BzCameraAgent extends Activity implements Camera.PictureCallback, CameraSurface.OnOrientationChangeListener, ZoomIndicator.OnZoomChangeListener {

	/** intent 초기화 관련 상수 */
	public static final String INTENT_PICTURE_SAVE_URI = "output";
	/**
	 * Missing size extras fall back to 800 by 600, as read in onCreate.
	 */
	public static final String INTENT_PICTURE_WIDTH = "picture_width";
	public static final String INTENT_PICTURE_HEIGHT = "picture_height";

	/** 내부 사용 모듈  */
	private CameraSurface mCamera = null;
	private ImageView img_camera = null;
	private ImageView img_flash = null;
	/**
	 * Icon angle in degrees from the last animated change. It is the start angle when the previous
	 * orientation was ROTATE_270, and the angle onAnimationEnd applies.
	 */
	private int last_degree = 0;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceData) {
		super.onCreate(savedInstanceData);
		setContentView(R.layout.camera_view);
		
		/** Camera Surface 초기화  */
		mCamera = (CameraSurface) findViewById(R.id.camera_surface);
		mCamera.setOnOrientationChangeListener(this);
		
		ZoomIndicator zIndicator = (ZoomIndicator) findViewById(R.id.zoom_indicator);
		zIndicator.setOnZoomChangeListener(this);
		
		/** Flash 버튼 초기화  */
		findViewById(R.id.btn_switchFlash).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The flash state is read from the surface, not kept here. The icon is switched to
				// match the new state.
				if (mCamera.isFlashed()) {
					mCamera.hideFlash();
					img_flash.setImageResource(R.drawable.img_flash_off);
				} else {
					mCamera.showFlash();
					img_flash.setImageResource(R.drawable.img_flash_on);
				}
			}
		});

		/** Shutter 버튼 초기화  */
		findViewById(R.id.btn_takePic).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Passes this activity as the PictureCallback, so onPictureTaken ends the capture
				// screen.
				mCamera.capture(BzCameraAgent.this);
			}
		});
		findViewById(R.id.btn_takePic).setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View v) {
				mCamera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						// The aim icon turns green on focus success and red on failure.
						ImageView image = (ImageView) findViewById(R.id.camera_aim);
						if (success)
							image.setImageResource(R.drawable.camera_aim_green);
						else
							image.setImageResource(R.drawable.camera_aim_red);
					}
				});
				// Returning false leaves the long press unconsumed, so releasing the button also
				// fires the click listener and takes the picture.
				return false;
			}
		});

		/** intent 에서 변수들 가져오기 */
		Intent intent = getIntent();
		// Worked example: with no extras, setOptimalPictureSize receives 800 and 600.
		int desired_width  = intent.getIntExtra(INTENT_PICTURE_WIDTH, 800);
		int desired_height = intent.getIntExtra(INTENT_PICTURE_HEIGHT, 600);
		mCamera.setOptimalPictureSize(desired_width, desired_height);

		// Null when the caller supplies no "output" extra. It is passed to the surface unchanged.
		Uri uri = intent.getParcelableExtra(INTENT_PICTURE_SAVE_URI);
		mCamera.setPicturePath(uri);
		
		img_camera = (ImageView) findViewById(R.id.img_camera);
		// The MATRIX scale type lets the image matrix, as set in onAnimationEnd, rotate the
		// drawable.
		img_camera.setScaleType(ImageView.ScaleType.MATRIX);
		
		img_flash = (ImageView) findViewById(R.id.img_switchFlash);
		img_flash.setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Intent resultData = new Intent();
		// data 가 없으면 사진을 저장하지 못한 것이다.
		setResult(data == null ? RESULT_CANCELED : RESULT_OK, resultData);
		finish();
	}

	@Override
	public void onOrientationChange(int lastOrientation, int currOrientation) {
		// -1 marks an unmapped orientation. If either side is unmapped the method returns without
		// animating. A current orientation of ROTATE_270 therefore never animates.
		int lastDegree = -1;
		int currDegree = -1;
		
		if (lastOrientation == ExifInterface.ORIENTATION_NORMAL)
			lastDegree = 0;
		else if (lastOrientation == ExifInterface.ORIENTATION_ROTATE_90)
			lastDegree = -90;
		else if (lastOrientation == ExifInterface.ORIENTATION_ROTATE_180)
			lastDegree = -180;
		else if (lastOrientation == ExifInterface.ORIENTATION_ROTATE_270)
			lastDegree = last_degree;
		
		if (currOrientation == ExifInterface.ORIENTATION_NORMAL)
			currDegree = 0;
		else if (currOrientation == ExifInterface.ORIENTATION_ROTATE_90)
			currDegree = -90;
		else if (currOrientation == ExifInterface.ORIENTATION_ROTATE_180)
			currDegree = -180;
		
		if (lastDegree == -1 || currDegree == -1) return;
		last_degree = currDegree;
		// Pivots at half the width and height, so each icon spins about its centre. Example: going
		// from NORMAL to ROTATE_90 animates from 0 to -90 degrees.
		RotateAnimation ra = new RotateAnimation(lastDegree, currDegree, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		ra.setInterpolator(new AccelerateDecelerateInterpolator());
		ra.setDuration(300);
		ra.setFillEnabled(true);
		// Fill-after keeps the final angle once the 300 ms animation ends, instead of snapping
		// back.
		ra.setFillAfter(true);
		img_flash.startAnimation(ra);
		img_camera.startAnimation(ra);
	}

	public void onAnimationEnd(Animation animation) {
		Matrix mat = img_flash.getImageMatrix();
		// setRotate replaces the whole matrix with a rotation about the view's top-left corner,
		// not its centre.
		mat.setRotate(last_degree, 0,0);
		img_flash.setImageMatrix(mat);
		
		mat = img_camera.getImageMatrix();
		mat.setRotate(last_degree, 0,0);
		img_camera.setImageMatrix(mat);
	}
	public void onAnimationRepeat(Animation animation) { }
	public void onAnimationStart(Animation animation) { }
	
	@Override
	public void onZoomChanged(float zoomValue) {
		int maxValue = mCamera.getMaxZoomLevel();
		// The fraction scales the maximum level and the cast truncates. Example: 0.5 with a
		// maximum of 30 sets 15, and 0.99 with 30 gives 29.
		mCamera.setZoom((int)(maxValue * zoomValue));
	}
}
