/*
 * A Gallery whose pages can be zoomed and panned before a drag moves to the next page.
 * touchListener handles the pinch, then returns false so onTouchEvent still feeds the
 * GestureDetector (tap, double tap) and the Gallery. onScroll pans an oversized image until its
 * edge is reached and otherwise lets Gallery scroll. On finger lift, a long drag becomes a D-pad
 * key that changes page, and an oversized image is pulled back to the view edges. Page changes are
 * read from the selected view's tag and passed to the optional CircleIndicator.
 */
package com.galnovik.picture.flow;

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

	PicGalleryInterface galleryInterface;

	/**
	 * Pinch zoom on or off (on until setScale(false)).
	 */
	private boolean isScale = true;

	public synchronized boolean isScale() {
		return isScale;
	}

	public synchronized void setScale(boolean isScale) {
		this.isScale = isScale;
	}

	/**
	 * Re-checks the selected page once Gallery has settled; onScroll posts it.
	 */
	private Runnable checkPositionChangeRunnable = new Runnable() {
		public void run() {
			checkPositionChanged();
		}
	};

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	public PicGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init();
	}

	public PicGallery(Context context) {
		super(context);
		Init();
	}

	CircleIndicator mCircleIndicator;

	public void SetCircleIndicator(CircleIndicator circleIndicator) {
		mCircleIndicator = circleIndicator;
	}

	private void OnPositionChanged(int old, int position) {
		if (mCircleIndicator != null) {
			mCircleIndicator.setCurrentItem(position);
		}
	}

	/**
	 * Starts at -1, so the first check that finds a tagged selected view reports a change.
	 */
	private int currentposition = -1;

	private void checkPositionChanged() {
		int oldPosition = this.currentposition;
		currentposition = getCurrentPosition();
		if (oldPosition != currentposition) {
			OnPositionChanged(oldPosition, currentposition);
		}
	}

	/**
	 * The selected view's tag must be an Integer; a null tag fails on unboxing, and no selection
	 * gives -1.
	 */
	private int getCurrentPosition() {
		View sel = getSelectedView();
		return sel == null ? -1 : (Integer) sel.getTag();
	}

	private void Init() {
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setDetector(new GestureDetector(getContext(),
				new DoubleTopScaleGesture()));

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Display size is only a first value. onSizeChanged replaces both with the view's own
		// size, so the later edge checks compare against the gallery's bounds.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		this.setOnTouchListener(touchListener);

	}

	private ScalebleImageView imageView;
	float[] matrixValues = new float[9];
	/**
	 * Page step chosen in onScroll and fired once on ACTION_UP; KEY_INVALID means none is pending.
	 */
	int kEvent = KEY_INVALID;
	public static final int KEY_INVALID = -1;
	OnTouchListener touchListener = new OnTouchListener() {

		// 缩放时两点间初始距离
		float baseValue;
		// 缩放时的原始缩放级别
		float originalScale;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			View view = getSelectedView();

			if (isScale && view instanceof ScalebleImageView) {
				imageView = (ScalebleImageView) view;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					baseValue = 0;
					// Records the starting zoom at each new touch, so the pinch ratio applies to
					// it rather than compounding on every move.
					originalScale = imageView.getScale();
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getPointerCount() == 2) {
						// 两点的距离
						float x = event.getX(0) - event.getX(1);
						float y = event.getY(0) - event.getY(1);
						float value = (float) Math.sqrt(x * x + y * y);
						// The first two-finger move only records the spread. Later moves scale by
						// the ratio: a base of 200 px and a spread of 300 px give 1.5 times
						// originalScale.
						if (baseValue == 0) {
							baseValue = value;
						} else {

							float scale = value / baseValue;
							// x is X(0) minus X(1), so X(1)+x is pointer 0's x; the same holds for
							// y.
							imageView.zoomTo(originalScale * scale,
									event.getX(1) + x, event.getY(1) + y);
						}
					}
				}
			}
			return false;
		}
	};

	int screenWidth;
	int screenHeight;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		screenWidth = w;
		screenHeight = h;
	}

	public void setDetector(GestureDetector detector) {
		gestureScanner = detector;
	}

	private GestureDetector gestureScanner;

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// Checks now and again after 100, 300 and 1000 ms, dropping earlier pending checks first,
		// so the indicator catches up after the gallery stops.
		checkPositionChanged();
		this.removeCallbacks(checkPositionChangeRunnable);
		this.postDelayed(checkPositionChangeRunnable, 100);
		this.postDelayed(checkPositionChangeRunnable, 300);
		this.postDelayed(checkPositionChangeRunnable, 1000);

		Log.d("test", "onscroll");
		View view = getSelectedView();
		int kLeft = KeyEvent.KEYCODE_DPAD_LEFT;
		int kRight = KeyEvent.KEYCODE_DPAD_RIGHT;
		if (view instanceof ScalebleImageView) {
			float xdistance = calXdistance(e1, e2);
			// A drag wider than a quarter of the view, such as 270 px on a 1080 px gallery, arms a
			// page step. A drag whose end is right of its start arms DPAD_LEFT.
			float min_distance = screenWidth / 4.0f;
			if (isScrollingLeft(e1, e2) && xdistance > min_distance) {
				kEvent = kLeft;
			} else if (!isScrollingLeft(e1, e2) && xdistance > min_distance) {
				kEvent = kRight;
			}

			imageView = (ScalebleImageView) view;

			Matrix m = imageView.getImageMatrix();
			m.getValues(matrixValues);

			// matrixValues[2],matrixValues[5] 该图片左上角的坐标,相对于画图控件正方形的左上角的坐标。
			// screenWidth，screenHeight 屏幕的宽高。
			// width，height 该图片的宽高。
			float width = imageView.getScale() * imageView.getImageWidth();
			float height = imageView.getScale() * imageView.getImageHeight();
			// An image that fits inside the view is never panned, and Gallery scrolls it as a
			// page.
			if (((int) width) <= screenWidth && ((int) height) <= screenHeight) {
				super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				float left = matrixValues[2];
				float right = left + width;
				Rect rect = new Rect();
				imageView.getGlobalVisibleRect(rect);

				// distanceX is positive when the finger moves left. The image pans while its left
				// side is off-screen and its right edge is not yet inside the view; after that
				// Gallery scrolls and the next page comes in. A distanceX of zero is ignored.
				if (distanceX > 0) {
					if (rect.left <= 0 && !(right < screenWidth)) {
						imageView.postTranslate(-distanceX, -distanceY);
					} else {
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				} else if (distanceX < 0) {
					if (rect.right >= screenWidth && !(left > 0)) {
						imageView.postTranslate(-distanceX, -distanceY);
					} else {
						super.onScroll(e1, e2, distanceX, distanceY);
					}
				}

			}
		} else {
			super.onScroll(e1, e2, distanceX, distanceY);
		}

		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();

	}

	private float calXdistance(MotionEvent e1, MotionEvent e2) {

		return Math.abs(e2.getX() - e1.getX());
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Skipping Gallery's fling leaves page changes to scrolling and to the key fired on finger
		// lift.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureScanner != null) {
			gestureScanner.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			View view = getSelectedView();
			if (view instanceof ScalebleImageView) {
				checkPositionChanged();
				if (kEvent != KEY_INVALID) {
					// Replays the armed direction as a key press so Gallery moves one page, then
					// clears it.
					this.onKeyDown(kEvent, null);
					kEvent = KEY_INVALID;
				}

				imageView = (ScalebleImageView) view;

				float width = imageView.getScale() * imageView.getImageWidth();
				float height = imageView.getScale() * imageView.getImageHeight();
				if (((int) width) > screenWidth
						|| ((int) height) > screenHeight) {

					float[] matrixValues = new float[9];
					Matrix m = imageView.getImageMatrix();
					m.getValues(matrixValues);

					float top = matrixValues[5];
					float bottom = top + height;

					// Closes a gap at the bottom. In a 1000 px tall view, a 1500 px image with top
					// -600 ends at 900, so it moves down 100; a gap at the top moves it up by top.
					if (top < 0 && bottom < screenHeight) {
						imageView.postTranslateDur(screenHeight - bottom, 200f);
					}

					if (top > 0 && bottom > screenHeight) {
						imageView.postTranslateDur(-top, 200f);
					}

					float left = matrixValues[2];
					float right = left + width;

					// The same snapping applies horizontally, moving right by screenWidth - right
					// or left by left.
					if (left < 0 && right < screenWidth) {
						imageView
								.postTranslateXDur(screenWidth - right, 200f);
					}
					if (left > 0 && right > screenWidth) {
						imageView.postTranslateXDur(-left, 200f);
					}
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private class DoubleTopScaleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (galleryInterface != null) {
				galleryInterface.PicOnclick();
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View view = getSelectedView();
			if (view instanceof ScalebleImageView) {
				ScalebleImageView imageView = (ScalebleImageView) view;
				// Toggles the zoom: above the minimum it returns to the minimum, otherwise it
				// jumps to the maximum.
				if (imageView.getScale() > imageView.getMiniZoom()) {
					imageView.zoomTo(imageView.getMiniZoom());
				} else {
					imageView.zoomTo(imageView.getMaxZoom());
				}
			}
			return true;
		}

	}

	public void setOnSingleClick(PicGalleryInterface galleryInterface) {
		this.galleryInterface = galleryInterface;
	}
}
