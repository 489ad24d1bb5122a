/*
 * Draws progress as a circle, using the RoundProgressBar styleable attributes read once in the
 * constructor, each with a fallback. onDraw paints the background ring, then the percentage text
 * (only in STROKE style), then the progress sweep over them. setProgress stores the value and
 * posts a redraw, so the new value shows on the next frame.
 */
package com.galnovik.down.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galnovik.signaltraveltheworld.R;

/**
 * Round progress: a ring in roundColor, the done part drawn over it in roundProgressColor as an
 * arc (STROKE) or a pie (FILL), and the percentage in the middle when textIsDisplayable.
 */
public class RoundProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint();
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	/**
	 * The value at which the sweep is a full circle; both the percentage and the arc angle divide
	 * progress by it.
	 */
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The x and y of the centre both come from the width; the height is not read. The radius
		// is pulled in by half the stroke, so the ring's outer edge touches the view's edge.
		float centre = getWidth() / 2f;
		float radius = centre - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);
		if (textIsDisplayable && style == STROKE) {
			// Integer percentage: progress 37 of max 200 gives 3700 / 200 = 18%, with the fraction
			// dropped.
			String percent = progress * 100 / max + "%";
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// The measured text width centres it horizontally; a baseline at centre + textSize / 2
			// puts the text roughly mid-height.
			canvas.drawText(percent, centre - paint.measureText(percent) / 2, centre + textSize / 2,
					paint);
		}
		paint.setStrokeWidth(roundWidth);
		paint.setStyle(style == STROKE ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
		paint.setColor(roundProgressColor);
		// The sweep starts at -90 degrees (the top) and runs clockwise for 360 * progress / max
		// degrees, so 50 of 200 gives 90 degrees. useCenter is true for FILL, which turns the arc
		// into a pie wedge.
		canvas.drawArc(new RectF(centre - radius, centre - radius, centre + radius, centre + radius),
				-90, 360f * progress / max, style == FILL, paint);
	}

	/** Any thread may call it. */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
