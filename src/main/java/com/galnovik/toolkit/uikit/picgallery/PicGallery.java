/*
 * A Gallery of images that adds pinch zoom, double-tap zoom and panning of an enlarged image, and
 * reports the selected position to a CircleIndicator. Each touch goes to a gesture detector for
 * double taps, and to a touch listener that scales the selected ScalebleImageView while isScale is
 * set. onScroll then either pans a zoomed image or lets the gallery scroll, and arms a left or
 * right key for long drags. On lift, onTouchEvent replays that key to page, then animates a zoomed
 * image away from any gap at an edge.
 */
package com.galnovik.toolkit.uikit.picgallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;

public class PicGallery extends Gallery {

	/**
	 * Turns pinch zoom on in the touch listener; when false, two-finger moves are left to the
	 * gallery.
	 */
	private boolean isScale = false;

	private static final boolean DEBUG = false;

	public static final int KEY_INVALID = -1;

	private GestureDetector gestureScanner;

	private ScalebleImageView imageView;

	CircleIndicator mCircleIndicator;
	int screenWidth;
	int screenHeight; // 屏幕的宽度和高度

	public synchronized boolean isScale() {
		return isScale;
	}

	public synchronized void setScale(boolean isScale) {
		this.isScale = isScale;
	}

	public void SetCircleIndicator(CircleIndicator circleIndicator) {
		mCircleIndicator = circleIndicator;
	}

	private void OnPositionChanged(int oldposition, int newposition) {
		if (mCircleIndicator != null) {
			mCircleIndicator.setCurrentItem(newposition);
		}
	}

	/**
	 * Notifies the indicator only when the position differs from the last one seen, so repeated
	 * calls from the posted runnables are harmless.
	 */
	private void checkPositionChanged() {
		int oldPosition = currentposition;
		currentposition = getCurrentPosition();
		if (oldPosition != currentposition) {
			OnPositionChanged(oldPosition, currentposition);
		}
	}

	/**
	 * Each adapter view must carry an Integer tag, or the cast fails. With no selection it returns
	 * -1, which setCurrentItem clamps to 0.
	 */
	private int getCurrentPosition() {
		View v = getSelectedView();
		return v == null ? -1 : (Integer) v.getTag();
	}

	private Runnable checkPositionChangeRunnable = new Runnable() {
		@Override
		public void run() {
			checkPositionChanged();
		}
	};

	/**
	 * Starts at -1, so the first check with a selected view always notifies the indicator.
	 */
	private int currentposition = -1;

	public PicGallery(Context context) {
		super(context);
		Init();
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
		this.context = context;
	}

	Context context;

