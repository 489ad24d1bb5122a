package com.galnovik.picture.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

/**
 * A gallery page: the picture is fitted into the view and centred, then zoomed (between that fit
 * and three times it) and moved through the image matrix. PicGallery drives it.
 */
public class ScalebleImageView extends ImageView {

	/** The loading indicator the adapter shows while the picture loads. */
	public View loadingView;

	/**
	 * This holds a copy of the last matrix set, so getScale reads it directly. Every change must
	 * go through setImageMatrix to keep the two in step.
	 */
	private Matrix matrix = new Matrix();
	private float[] values = new float[9];
	/**
	 * Stays 1 until the first fit, so before layout the zoom range is 1 to 3.
	 */
	private float miniZoom = 1f;

	public ScalebleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public int getImageWidth() {
		return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
	}

	public int getImageHeight() {
		return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
	}

	/** Picture pixels to screen pixels. */
	public float getScale() {
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public float getMiniZoom() {
		return miniZoom;
	}

	public float getMaxZoom() {
		return miniZoom * 3;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// Every size change refits, dropping the user's zoom and position.
			fit();
		}
	}

	@Override
	public void setImageMatrix(Matrix m) {
		matrix.set(m);
		super.setImageMatrix(m);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A new picture always starts fitted and centred.
		fit();
	}

	private void fit() {
		// Before layout, or without a picture, the matrix is kept; onLayout fits once the size is
		// known.
		if (getWidth() == 0 || getImageWidth() <= 0 || getImageHeight() <= 0) {
			return;
		}
		// For example, a 1080x1920 view and a 2160x1440 picture give min(0.5, 1.33) = 0.5, showing
		// 1080x720, shifted down by (1920 - 720) / 2 = 600.
		miniZoom = Math.min((float) getWidth() / getImageWidth(),
				(float) getHeight() / getImageHeight());
		Matrix m = new Matrix();
		m.postScale(miniZoom, miniZoom);
		m.postTranslate((getWidth() - getImageWidth() * miniZoom) / 2,
				(getHeight() - getImageHeight() * miniZoom) / 2);
		setImageMatrix(m);
	}

	public void zoomTo(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/** Zooms about (centerX, centerY); a picture smaller than the view stays centred. */
	public void zoomTo(float scale, float centerX, float centerY) {
		// The scale is clamped to [miniZoom, 3 * miniZoom].
		scale = Math.max(miniZoom, Math.min(getMaxZoom(), scale));
		Matrix m = new Matrix(matrix);
		// The scale is relative to the current one, read from the x scale only, so the scale must
		// stay uniform.
		float delta = scale / getScale();
		m.postScale(delta, delta, centerX, centerY);
		m.getValues(values);
		// values holds m after the scale, so each shift moves that axis's left or top edge to
		// where the picture sits centred.
		if (getImageWidth() * scale < getWidth()) {
			m.postTranslate((getWidth() - getImageWidth() * scale) / 2 - values[Matrix.MTRANS_X], 0);
		}
		if (getImageHeight() * scale < getHeight()) {
			m.postTranslate(0, (getHeight() - getImageHeight() * scale) / 2 - values[Matrix.MTRANS_Y]);
		}
		setImageMatrix(m);
	}

	public void postTranslate(float dx, float dy) {
		Matrix m = new Matrix(matrix);
		m.postTranslate(dx, dy);
		setImageMatrix(m);
	}

	/** Moves the picture dy down over durationMs. */
	public void postTranslateDur(float dy, float durationMs) {
		animateBy(0, dy, durationMs);
	}

	/** Moves the picture dx right over durationMs. */
	public void postTranslateXDur(float dx, float durationMs) {
		animateBy(dx, 0, durationMs);
	}

	private void animateBy(final float dx, final float dy, final float durationMs) {
		final long start = SystemClock.uptimeMillis();
		post(new Runnable() {
			// done is the fraction already applied, so each frame adds only the increment and the
			// frames sum to exactly dx, dy.
			float done;

			@Override
			public void run() {
				// The fraction is capped at 1 so the last frame lands on the end point.
				float part = Math.min(1f, (SystemClock.uptimeMillis() - start) / durationMs);
				postTranslate(dx * (part - done), dy * (part - done));
				done = part;
				if (part < 1f) {
					post(this);
				}
			}
		});
	}
}
