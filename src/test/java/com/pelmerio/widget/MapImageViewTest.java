/*
 * Lays out a MapImageView over the kanto drawable with one marked location, taps that location,
 * then zooms past both limits. One listener list records location clicks and scale events in
 * order, so the expected list also fixes when the max and min callbacks fire relative to the scale
 * change.
 */
package com.pelmerio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.pelmerio.pokeinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapImageViewTest {

    @Test
    public void zoomsWithinItsLimitsAndSelectsATappedLocation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapImageView map = new MapImageView(activity, null);
        map.setImageResource(R.drawable.kanto);
        map.setMarkerResource(R.drawable.icon_marker);
        // The point "100,50" is where the tap at (102, 52) below is expected to land close enough
        // to select.
        MapImageView.Location pallet = new MapImageView.Location("Pallet Town", "1", "100,50");
        map.setLocations(new MapImageView.Location[] { pallet });
        final List<String> told = new ArrayList<>();
        map.setOnScaleChangeListener(new MapImageView.OnScaleChangeListener() {
            public void onScaleChange(float newScale, float oldScale) {
                told.add(oldScale + ">" + newScale);
            }

            public void onSetMinScale() {
                told.add("min");
            }

            public void onSetMaxScale() {
                told.add("max");
            }
        });
        map.setOnLocationClickListener((location, index) -> told.add(location.name));
        // Laid out once at the map's size.
        map.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        // Touches and zooms use view coordinates, so the view is measured and laid out before any
        // event.
        map.layout(0, 0, 320, 240);

        // A tap two pixels off the point, at scale 1, still selects it, so a hit need not be on
        // the exact pixel.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 102, 52, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 102, 52, 0));
        assertSame(pallet, map.getSelectedLocation());

        // Zooming to 2 about (160, 120) shifts the image by -(2 - 1) * 160 = -160 and -(2 - 1) *
        // 120 = -120, which keeps that point still.
        map.zoomTo(2f, 160, 120);
        assertEquals(2f, map.getCurrentScale(), 0f);
        float[] values = new float[9];
        map.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0f);
        assertEquals(-160f, values[Matrix.MTRANS_X], 0f);
        assertEquals(-120f, values[Matrix.MTRANS_Y], 0f);
        // Asking for 5 stops at a maximum of 3 and reports max after the change; 0.5 stops at a
        // minimum of 1 and reports min.
        map.zoomTo(5f, 0, 0);
        map.zoomTo(0.5f, 0, 0);
        assertEquals(1f, map.getCurrentScale(), 0f);
        assertEquals(Arrays.asList("Pallet Town", "1.0>2.0", "2.0>3.0", "max", "3.0>1.0", "min"), told);
    }
}
