/*
 * Opens the type chart from the main screen and checks the grids it builds in single and dual
 * mode. It reads the cells of LLBody, the labels of the side bars and the toasts that a tap shows.
 * Each grid arrives in RLContainer only after loading work finishes, so every change is wrapped in
 * reload, which waits for a new first child. In single mode, rows are attacking types and columns
 * are defending ones. In dual mode, rows are defending pairs led by the spinner's type and columns
 * are attackers.
 */
package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Type chart. Type ids of the data run 1 Normal .. 18 Fairy, so row/column i is type id i + 1. */
@RunWith(RobolectricTestRunner.class)
public class TypeChartTest {

    /** Opens the chart and waits for the single-type grid. */
    private static TypeChart open() {
        TypeChart chart = TestApp.open(TypeChart.class, R.string.type_chart);
        ViewGroup container = chart.findViewById(R.id.RLContainer);
        // The container stays empty until the first grid arrives, so the bars can only be read
        // after it has a child.
        TestApp.waitFor(() -> container.getChildCount() > 0);
        return chart;
    }

    /** Runs the action and waits until the chart shows a new grid. */
    private static void reload(TypeChart chart, Runnable action) {
        ViewGroup container = chart.findViewById(R.id.RLContainer);
        // The old grid is kept by reference; waiting for a different object detects the rebuild
        // even when the child count does not change.
        View old = container.getChildAt(0);
        action.run();
        TestApp.waitFor(() -> container.getChildCount() > 0 && container.getChildAt(0) != old);
    }

    private static void chooseMode(TypeChart chart, int mode) {
        reload(chart, () -> {
            TestApp.tap(chart, chart.getString(R.string.mode));
            // The Mode item opens a MenuDialog whose rows are the mode names.
            TestApp.choose(chart.getString(mode));
        });
    }

    private static ViewGroup part(TypeChart chart, int id) {
        return chart.findViewById(id);
    }

    private static TextView cell(TypeChart chart, int row, int column) {
        // Row index first, then column, each one less than the type id it stands for.
        return (TextView) ((ViewGroup) part(chart, R.id.LLBody).getChildAt(row)).getChildAt(column);
    }

    /** Taps the cell and returns its toast. */
    private static String tap(TextView cell) {
        cell.performClick();
        // Reads the latest toast, which is still an earlier tap's toast if this tap shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean shows(View root, String text) {
        return !TestApp.findByText(root, text).isEmpty();
    }

    @Test
    public void singleChartShowsEachAttackerAgainstEachDefenderAndATapNamesTheMatchup() {
        TypeChart chart = open();
        assertEquals(View.GONE, chart.findViewById(R.id.LLBottomBar).getVisibility());
        assertEquals(18, part(chart, R.id.LLBody).getChildCount());
        assertEquals(18, part(chart, R.id.LLTopBar).getChildCount());
        assertTrue(shows(part(chart, R.id.LLLeftBar).getChildAt(10), "Water"));
        // Top-bar labels are cut to three letters, so Fire shows as "Fir".
        assertTrue(shows(part(chart, R.id.LLTopBar).getChildAt(9), "Fir"));
        // Row 10 is Water (id 11) and column 9 is Fire (id 10): Water against Fire is 2, and the
        // reverse is ½.
        assertEquals("2", cell(chart, 10, 9).getText().toString());
        assertEquals("½", cell(chart, 9, 10).getText().toString());
        assertEquals("1", cell(chart, 0, 0).getText().toString());
        // Row 12 is Electric (id 13) and column 4 is Ground (id 5), which gives 0.
        assertEquals("0", cell(chart, 12, 4).getText().toString());
        assertEquals("Water -> Fire = Super effective", tap(cell(chart, 10, 9)));
        assertEquals("Electric -> Ground = No effect", tap(cell(chart, 12, 4)));
    }

    @Test
    public void dualModeCombinesTheFactorsOfEachPairAndSingleModeComesBack() {
        TypeChart chart = open();
        chooseMode(chart, R.string.dual);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.LLBottomBar).getVisibility());
        View head = part(chart, R.id.LLHeadLabel);
        assertTrue(shows(head, "Attack") && shows(head, "Defense"));
        // Rows: Normal with each type (with itself: Normal alone); columns: the attacking types.
        ViewGroup leftBar = part(chart, R.id.LLLeftBar);
        assertEquals(18, leftBar.getChildCount());
        // Row 0 pairs Normal with itself and shows "-" for the missing second type.
        assertTrue(shows(leftBar.getChildAt(0), "Nor") && shows(leftBar.getChildAt(0), "-"));
        assertTrue(shows(leftBar.getChildAt(5), "Nor") && shows(leftBar.getChildAt(5), "Roc"));
        assertEquals("2", cell(chart, 0, 1).getText().toString());
        // Fighting (column 1) against Normal/Rock (row 5) is 2 × 2 = 4. Against Normal/Flying (row
        // 2) it is 2 × ½ = 1, and against Normal/Ghost (row 7) it is 0.
        assertEquals("4", cell(chart, 5, 1).getText().toString());
        assertEquals("1", cell(chart, 2, 1).getText().toString());
        assertEquals("0", cell(chart, 7, 1).getText().toString());
        assertEquals("Fighting -> Normal/Rock = Super effective", tap(cell(chart, 5, 1)));

        // Switching back hides the bottom bar, shows full type names on the left and removes the
        // Attack head label.
        chooseMode(chart, R.string.single);
        assertEquals(View.GONE, chart.findViewById(R.id.LLBottomBar).getVisibility());
        assertTrue(shows(part(chart, R.id.LLLeftBar).getChildAt(0), "Normal"));
        assertFalse(shows(part(chart, R.id.LLHeadLabel), "Attack"));
    }

    @Test
    public void spinnerChoosesTheFirstTypeOfThePairs() {
        TypeChart chart = open();
        chooseMode(chart, R.string.dual);
        Spinner types = chart.findViewById(R.id.STypes);
        assertEquals("Normal", ((TextView) types.getSelectedView()).getText().toString());
        // Index 10 is Water, so the rows are rebuilt as Water paired with each type.
        reload(chart, () -> types.setSelection(10));
        ViewGroup leftBar = part(chart, R.id.LLLeftBar);
        assertTrue(shows(leftBar.getChildAt(4), "Wat") && shows(leftBar.getChildAt(4), "Gro"));
        // Grass (column 11) against Water/Ground is 2 × 2 = 4; against Electric (column 12) the
        // Ground half makes it 0.
        assertEquals("4", cell(chart, 4, 11).getText().toString());
        assertEquals("0", cell(chart, 4, 12).getText().toString());
        assertEquals("Grass -> Water/Ground = Super effective", tap(cell(chart, 4, 11)));
    }
}
