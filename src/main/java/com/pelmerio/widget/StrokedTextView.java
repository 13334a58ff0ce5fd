package com.pelmerio.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelmerio.globallib.R;

/**
 * TextView whose text is drawn with an outline of strokeColor, strokeWidth wide.
 */
public class StrokedTextView extends TextView {
    private int strokeColor;
    private float strokeWidth;
    /**
     * Set while the outline is drawn, so the colour swaps in onDraw do not ask for a new draw.
     */
    private boolean drawingStroke = false;

    public StrokedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextView);
        strokeColor = a.getColor(R.styleable.StrokedTextView_strokeColor, Color.BLACK);
        strokeWidth = a.getDimension(R.styleable.StrokedTextView_strokeWidth, 0f);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The outline is the text drawn once with a stroke paint in the stroke colour; the
            // text itself is then drawn over it as usual.
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            drawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingStroke = false;
        }

        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
