/*
 * Drives HPBarView with real touch events and setValue calls, then draws it into a bitmap to read
 * the colour of its inner bar. Each colour is set as two equal entries, so one pixel tells which
 * band is drawn. The listener records every new value, so its list shows both the clamping to
 * 1..100 and that no drag follows a lifted finger.
 */
package com.pelmerio.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HPBarViewTest {
    /**
     * Opaque ARGB green, yellow and red, one per health band.
     */
    private static final int HIGH = 0xff00ff00, MIDDLE = 0xffffff00, LOW = 0xffff0000;

    private static void touch(View view, int action, float x) {
        // y = 10 lies inside the 24-pixel-high bar; only x decides the value.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The colour drawn at the start of the inner bar (hp_bar pixels 45..145, rows 10..18). */
    private static int barColour(HPBarView bar) {
        // The bitmap takes the measured size, so the bar must be measured and laid out first.
        Bitmap shot = Bitmap.createBitmap(bar.getMeasuredWidth(), bar.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        return shot.getPixel(45, 14);
    }

    @Test
    public void dragAndSetValueKeepTheValueIn1To100TellTheListenerAndColourTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        HPBarView bar = new HPBarView(activity, null);
        parent.addView(bar);
        bar.setHighHPColor(new int[] { HIGH, HIGH });
        bar.setMediumHPColor(new int[] { MIDDLE, MIDDLE });
        bar.setLowHPColor(new int[] { LOW, LOW });
        final List<Integer> told = new ArrayList<>();
        bar.setOnValueChangedListener((newValue, oldValue) -> told.add(newValue));
        // As wide as the bitmap, so a touch at x is bitmap pixel x.
        bar.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        assertEquals(24, bar.getMeasuredHeight());

        // The inner bar starts at pixel 45 and spans 100 pixels, so x = 95 maps to value 50.
        touch(bar, MotionEvent.ACTION_DOWN, 45 + 50);
        assertEquals(50, bar.getValue());
        assertEquals(HIGH, barColour(bar));
        touch(bar, MotionEvent.ACTION_MOVE, 45 + 30);
        // Value 30 draws the middle colour, while 50 above drew the high one.
        assertEquals(MIDDLE, barColour(bar));
        // x = 500 lies past the bar's end and clamps to 100; x = 0 lies left of pixel 45 and
        // clamps to 1.
        touch(bar, MotionEvent.ACTION_MOVE, 500);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(1, bar.getValue());
        assertEquals(LOW, barColour(bar));
        // After ACTION_UP a move changes nothing, so a value of 80 never reaches the listener.
        touch(bar, MotionEvent.ACTION_MOVE, 45 + 80); // no drag after the finger lifts
        // setValue clamps as well: 150 is reported as 100.
        bar.setValue(150);
        bar.setValue(19);
        assertEquals(Arrays.asList(50, 30, 100, 1, 100, 19), told);
        assertEquals(LOW, barColour(bar));
        bar.setValue(20);
        // 20 draws the middle colour and 19 the low one, so the low band ends below 20.
        assertEquals(MIDDLE, barColour(bar));
    }
}
