/*
 * Widens a LinearLayout to a share of the screen width when its parent gives only an upper bound.
 * A normal first pass runs; if the width mode was AT_MOST and the measured width is below screen
 * width times the positive weight for the current orientation, a second pass fixes that width and
 * the first pass's height.
 */
package com.pelmerio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmerio.globallib.R;

public class WeightedLinearLayout extends LinearLayout {

	private float majorWeight;
	private float minorWeight;

	public WeightedLinearLayout(Context context) {
		super(context);
	}

	public WeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both weights default to 0, which turns widening off; the one-argument constructor leaves
		// them at 0 too.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WeightedLinearLayout);
		majorWeight = attributes.getFloat(R.styleable.WeightedLinearLayout_majorWeight, 0.0f);
		minorWeight = attributes.getFloat(R.styleable.WeightedLinearLayout_minorWeight, 0.0f);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int screenWidth, screenHeight;
		boolean useExactly = false;
		boolean minor;

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Portrait (width less than height) uses minorWeight, any other shape majorWeight.
		minor = screenWidth < screenHeight;
		
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

		float weight = minor ? minorWeight : majorWeight;

		// Example: a 1080-pixel-wide portrait screen with minorWeight 0.8 gives 864, so a layout
		// measured at 600 is measured again at exactly 864.
		if (widthMode == MeasureSpec.AT_MOST && weight > 0.0f && width < screenWidth * weight) {
			width = (int) (screenWidth * weight);
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			useExactly = true;
		}
		if (useExactly) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
