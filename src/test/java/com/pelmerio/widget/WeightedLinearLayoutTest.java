/*
 * Measures WeightedLinearLayout with majorWeight 0.5 and minorWeight 0.8 on a 360 by 640 dp screen
 * at mdpi, where 1 dp is 1 pixel, and checks the width it chooses.
 */
package com.pelmerio.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;

import com.pelmerio.pokeinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WeightedLinearLayoutTest {

    private static int measure(int mode, int size) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.majorWeight, "0.5").addAttribute(R.attr.minorWeight, "0.8").build();
        WeightedLinearLayout layout = new WeightedLinearLayout(RuntimeEnvironment.getApplication(), attrs);
        // Both dimensions get the same mode; only the width is read back.
        layout.measure(View.MeasureSpec.makeMeasureSpec(size, mode), View.MeasureSpec.makeMeasureSpec(100, mode));
        return layout.getMeasuredWidth();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void widensToItsShareOfTheScreenWidthWhenMeasuredAtMost() {
        assertEquals(288, measure(View.MeasureSpec.AT_MOST, 100)); // portrait: 0.8 x 360
        // An EXACTLY spec keeps the given 100 and ignores the weights.
        assertEquals(100, measure(View.MeasureSpec.EXACTLY, 100));
        // Turning to landscape makes the major weight apply instead of the minor one.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(320, measure(View.MeasureSpec.AT_MOST, 100)); // landscape: 0.5 x 640
    }
}
