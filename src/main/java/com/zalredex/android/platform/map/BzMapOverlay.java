/*
 * Keeps map items in a list that ItemizedOverlay reads through size and createItem, and shows a
 * balloon with a thumbnail for the tapped item. Each thumbnail is fetched on its own thread and
 * handed back through a Handler, and a request counter makes the handler drop results that arrive
 * after the balloon changed or closed. mDisplayMode drives behaviour: mode 0 shows the first
 * item's balloon when items are added and finishes the activity with RESULT_OK on a balloon tap,
 * while modes 1, 2 and 5 open a detail page. Entity lookups use the tapped item's index in
 * mRestInfoArray, so that list is read in step with m_overlays.
 */
package com.zalredex.android.platform.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalredex.android.platform.R;
import com.zalredex.android.platform.activity.BzAbstractActivity;
import com.zalredex.android.platform.activity.BzMapActivity;
import com.zalredex.android.platform.util.BzDisplayUtil;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 말풍선 메시지로 정보를 보여줄 수 있는 Class
 *
 */
public class BzMapOverlay extends BalloonItemizedOverlay<OverlayItem> {
	/**
	 * Backs size and createItem; populate must follow every change so ItemizedOverlay re-reads it.
	 */
	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();
	private BzMapActivity mMapActivity = null;
	/**
	 * Stays 0 until setMode is called, and touch, tap and balloon handling all branch on it.
	 */
	private int mDisplayMode;

	private class ZalredexThreadLoadingThumbnail extends Thread {
		Handler mHandler;
		URL mURL;
		int mRequest;

		ZalredexThreadLoadingThumbnail(Handler handler, URL url) {
			mHandler = handler;
			mURL = url;
			// The counter is copied when the thread is built, right after showBalloonThumbNail
			// increments it, so the message carries the number of the request that started it.
			mRequest = mThumbnailRequest;
		}

