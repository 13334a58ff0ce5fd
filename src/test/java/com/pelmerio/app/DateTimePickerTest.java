/*
 * Checks that DateTimePicker.attachView turns a TextView into a date or time field. Tapping the
 * view opens the picker dialog, OK writes the choice into the view's text, and a later tap opens
 * the picker on that text. The run is repeated under the 12-hour and the 24-hour system clock
 * setting.
 */
package com.pelmerio.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelmerio.pokeinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    /** Taps the view, which opens the picker, and gives the picker's dialog. */
    private static Dialog tap(View view) {
        view.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.BTPositive).performClick();
    }

    /** Picks 2024-03-05 and 15:05 in views attached to pickers, then opens them again from their text. */
    private static void pickAndReopen(String clock, String shownTime) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the system 12/24-hour choice that the shown time is expected to follow.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, clock);
        TextView date = new TextView(activity);
        TextView time = new TextView(activity);
        DateTimePicker.attachView(date, "Date", DateTimePicker.TYPE_DATE);
        DateTimePicker.attachView(time, "Time", DateTimePicker.TYPE_TIME);

        Dialog dialog = tap(date);
        ((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(2024, 2, 5);
        ok(dialog);
        // Built with the same locale formatter, so the check does not depend on the date format.
        String shownDate = android.text.format.DateFormat.getDateFormat(activity)
                .format(new GregorianCalendar(2024, 2, 5).getTime());
        assertEquals(shownDate, date.getText().toString());
        DatePicker again = (DatePicker) tap(date).findViewById(R.id.DatePicker);
        // Month is zero-based: 2024 * 10000 + 2 * 100 + 5 = 20240205 for 5 March.
        assertEquals(20240205, again.getYear() * 10000 + again.getMonth() * 100 + again.getDayOfMonth());

        dialog = tap(time);
        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.TimePicker);
        assertEquals(View.VISIBLE, timePicker.getVisibility());
        timePicker.setHour(15);
        timePicker.setMinute(5);
        ok(dialog);
        // The formatter can put a narrow no-break space before AM or PM, so it is swapped for a
        // plain space before comparing.
        assertEquals(shownTime, time.getText().toString().replace('\u202f', ' '));
        timePicker = (TimePicker) tap(time).findViewById(R.id.TimePicker);
        // 15 * 100 + 5 = 1505 means the picker opened at 15:05, as read back from the text.
        assertEquals(1505, timePicker.getHour() * 100 + timePicker.getMinute());
    }

    @Test
    public void picksADateAndATimeIntoTheViewAndOpensAgainFromItIn12And24HourTime() {
        pickAndReopen("12", "3:05 PM");
        pickAndReopen("24", "15:05");
    }
}
