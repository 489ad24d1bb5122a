/*
 * Vertical, clickable button that shows an image above a centered text label, configured in the
 * XML constructor from the imgbtn attributes, which are read by index. Both children are set as
 * not clickable, so taps reach this layout's own click handling. The one-argument constructor
 * builds no children and leaves img and textView null, and onAttachedToWindow checks img for that
 * case.
 */
package com.travel.custompulllsit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

public class ImageViewButton extends LinearLayout
{
	private Drawable src = null;
	private String text = "";
	private int textColor = 0;
	private float textSize = 20f;
	private ImageView img = null;
	private TextView textView = null;
	private LayoutParams params = null;
	private int verticalSpace = 10;
	private float img_width = 0f;
	private float img_height = 0f;

	public ImageViewButton(Context context)
	{
		super(context);
	}

	public ImageViewButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.imgbtn);
		// The indices follow the attribute order used here: 0 src, 1 width, 2 height, 3 text, 4
		// size, 5 color, 6 spacing.
		src = array.getDrawable(0);
		text = array.getString(3);
		textColor = array.getColor(5, 0xFF000000);
		// getDimension returns pixels, so the text size is later applied with COMPLEX_UNIT_PX to
		// avoid scaling it a second time.
		textSize = array.getDimension(4, 20f);
		verticalSpace = (int) array.getDimension(6, 10f);
		img_width = array.getDimension(1, 0f);
		img_height = array.getDimension(2, 0f);

		textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setClickable(false);// 不可点击
		textView.setGravity(Gravity.CENTER);
		// The vertical spacing is applied as top padding on the text, below the image.
		textView.setPadding(0, verticalSpace, 0, 0);
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		img = new ImageView(context);
		img.setImageDrawable(src);

		LayoutParams params_img;
		// A zero width or height means unset and falls back to WRAP_CONTENT for that side only;
		// for example, width 48px with no height gives 48 by WRAP_CONTENT.
		if (img_width == 0f && img_height == 0f)
		{
			params_img = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		else
		{
			if (img_width == 0f)
			{
				params_img = new LayoutParams(LayoutParams.WRAP_CONTENT,
						(int) img_height);
			}
			else
			{
				if (img_height == 0f)
				{
					params_img = new LayoutParams((int) img_width,
							LayoutParams.WRAP_CONTENT);
				}
				else
				{
					params_img = new LayoutParams((int) img_width,
							(int) img_height);
				}
			}
		}
		img.setLayoutParams(params_img);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		img.setClickable(false);// 不可点击（免得扰乱了本身的点击事件）

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		setClickable(true);// 可以点击

		addView(img);
		addView(textView);

		array.recycle();// 释放
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (img == null)
		{
			return;
		}
		// The gravity is applied on attach, pinning the image to the top center of the column.
		params = (LayoutParams) img.getLayoutParams();
		if (params != null)
		{
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;// 顶部水平居中
			img.setLayoutParams(params);
		}
	}

	/**
	 * The argument is used directly as a color value.
	 */
	public void setTextColor(int resId)
	{
		textColor = resId;
		textView.setTextColor(resId);
	}

	public void setSrc(int resId)
	{
		img.setImageResource(resId);
	}
}
