/*
 * Shows the live camera preview in a surface and takes still pictures into a file the caller
 * chooses. The surface callbacks drive the camera's life. surfaceCreated opens a camera and binds
 * it to the holder. surfaceChanged stops the preview, picks picture and preview sizes that match
 * the view's aspect ratio, resets zoom and restarts. surfaceDestroyed releases the camera. While
 * the preview runs, the orientation sensor updates mOrientation, which capture writes into the
 * saved picture's EXIF data and which is reported to a listener.
 */
package com.zalredex.android.platform.camera.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraSurface extends SurfaceView implements
		SurfaceHolder.Callback, SensorEventListener {
	/**
	 * Null before surfaceCreated, after surfaceDestroyed, or when no camera could be opened or
	 * bound; the public camera calls check it first, except setPreviewSize, which expects an open
	 * camera.
	 */
	private Camera mCamera = null;
	private SurfaceHolder mHolder = null;
	private SensorManager mSensorManager = null;
	/**
	 * Target file for capture; it must be set before a picture is taken, because onPictureTaken
	 * reads its path directly.
	 */
	private Uri mPicturePath = null;
	/**
	 * Mirrors the last torch request made through showFlash or hideFlash; it is not read back from
	 * the camera.
	 */
	private boolean mFlash = false;

	/**
	 * Current zoom step, kept within 0..getMaxZoom() by setZoom.
	 */
	private int mZoom = 0;
	private OnOrientationChangeListener mListener = null;
	/**
	 * Holds an ExifInterface orientation constant, updated by onSensorChanged and stamped into
	 * each captured file.
	 */
	private int mOrientation = ExifInterface.ORIENTATION_NORMAL;
	
	public CameraSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Before Honeycomb a camera preview surface has to be declared as push buffers; later
		// releases set this themselves.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSensorManager = (SensorManager) this.getContext().getSystemService(Context.SENSOR_SERVICE);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Unregistered first so no orientation events arrive while the camera is reconfigured; it
		// is registered again only after the preview restarts, and stays off if no camera is open.
		mSensorManager.unregisterListener(this);
		// 카메라를 열지 못했으면 할 일이 없다.
		if (mCamera == null)
			return;
		// 미리보기 중에는 크기를 바꿀 수 없으므로 먼저 멈춘다.
		mCamera.stopPreview();
		Camera.Parameters param = mCamera.getParameters();
		// Auto focus is set only when the camera lists it, since an unsupported mode can make
		// setParameters throw.
		if (param.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
			param.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		mCamera.setParameters(param);
		// Sizes are chosen while the preview is stopped, because a preview size cannot change
		// during preview; the ratio to match comes from the view itself (see matchOptimalSize).
		setOptimalPictureSize(width, height);
		setPreviewSize(width, height);
		// Every surface change resets zoom to the widest view.
		setZoom(0);
		mCamera.startPreview();
		// The UI delay rate is enough for the coarse four-way orientation worked out in
		// onSensorChanged.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(SensorManager.SENSOR_ORIENTATION),SensorManager.SENSOR_DELAY_UI);
	}
	
	/**
	 * Scans cameras through reflection so this code still runs where getNumberOfCameras and
	 * CameraInfo are absent, and opens a front-facing one. Any reflection failure is only logged.
	 * When no camera was opened, Camera.open() gives the default camera, and null is returned if
	 * that also fails.
	 */
	private Camera openFrontFacingCamera()
    {

        Camera camera = null;

        try {
            Class<?> cameraClass = Class.forName("android.hardware.Camera");

            Method cameraNumberOfMethod = null;
            Integer numberOfCameras = 0;

            cameraNumberOfMethod = cameraClass.getMethod("getNumberOfCameras");

            if(cameraNumberOfMethod != null )
            {
                numberOfCameras = (Integer)cameraNumberOfMethod.invoke(null, (Object[])null);
            }

            //Search for the front facing camera
            Object cameraInfoObj = null;
            Field cameraInfoField = null;

            Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");

            if(cameraInfoClass != null )
            {
                cameraInfoObj = cameraInfoClass.newInstance();
            }

            if(cameraInfoObj != null )
            {
                cameraInfoField = cameraInfoObj.getClass().getField("facing");
            }

            Method cameraOpenIntMethod = null;

            cameraOpenIntMethod = cameraClass.getMethod("getCameraInfo", int.class, cameraInfoClass);

            Method cameraOpenIntObjMethod = null;

            if(cameraOpenIntMethod  != null &&
               cameraInfoClass      != null &&
               cameraInfoField      != null
            )
            {
                // Each pass fills the one shared CameraInfo object for index camIdx and reads its
                // facing field.
                for(int camIdx = 0; camIdx < numberOfCameras; ++camIdx)
                {
                    cameraOpenIntMethod.invoke(null, camIdx, cameraInfoObj );

                    int facing = cameraInfoField.getInt(cameraInfoObj);
                    if(facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // A failed open is logged and the scan goes on to the next index.
                        try {
                            //Camera.open(int) is looked up by reflection
                            cameraOpenIntObjMethod = cameraClass.getMethod("open", int.class);
                            if(cameraOpenIntObjMethod != null )
                            {
                                camera =  (Camera)cameraOpenIntObjMethod.invoke(null, camIdx);
                            }
                        } catch (RuntimeException e) {
                            Log.e("camera_dev", "Camera failed to open: " + e.getLocalizedMessage());
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            Log.e("camera_dev", "ClassNotFoundException" + e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            Log.e("camera_dev", "NoSuchMethodException" + e.getLocalizedMessage());
        } catch (NoSuchFieldException e) {
            Log.e("camera_dev", "NoSuchFieldException" + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Log.e("camera_dev", "IllegalAccessException" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            Log.e("camera_dev", "InvocationTargetException" + e.getLocalizedMessage());
        } catch (InstantiationException e) {
            Log.e("camera_dev", "InstantiationException" + e.getLocalizedMessage());
        } catch (SecurityException e) {
            Log.e("camera_dev", "SecurityException" + e.getLocalizedMessage());
        }

        //If the front facing camera isn't found the default action is to open the default camera
        if( camera == null )
        {
            try {
                camera =  Camera.open();
            } catch (RuntimeException e) {
                Log.e("camera_dev", "Camera failed to open: " + e.getLocalizedMessage());
            }
        }

        return camera;
    }
	
	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The no-argument open returns null on devices without a back camera. From Gingerbread on,
		// the fallback opens by index through Camera.open(int); older releases use the reflective
		// front-camera search.
		mCamera = Camera.open();
		if (mCamera == null){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
				mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			else
				mCamera = openFrontFacingCamera();
		}
		if(mCamera != null){
			// If binding to the holder fails, the camera is released at once so it is not left
			// held, and mCamera stays null for every later call.
			try{
				mCamera.setPreviewDisplay(mHolder);
			}catch(Exception e){
				mCamera.release();
				mCamera = null;
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Sensor updates stop before the camera is released, so none arrive for a released camera.
		mSensorManager.unregisterListener(this);
		if (mCamera == null)
			return;
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}

	public void setPicturePath(Uri path) {
		mPicturePath = path;
	}
	
	public boolean isFlashed(){
		return mFlash;
	}

	/**
	 * Torch mode keeps the flash lit continuously until hideFlash turns it off.
	 */
	public void showFlash() {
		if (mCamera == null)
			return;
		mFlash = true;
		Camera.Parameters param = mCamera.getParameters();
		param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		mCamera.setParameters(param);
	}
	
	public void hideFlash() {
		if (mCamera == null)
			return;
		mFlash = false;
		Camera.Parameters param = mCamera.getParameters();
		param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(param);
	}
	
	public void autoFocus(Camera.AutoFocusCallback afc){
		if (mCamera == null)
			return;
		mCamera.autoFocus(afc);
	}
	
	public void setZoom(int level) {
		if (mCamera == null)
			return;
		Camera.Parameters param = mCamera.getParameters();
		mZoom = level;
		// For example, with a maximum of 30, a level of 35 becomes 30 and -2 becomes 0.
		if (mZoom < 0)
			mZoom = 0;
		else if (mZoom > param.getMaxZoom())
			mZoom = param.getMaxZoom();
		// Written as raw string parameters for both preview and picture, so the taken picture uses
		// the same zoom step as the preview.
		param.set("zoom", "" + mZoom);
		param.set("taking-picture-zoom", "" + mZoom);
		mCamera.setParameters(param);
	}
	
	/**
	 * The pre-increment changes mZoom before setZoom clamps it, so at a maximum of 30 it briefly
	 * becomes 31 and is clamped back to 30; zoomOut at 0 likewise returns to 0.
	 */
	public void zoomIn(){
		setZoom(++mZoom);
	}
	
	public void zoomOut(){
		setZoom(--mZoom);
	}
	
	public int getMaxZoomLevel(){
		if (mCamera == null)
			return 0;
		Camera.Parameters param = mCamera.getParameters();
		return param.getMaxZoom();
	}
	
	/**
	 * Asks only for the JPEG callback, with no shutter or raw callbacks. It saves the bytes to
	 * mPicturePath, tags their orientation, then passes them to the caller's callback. On an
	 * IOException the callback gets null data instead.
	 */
	public void capture(final Camera.PictureCallback callback){
		if (mCamera == null)
			return;
		mCamera.takePicture(null, null, new Camera.PictureCallback(){
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				try{
					File picture = new File(mPicturePath.getPath());
					// The stream is closed in finally so the file is complete and released before
					// ExifInterface reopens it.
					FileOutputStream outStream = new FileOutputStream(picture);
					try {
						outStream.write(data);
						outStream.flush();
					} finally {
						outStream.close();
					}
					ExifInterface exif = new ExifInterface(mPicturePath.getPath());
					// The orientation constant is stored as its decimal string, which is the form
					// the EXIF tag takes.
					exif.setAttribute(ExifInterface.TAG_ORIENTATION, ""+mOrientation);
					exif.saveAttributes();
					callback.onPictureTaken(data, camera);
				}catch(IOException e){
					e.printStackTrace();
					// 저장하지 못했음을 data 없이 알린다.
					callback.onPictureTaken(null, camera);
				}
				
			}
		});
	}
	
	/**
	 * Returns false only when no camera is open or the camera reports no picture sizes.
	 */
	public boolean setOptimalPictureSize(int width, int height){
		boolean success = false;
		if(mCamera != null){
			Camera.Parameters param = mCamera.getParameters();
			List<Camera.Size> sizes =  param.getSupportedPictureSizes();
			if(sizes != null){
				Camera.Size size = matchOptimalSize(width, height, sizes, false);
				param.setPictureSize(size.width, size.height);
				mCamera.setParameters(param);
				success = true;
			}
		}
		return success;
	}
	
	/**
	 * Picks the size whose width/height ratio lies within 0.05 of the target and whose height is
	 * closest to height. For pictures, sizes with either side below 1200 are also skipped.
	 * Example: a 1080x1920 view gives a target of 1.778; a 1920x1080 picture size fits that ratio
	 * but is dropped because 1080 < 1200, so with no other match the fallback takes the size whose
	 * height is nearest to height.
	 */
	private Camera.Size matchOptimalSize(int width, int height, List<Camera.Size> sizes, boolean isPreview){
		Camera.Size optimalSize = null;
		double targetHeight = height;
		double targetRatio = 0;
		
		// Camera sizes are landscape, so the target is always the view's longer side over its
		// shorter side, whatever the view's orientation; it uses the view's measured size, not the
		// width and height arguments.
		if ( getWidth() > getHeight() ){
	       targetRatio = (double) getWidth() / getHeight();
		}
		else{
	       targetRatio = (double) getHeight() / getWidth();
		}
		
		for (Camera.Size sz : sizes) {
			double ratio = (double) sz.width / sz.height;
			Log.i("camera_dev", "Size W : " + sz.width + "H : " + sz.height + " ratio : " + ratio + " targetRatio : " + targetRatio);
            if (Math.abs(ratio - targetRatio) > 0.05){
                	Log.i("camera_dev", "continue1");
            		continue;
            }
            if(!isPreview && ((sz.height < 1200 || sz.width < 1200)))
            	continue;
            // 비율이 맞는 크기 중 높이가 가장 가까운 것을 고른다.
            if (optimalSize == null || Math.abs(sz.height - targetHeight) < Math.abs(optimalSize.height - targetHeight)) {
            	optimalSize = sz;
            }
        }
        
        // No size matched the ratio: fall back to the size closest in height
        if(optimalSize == null){
        	Log.i("camera_dev", "Optimalsize is Null");
        	// Starting at the largest double means the first size always beats it.
        	double minDiff = Double.MAX_VALUE;
        	for (Camera.Size sz : sizes) {
        		if (Math.abs(sz.height - targetHeight) < minDiff) {
        			optimalSize = sz;
                	minDiff = Math.abs(sz.height - targetHeight);
                }
        	}
    	}
		// Null only when sizes is empty.
		return optimalSize;
	}

	/**
	 * Needs an open camera and a non-empty preview size list; surfaceChanged calls it while the
	 * preview is stopped.
	 */
	public void setPreviewSize(int width, int height) {
		Camera.Parameters param = mCamera.getParameters();
		List<Camera.Size> sizes =  param.getSupportedPreviewSizes();
		Camera.Size size = matchOptimalSize(width, height, sizes, true);
		param.setPreviewSize(size.width, size.height);
		mCamera.setParameters(param);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	/**
	 * Receives the old and new EXIF orientation constants when the device turns.
	 */
	public interface OnOrientationChangeListener {
		public void onOrientationChange(int oldOrientation, int newOrientation);
	}
	public void setOnOrientationChangeListener(OnOrientationChangeListener onOrientationChangeListener){
		this.mListener = onOrientationChangeListener;
	}

	/**
	 * Compares the first two sensor values against 5, checking values[1] first. Values (2, 7) give
	 * ROTATE_90, (-8, 1) give ROTATE_180, and (3, -2) leave the previous orientation, so small
	 * readings never flip it.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float ax = event.values[0];
		float ay = event.values[1];
		int oldOrientation = mOrientation;
		 
		if(ay>=5)
			mOrientation = ExifInterface.ORIENTATION_ROTATE_90;
		else if(ay<=-5)
			mOrientation = ExifInterface.ORIENTATION_ROTATE_270;
		else if(ax>=5)
			mOrientation = ExifInterface.ORIENTATION_NORMAL;
		else if(ax<=-5)
			mOrientation = ExifInterface.ORIENTATION_ROTATE_180;
		
		// The listener hears only real changes and is never told about ROTATE_270, though
		// mOrientation still stores it for capture.
		if(mListener != null && mOrientation != ExifInterface.ORIENTATION_ROTATE_270 && oldOrientation != mOrientation){			
			mListener.onOrientationChange(oldOrientation, mOrientation);
		}
	}
}
