/*
 * Shows a PreloaderDialog with a title, a progress value, a counter and a cancel button. It then
 * checks each shown value, and that the cancel button closes the dialog and calls the cancel
 * listener.
 */
package com.pelmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmerio.pokeinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreloaderDialogTest {

    @Test
    public void showsProgressAndCounterAndItsCancelButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<AdvancedDialog> cancelled = new ArrayList<>();
        PreloaderDialog preloader = new PreloaderDialog(activity);
        preloader.setTitle("Downloading");
        preloader.setShowCancelButton(true);
        preloader.setOnCancelListener(cancelled::add);
        preloader.setProgress(3, 8);
        preloader.setCounter("3 KB/8 KB");
        preloader.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Downloading", ((TextView) dialog.findViewById(R.id.TVTitle)).getText().toString());
        // 3 of 8 is 37.5 percent, and both the label and the bar are expected to show 37, rounded
        // down.
        assertEquals("37%", ((TextView) dialog.findViewById(R.id.TVPercent)).getText().toString());
        assertEquals(37, ((ProgressBar) dialog.findViewById(R.id.ProgressBar)).getProgress());
        assertEquals("3 KB/8 KB", ((TextView) dialog.findViewById(R.id.TVCounter)).getText().toString());
        TextView cancel = (TextView) dialog.findViewById(R.id.BTPositive);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        assertFalse(dialog.isShowing());
        // The cancel listener is given the same dialog object that was shown.
        assertSame(dialog, cancelled.get(0));
    }
}