		public void run() {
			Bitmap bm = null;
			try {
				URLConnection conn = mURL.openConnection();
				conn.connect();
				BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
				// can return a null value!
				bm = BitmapFactory.decodeStream(input);
				input.close();
			} catch (IOException e) {
				// A failed download and an undecodable stream both send a null bitmap, which the
				// handler shows as the no-image drawable.
				bm = null;
			}

			Message msg = mHandler.obtainMessage(mRequest, bm);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 마지막으로 요청한 썸네일의 번호. 말풍선이 바뀌거나 닫힌 뒤에 온 이전 요청의 결과는 버린다.
	 */
	private int mThumbnailRequest = 0;

	/**
	 * Created with the overlay, so it runs on that thread's Looper and can touch the balloon
	 * views; messages whose what differs from the current counter are stale and ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != mThumbnailRequest)
				return;
			ImageView image = (ImageView) balloonView.findViewById(R.id.balloonImageView);
			
			if (msg.obj == null) {
				image.setImageResource(R.drawable.balloon_overlay_thumb_no_image);
			} else {
				Bitmap bitmapResource = (Bitmap) msg.obj;
				// A bitmap larger than 80 in either side is scaled to exactly 80x80 without
				// keeping its aspect, so 120x60 becomes 80x80, and the full-size original is
				// recycled.
				if (bitmapResource.getWidth() > 80 || bitmapResource.getHeight() > 80) {
					image.setImageBitmap(Bitmap.createScaledBitmap(bitmapResource, 80, 80, true));
					bitmapResource.recycle();
				} else {
					image.setImageBitmap(bitmapResource);
				}
			
			}

		}
	};

	private MapView myMapView;
	private String mThumbnailURL;

	public BzMapOverlay(Drawable defaultMarker, MapView mapView, String thumbnailURL, String menu, String price,
			String score, String addr) {
		super(boundCenter(defaultMarker), mapView);
		// The MapView's context is cast to BzMapActivity, so this overlay works only inside that
		// activity.
		mMapActivity = (BzMapActivity) mapView.getContext();
		myMapView = mapView;

		// A 15dp offset is converted to pixels for the current screen density before use.
		setBalloonBottomOffset((int) BzDisplayUtil.convertDpToPixel(15, mMapActivity));

		mThumbnailURL = thumbnailURL;
		mMenu = menu;
		mPrice = price;
		mScore = score;
		mAddr = addr;

		populate();
	}

	/* for Rest List */
	public BzMapOverlay(Drawable defaultMarker, MapView mapView, ArrayList<BzEntityInfo> restInfoArray) {
		super(boundCenter(defaultMarker), mapView);
		mMapActivity = (BzMapActivity) mapView.getContext();
		myMapView = mapView;

		setBalloonBottomOffset((int) BzDisplayUtil.convertDpToPixel(15, mMapActivity));

		mRestInfoArray = restInfoArray;

		populate();
	}

	public void addOverlay(OverlayItem overlay) {
		m_overlays.add(overlay);
		populate();

		// In mode 0 each add reopens the balloon on the first item, with the first entity's
		// thumbnail at original size.
		if (mDisplayMode == 0) {
			OverlayItem item = m_overlays.get(0);

			drawBalloon(0, item);
			if (mRestInfoArray != null) {
				BzEntityInfo element = mRestInfoArray.get(0);
				showBalloonThumbNail(element.getThumbNail(), false);
			}
		}
	}

	private boolean showBalloonThumbNail(String urlString, boolean isImageResize) {
		// Incrementing first makes any thumbnail still in flight stale before the new one is
		// requested.
		mThumbnailRequest++;
		ImageView image = (ImageView) balloonView.findViewById(R.id.balloonImageView);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		String imageURL;
		// With resize, a null URL makes getImageResizeURL throw NullPointerException, which lands
		// in the catch and shows the no-image drawable; any failure returns false and true means
		// the loader thread started.
		if (isImageResize) {
			/* Imageresize in URL */
			try {
				imageURL = getImageResizeURL(urlString, 50, 50);
			} catch (UnsupportedEncodingException e) {
				image.setImageResource(R.drawable.balloon_overlay_thumb_no_image);
				return false;
			} catch (NullPointerException e) {
				image.setImageResource(R.drawable.balloon_overlay_thumb_no_image);
				return false;
			}
		} else {
			imageURL = urlString;
		}
		URL url;

		try {
			url = new URL(imageURL);
		} catch (MalformedURLException e) {
			image.setImageResource(R.drawable.balloon_overlay_thumb_no_image);
			return false;
		}

		ZalredexThreadLoadingThumbnail thread = new ZalredexThreadLoadingThumbnail(mHandler, url);
		try {
			thread.start();
		} catch(IllegalThreadStateException e) {
			image.setImageResource(R.drawable.balloon_overlay_thumb_no_image);
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param requestURLString
	 *            Request URL
	 * @param width
	 *            resize width
	 * @param height
	 *            resize height
	 * @return Result URL String.
	 * @throws UnsupportedEncodingException
	 * @throws NullPointerException
	 */
	private String getImageResizeURL(String requestURLString, int width, int height)
			throws UnsupportedEncodingException, NullPointerException {
		if (requestURLString == null) {
			throw new NullPointerException("URL is null");
		}

		return URLEncoder.encode(requestURLString, "utf-8").replace("%3A", ":").replace("%2F", "/").replace("%3F", "?")
				.replace("%3D", "=").replace("%26", "&").replace("%25", "%").replace("+", "%20");
	}

	@Override
	protected boolean OnDetailButtonTap(int index, OverlayItem item) {
		return OnTapBalloonAndDetail(index, item);
	}

	@Override
	protected boolean onBalloonTap(int index, OverlayItem item) {
		return OnTapBalloonAndDetail(index, item);
	}

	/*
	 * Overrides the ItemizedOverlay touch handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		final int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_UP:
			/*
			 * On Single map touch event.
			 */
			Rect hitRectBalloonView = new Rect();
			
			// Only on ACTION_UP: a tap outside the visible balloon's hit rectangle hides it and
			// consumes the event, before any marker test.
			if(balloonView != null) {
				if(balloonView.getVisibility() == View.VISIBLE) {
					balloonView.getHitRect(hitRectBalloonView);
					if (!hitRectBalloonView.contains((int) event.getX(), (int) event.getY())) { 
						/*
						 * 말풍선 레이아웃 밖의 지도를 터치 할 경우, 말풍선 레이아웃을 감춘다.
						 */
						hideBalloon();
						return true;
					}
				}
				
			}
			
			// Mode 0 returns false here without calling super, so the ACTION_UP does not reach the
			// default handling.
			if (mDisplayMode == 0) {
				return false;
			} else {
				Rect hitRect = new Rect();
				int hitNumber = 0;
				final ArrayList<Integer> tempList = new ArrayList<Integer>();
				int i = 0;
				for (OverlayItem item : m_overlays) {
					Drawable drawable = item.getMarker(0);
					Rect bounds = drawable.getBounds();

					GeoPoint mapPoint = item.getPoint();
					Point screenPoint = myMapView.getProjection().toPixels(mapPoint, null);

					// markers whose bounds start near the left edge get a doubled hit area
					if(bounds.left < 15) {
						hitRect.set(screenPoint.x - bounds.width(), screenPoint.y - bounds.height(), 
								screenPoint.x + bounds.width(), screenPoint.y + bounds.height());
					} else {
						hitRect.set(screenPoint.x - (bounds.width()/2), screenPoint.y - (bounds.height()/2), 
								screenPoint.x + (bounds.width()/2), screenPoint.y + (bounds.height()/2));
					}

					if (hitRect.contains((int) event.getX(), (int) event.getY())) {
						tempList.add(i);
						hitNumber++;
					}

					i++;
				}
				
				// Two or more overlapping markers open the chooser. One falls through to the
				// default tap handling.
				if (hitNumber > 1) {
					ArrayList<String> tempStringList = new ArrayList<String>();

					// Titles are listed in m_overlays order, and tempList maps the chosen row back
					// to its item index for onTap.
					for (Integer index : tempList) {
						tempStringList.add(m_overlays.get(index).getTitle());
					}
					String[] tempArray = new String[tempStringList.size()];
					tempArray = tempStringList.toArray(tempArray);

					AlertDialog.Builder alert_confirm = new AlertDialog.Builder(mMapActivity);

					alert_confirm.setTitle("선택").setItems(tempArray,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									onTap(tempList.get(which));
								}
							});

					alert_confirm.show();
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(event, mapView);
	}

	/**
	 * Gets you detailed Information Activity it based on DisplayMode.
	 * 
	 * @param index
	 *            Index in OnTaping
	 * @param item
	 *            BzEntity item in OnTaping
	 * @return true
	 */
	private boolean OnTapBalloonAndDetail(int index, OverlayItem item) {
		// Builds serviceBaseURL + "/e/" + id + "?title=" + encoded name plus fixed parameters;
		// URLEncoder turns a space into '+', so id 42 and name "a b" give
		// ".../e/42?title=a+b&...".
		if (mDisplayMode == 1 || mDisplayMode == 2 || mDisplayMode == 5) {
			String url = mMapActivity.getServiceBaseURL();
			url += "/e/";

			BzEntityInfo element = mRestInfoArray.get(index);
			url += element.getID();

			String entityName = null;
			try {
				entityName = URLEncoder.encode(element.getName(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				String errorMessage = mMapActivity.getString(R.string.error_illegal_url_form);
				Toast.makeText(mMapActivity, errorMessage, Toast.LENGTH_SHORT).show();
				// Returns true even on an encoding failure, so the tap is treated as handled after
				// the toast.
				return true;
			}
			url += "?title=" + entityName + "&tabbar=action&btn=review&mapbutton=disable";

			Intent intent = new Intent(mMapActivity, mMapActivity.getGeneralActivityClass());
			BzAbstractActivity.setupActivityIntent(mMapActivity, intent, url);

			// Modes other than 0, 1, 2 and 5 fall through and do nothing but return true.
			mMapActivity.startActivityForResult(intent, 1);
		} else if (mDisplayMode == 0) {
			// close the map activity with RESULT_OK
			mMapActivity.setResult(Activity.RESULT_OK);
			mMapActivity.finish();
		}
		return true;
	}

	@Override
	protected boolean onTap(int index) {
		super.onTap(index);
		
		// Outside mode 0 the thumbnail comes from the entity at the tapped index and goes through
		// the resize URL path.
		if(mDisplayMode != 0){
			BzEntityInfo element = mRestInfoArray.get(index);
			showBalloonThumbNail(element.getThumbNail(), true);
		}
		else{
			// In mode 0 a thumbnail URL passed to the constructor wins; otherwise the first
			// entity's thumbnail is used.
			if (mThumbnailURL != null) {
				showBalloonThumbNail(mThumbnailURL, false);
			} else {
				if (mRestInfoArray != null) {
					BzEntityInfo element = mRestInfoArray.get(0);
					showBalloonThumbNail(element.getThumbNail(), false);
				}
			}
		}
		return true;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return m_overlays.get(i);
	}

	public int size() {
		return m_overlays.size();
	}

	public void setMode(int mode) {
		mDisplayMode = mode;
	}

	@Override
	public void hideBalloon() {

		// Incrementing discards any thumbnail still loading, and the image is reset to the loading
		// drawable so the next balloon does not briefly show the old picture.
		mThumbnailRequest++;
		if (balloonView != null) {
			// 말풍선 닫을 시 썸네일 이미지 로딩중 이미지로 교체
			ImageView image = (ImageView) balloonView.findViewById(R.id.balloonImageView);
			image.setImageResource(R.drawable.map_thumbnail_in_loading);
			super.hideBalloon();
		}
	}

	/** Draws the overlay without shadows. */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, false);
	}

}
