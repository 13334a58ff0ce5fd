/*
 * Drives CalendarPicker's dialog through its month, year and decade grids in Robolectric. show()
 * opens a picker on a date with optional event dates and records each picked day. The helpers find
 * grid cells by their "text" value and tap them or the header to move between views. The picked
 * list collects each chosen date in year-month-day form.
 */
package com.pelmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmerio.pokeinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarPickerTest {
    private Dialog dialog;
    private final List<String> picked = new ArrayList<>();

    private CalendarPicker show(int year, int month, int day, String... eventDates) {
        CalendarPicker picker = new CalendarPicker(Robolectric.buildActivity(Activity.class).setup().get());
        picker.setTime(new GregorianCalendar(year, month, day).getTime());
        picker.setEventDate(new ArrayList<>(Arrays.asList(eventDates)));
        // Records the month as the listener gives it, which is zero-based: March arrives as 2.
        picker.setOnDateSelectedListener((y, m, d, formatted) -> picked.add(y + "-" + m + "-" + d));
        picker.show();
        dialog = ShadowDialog.getLatestDialog();
        return picker;
    }

    private String title() {
        return ((TextView) dialog.findViewById(R.id.TVLargeTitle)).getText().toString();
    }

    private GridView grid() {
        return (GridView) dialog.findViewById(R.id.GridView);
    }

    /** Position of the first cell showing the text. */
    @SuppressWarnings("unchecked")
    private int cell(String text) {
        for (int i = 0; i < grid().getCount(); i++) {
            // Each grid item is a map whose "text" entry is the label shown in its cell.
            if (text.equals(((HashMap<String, String>) grid().getItemAtPosition(i)).get("text"))) return i;
        }
        throw new AssertionError("no cell " + text);
    }

    /** Taps the picker's title (the dialog has a header of the same id). */
    private void header() {
        // The dialog has its own LLHeader, so the search starts inside LLContent to reach the
        // picker's header.
        dialog.findViewById(R.id.LLContent).findViewById(R.id.LLHeader).performClick();
    }

    private void tap(String text) {
        grid().performItemClick(null, cell(text), 0);
    }

    @Test
    public void opensOnTheDateWithEventsMarkedMovesBetweenMonthsAndPicksADay() {
        // Calendar months are zero-based, so 2 is March.
        show(2024, 2, 5, "2024-03-20");
        assertEquals("March", title());
        assertEquals("2024", ((TextView) dialog.findViewById(R.id.TVSmallTitle)).getText().toString());
        // The day grid has 42 cells, six weeks of seven days.
        assertEquals(42, grid().getCount());
        // Day 20 is an event date and gets a background; day 21 is not and gets none.
        assertNotNull(grid().getAdapter().getView(cell("20"), null, grid()).findViewById(R.id.TVMonthDay).getBackground());
        assertNull(grid().getAdapter().getView(cell("21"), null, grid()).findViewById(R.id.TVMonthDay).getBackground());

        dialog.findViewById(R.id.IVIconRight).performClick();
        assertEquals("April", title());
        // Back to March, so the tap on "20" below picks 20 March.
        dialog.findViewById(R.id.IVIconLeft).performClick();

        tap("20");
        assertEquals(Arrays.asList("2024-2-20"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSecondPickerLeavesTheFirstOneItsOwnViews() {
        show(2024, 2, 5);
        // Building a second picker must leave the first dialog's arrows working on its own month.
        new CalendarPicker(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.findViewById(R.id.IVIconRight).performClick();
        assertEquals("April", title());
    }

    @Test
    public void picksAYearAndAMonthOnThe31st() {
        // Starts on 31 January so the month change below has to shorten the day.
        CalendarPicker picker = show(2024, 0, 31);
        header();
        assertEquals("2024", title());
        assertEquals(12, grid().getCount());
        assertEquals(0, cell("Jan"));
        assertEquals(11, cell("Dec"));

        header();
        // A second header tap shows a twelve-year range that contains 2024.
        assertEquals("2019-2030", title());
        tap("2023");
        assertEquals("2023", title());
        tap("Feb");
        assertEquals("February", title());
        // February 2023 has 28 days, so the day 31 is cut to 28.
        assertEquals("2023-02-28", picker.getDate());

        tap("14");
        assertEquals(Arrays.asList("2023-1-14"), picked);
    }
}