	public PicGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init();
		this.context = context;
	}

	private void Init() {
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setDetector(new GestureDetector(getContext(),
				new DoubleTopScaleGesture()));

		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// These start as the display size, but onSizeChanged replaces them with the gallery's own
		// size. All later edge checks therefore use the view bounds.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		this.setOnTouchListener(new OnTouchListener() {
			// baseValue is reset on each down and taken from the first two-finger move. Later
			// moves scale by current over base distance: fingers 100 px apart, then 150 px, give
			// 1.5 times the scale read at touch down.
			float baseValue;
			float originalScale;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (isScale) {
					View view = getSelectedView();
					if (view instanceof ScalebleImageView) {
						imageView = (ScalebleImageView) view;
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							baseValue = 0;
							originalScale = imageView.getScale();
						}
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							if (event.getPointerCount() == 2) {

								float x = event.getX(0) - event.getX(1);
								float y = event.getY(0) - event.getY(1);
								float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
								if (baseValue == 0) {
									baseValue = value;
								} else {
									float scale = value / baseValue;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。
									// The focal x is x + getX(1), which equals getX(0), so zoom
									// centres on the first pointer.
									imageView
											.zoomTo(originalScale * scale,
													x + event.getX(1),
													y + event.getY(1));
								}

							}
						}
					}
				}
				// Returns false so the event still reaches onTouchEvent and the gallery's own
				// handling.
				return false;

			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.screenWidth = w;
		this.screenHeight = h;
	}

	public void setDetector(GestureDetector dectector) {
		gestureScanner = dectector;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		checkPositionChanged();
		// Drops earlier posts, then checks again at 100, 300 and 1000 ms, so the indicator catches
		// up while the gallery settles.
		this.removeCallbacks(checkPositionChangeRunnable);
		this.postDelayed(checkPositionChangeRunnable, 100);
		this.postDelayed(checkPositionChangeRunnable, 300);
		this.postDelayed(checkPositionChangeRunnable, 1000);

		Log.d("test", "onscroll");
		View view = getSelectedView();
		if (view instanceof ScalebleImageView) {
			float xdistance = calXdistance(e1, e2);
			float min_distance = screenWidth / 4.0f;
			Logger.d(DEBUG, "xd  istance=" + xdistance + ",min_distance="
					+ min_distance);
			// A drag wider than a quarter of the width arms a key that onTouchEvent replays on
			// lift. With width 800, a 250 px drag to the right picks DPAD_LEFT.
			if (isScrollingLeft(e1, e2) && (xdistance > min_distance)) {
				kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			} else if (!isScrollingLeft(e1, e2) && (xdistance > min_distance)) {

				kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			}
			imageView = (ScalebleImageView) view;
			Matrix m = imageView.getImageMatrix();
			m.getValues(v);
			float width = imageView.getScale() * imageView.getImageWidth();
			float height = imageView.getScale() * imageView.getImageHeight();

			// Panning applies only when the scaled image exceeds the bounds in either direction;
			// otherwise the gallery scrolls normally.
			if (((int) width > screenWidth) || ((int) height > screenHeight)) {
				float left = v[Matrix.MTRANS_X];
				float right = left + width;
				Rect r = new Rect();
				imageView.getGlobalVisibleRect(r);

				if (distanceX > 0) {// 向左滑
					// The gallery scrolls when the view's visible rect no longer starts at the
					// left bound or the image's right edge is already inside. Otherwise the image
					// moves against the drag.
					if (r.left > 0 || (right < screenWidth)) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						imageView.postTranslate(-distanceX, -distanceY);
					}

				} else if (distanceX < 0) {// 往右滑
					if (r.right < screenWidth || (left > 0)) {
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						imageView.postTranslate(-distanceX, -distanceY);
					}
				}
			} else {
				super.onScroll(e1, e2, distanceX, distanceY);
			}
		} else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}

		// Always returns false, whether the gallery scrolled or the image was panned.
		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	private float calXdistance(MotionEvent e1, MotionEvent e2) {
		return Math.abs(e2.getX() - e1.getX());
	}

	/**
	 * Returning false without calling super stops flings from paging. Paging comes only from the
	 * armed key on lift.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every event goes to the detector first, so double taps are seen even when the gallery
		// handles the rest.
		if (gestureScanner != null)
			gestureScanner.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			View view = getSelectedView();
			if (view instanceof ScalebleImageView) {
				checkPositionChanged();
				if (kEvent != PicGallery.KEY_INVALID) {
					// Gallery handles DPAD left and right by moving one item. The key is cleared
					// so it fires once per gesture.
					onKeyDown(kEvent, null);
					kEvent = KEY_INVALID;
				}

				imageView = (ScalebleImageView) view;
				float width = imageView.getScale() * imageView.getImageWidth();
				float height = imageView.getScale()
						* imageView.getImageHeight();

				if (((int) width > screenWidth)
						|| ((int) height > screenHeight)) {
					float[] v = new float[9];
					Matrix m = imageView.getImageMatrix();
					m.getValues(v);
					float top = v[Matrix.MTRANS_Y];
					float bottom = top + height;
					// Closes a gap after lift within 200 ms. Example: bounds height 1000, top
					// -300, scaled height 1200, so bottom is 900 and the image moves down 100. The
					// same logic runs for the top edge and both sides.
					if (top < 0 && bottom < screenHeight) {
						imageView.postTranslateDur(screenHeight - bottom, 200);
					}

					if (top > 0 && bottom > screenHeight) {
						imageView.postTranslateDur(-top, 200);
					}

					float left = v[Matrix.MTRANS_X];
					float right = left + width;
					if (left < 0 && right < screenWidth) {
						imageView.postTranslateXDur(screenWidth - right, 200);
					}
					if (left > 0 && right > screenWidth) {
						imageView.postTranslateXDur(-left, 200);
					}
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * A double tap on a zoomed image returns it to minimum zoom, otherwise zooms to maximum. Both
	 * taps report handled.
	 */
	private class DoubleTopScaleGesture extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View view = PicGallery.this.getSelectedView();
			if (view instanceof ScalebleImageView) {
				ScalebleImageView imageView = (ScalebleImageView) view;
				if (imageView.getScale() > imageView.getMiniZoom()) {
					imageView.zoomTo(imageView.getMiniZoom());
				} else {
					imageView.zoomTo(imageView.getMaxZoom());
				}
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}

	}

	/**
	 * Reused buffer for matrix values read in onScroll.
	 */
	float[] v = new float[9];

	/**
	 * Key armed by onScroll for replay on lift; KEY_INVALID when none is pending.
	 */
	int kEvent = KEY_INVALID;
}
