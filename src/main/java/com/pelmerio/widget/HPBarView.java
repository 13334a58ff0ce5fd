/*
 * A draggable HP bar: a background bitmap whose inner bar, 100 by 8 bitmap pixels starting at (45,
 * 10), is filled in proportion to a value from 1 to 100. Touches are mapped from view x into
 * bitmap x through scale, which onMeasure sets, and passed to setValue, which clamps, notifies the
 * listener and redraws. onDraw paints the bar onto a copy of the bitmap in bitmap pixels and then
 * stretches that copy to the measured view size.
 */
package com.pelmerio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelmerio.util.BitmapUtils;
import com.pelmerio.pokeinfo.R;

public class HPBarView extends View implements View.OnTouchListener {
	public static final int IMAGE_RES_ID = R.drawable.hp_bar;
	public static final int INNER_BAR_WIDTH = 100;
	public static final int INNER_BAR_HEIGHT = 8;
	public static final int INNER_BAR_START_X = 45;
	public static final int INNER_BAR_START_Y = 10;
	public static final int MIN_VALUE = 1;
	/**
	 * Each pair holds the top and bottom colors of the vertical gradient for that HP range.
	 */
	private int[] highHPColor = new int[] { 0xFF70F8A8, 0xFF58D080 };
	private int[] mediumHPColor = new int[] { 0xFFF8E038, 0xFFC8A808 };
	private int[] lowHPColor = new int[] { 0xFFFF5027, 0xFFDC3E19 };
	private Bitmap bitmap = null;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private int currentValue = 100;
	private OnValueChangedListener onValueChangedListener;
	private boolean isDragging = false;
	/**
	 * Bitmap pixels per view pixel, so view x times scale gives bitmap x.
	 */
	private float scale = 1;
	private Paint paint = new Paint() {
		{
			setAntiAlias(false);
			setFilterBitmap(false);
			setDither(false);
		}
	};
	
	public HPBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);

    	BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
    	// inScaled false keeps the bitmap at its file's pixel size, so the inner-bar constants
    	// match its pixels on any screen density.
    	bmpOptions.inScaled = false;
    	bitmap = BitmapFactory.decodeResource(context.getResources(), IMAGE_RES_ID, bmpOptions);
	}
	
	/**
	 * With scale 0.5, a touch at x 190 maps to bitmap x 95, which is 50 pixels into the bar and
	 * gives 50; points left of the bar give 0, which setValue raises to MIN_VALUE.
	 */
	private void updateValueFromX(float x) {
		// atualiza os valores
		setValue((int) (Math.min(INNER_BAR_WIDTH, Math.max(0, scale * x - INNER_BAR_START_X)) / INNER_BAR_WIDTH * 100));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				isDragging = false;
				this.getParent().requestDisallowInterceptTouchEvent(false);
				
				break;

			case MotionEvent.ACTION_DOWN:
				updateValueFromX(event.getX());
	        	isDragging = true;
	        	
	        	// Stops a parent, such as a scrolling container, from intercepting the drag; the
	        	// up case gives control back.
	        	this.getParent().requestDisallowInterceptTouchEvent(true);
	        	
	        	break;
	        	
			case MotionEvent.ACTION_MOVE:
				if (isDragging) {
					updateValueFromX(event.getX());
				}
				break;
		}
		
		// Consuming every event keeps the following move and up events coming to this view.
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		
		// With no size from the layout, the view takes the bitmap's own size; otherwise it uses
		// the size that BitmapUtils.getResizedSize derives from both sizes.
		if (viewWidth == 0 && viewHeight == 0) {
			viewWidth = bitmap.getWidth();
			viewHeight = bitmap.getHeight();
		} else {
			int[] size = BitmapUtils.getResizedSize(bitmap.getWidth(), bitmap.getHeight(), viewWidth, viewHeight);
			viewWidth = size[0];
			viewHeight = size[1];
		}
				
		invalidate();
		
		// Computed from the final width so touch mapping matches the drawn size; a 150-pixel
		// bitmap drawn 300 pixels wide gives 0.5.
		scale = (float) bitmap.getWidth() / (float) viewWidth;
		setMeasuredDimension(viewWidth, viewHeight);
	}
	
	public int[] getHighHPColor() {
		return highHPColor;
	}

	public void setHighHPColor(int[] highHPColor) {
		this.highHPColor = highHPColor;
	}

	public int[] getMediumHPColor() {
		return mediumHPColor;
	}

	public void setMediumHPColor(int[] mediumHPColor) {
		this.mediumHPColor = mediumHPColor;
	}

	public int[] getLowHPColor() {
		return lowHPColor;
	}

	public void setLowHPColor(int[] lowHPColor) {
		this.lowHPColor = lowHPColor;
	}
	
	public int getValue() {
		return currentValue;
	}
	
	/**
	 * Clamps to 1 through 100 and calls the listener on every call, even when the value does not
	 * change; oldValue is the value before this call.
	 */
	public void setValue(int value) {
		int oldValue = currentValue;
		
		// atualiza o valor máximo ou mínimo
		value = Math.max(MIN_VALUE, Math.min(100, value));
		
		currentValue = value;
		
		// avisa que o valor mudou
		if (onValueChangedListener != null) {
			onValueChangedListener.onValueChange(currentValue, oldValue);
		}
		
		invalidate();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (viewWidth == 0 || viewHeight == 0) {
			return;
		}
		
		// Draws on a mutable copy each time, so the original bitmap keeps an empty bar for the
		// next redraw.
		Bitmap mutBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas tmpCanvas = new Canvas(mutBitmap);
		Paint tmpPaint = new Paint();
		Shader shader;
		int color1;
		int color2;
		
		// dependendo do valor, muda a cor da barra de HP
		if (currentValue >= 50) {
			color1 = highHPColor[0];
			color2 = highHPColor[1];
		} else if (currentValue >= 20 && currentValue < 50) {
			color1 = mediumHPColor[0];
			color2 = mediumHPColor[1];
		} else {
			color1 = lowHPColor[0];
			color2 = lowHPColor[1];
		}
		
		// Bar length in bitmap pixels: value 37 gives 37 pixels, drawn in the medium colors
		// because 37 lies between 20 and 49.
		int barWidth = (int) (((float) currentValue / (float) 100 * INNER_BAR_WIDTH));
		
		shader = new LinearGradient(0, INNER_BAR_START_Y, 0, INNER_BAR_START_Y + INNER_BAR_HEIGHT,
			color1, color2, Shader.TileMode.CLAMP);
		tmpPaint.setShader(shader);
		tmpCanvas.drawRect(INNER_BAR_START_X, INNER_BAR_START_Y, INNER_BAR_START_X + barWidth,
			INNER_BAR_START_Y + INNER_BAR_HEIGHT, tmpPaint);
		
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, viewWidth, viewHeight);
		
		canvas.drawBitmap(mutBitmap, src, dst, paint);
	}
	
	public OnValueChangedListener getOnValueChangedListener() {
		return onValueChangedListener;
	}

	public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
		this.onValueChangedListener = onValueChangedListener;
	}
	
	public interface OnValueChangedListener {
		public void onValueChange(int newValue, int oldValue);
	}
}
