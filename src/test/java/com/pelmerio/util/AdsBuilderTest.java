/*
 * Checks that AdsBuilder, given an activity, a view id and a unit string, places an AdView as the
 * first child of the view with that id after load(), and that destroy() returns without error.
 */
package com.pelmerio.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBuilderTest {

    @Test
    public void putsTheBannerInItsSlotAndDestroysItQuietly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout slot = new LinearLayout(activity);
        // The id 1 is the one AdsBuilder is given below, and the slot is made the content view so
        // the builder can find it in the activity.
        slot.setId(1);
        activity.setContentView(slot);

        AdsBuilder ads = new AdsBuilder(activity, 1, "unit");
        ads.load();
        ads.destroy();
        // The check runs after destroy(), so destroying the banner leaves the view in its slot.
        assertEquals(AdView.class, slot.getChildAt(0).getClass());
        // No slot of that id: the banner is not built, and destroy() still returns quietly.
        new AdsBuilder(activity, 2, "unit").destroy();
    }
}
