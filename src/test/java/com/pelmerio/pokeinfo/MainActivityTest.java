/*
 * Robolectric tests of the start screen. They check three things: the first launch copies the
 * database while a progress dialog shows, and a later launch keeps that copy; each main button
 * starts its own screen; and the about dialog shows the name, the version and the current year.
 * The tests use TestApp to start MainActivity, tap views by their label and wait for work to
 * finish.
 */
package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmerio.database.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Counts the sqlite_master entries of type table with exactly this name. Table names are
     * unique in SQLite, so the count is 1 only when the table exists. The cursor is closed before
     * returning, so repeated checks leave no cursor open.
     */
    private static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?", new String[] { table });
        c.moveToFirst();
        boolean found = c.getInt(0) == 1;
        c.close();
        return found;
    }

    @Test
    public void firstStartCopiesTheDatabaseWithProgressAndKeepsAnExistingCopy() {
        // The activity is built directly so the first-start path can be watched from its
        // beginning. setup() runs create, start and resume, and that starts the copy behind the
        // dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress dialog was shown, and closes when the copy is done.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog preloader = ShadowDialog.getLatestDialog();
        // The dialog closing is the sign that the copy has ended, so the file and table checks
        // below run only after it.
        TestApp.waitFor(() -> !preloader.isShowing());

        File copy = main.getDatabasePath(SQLiteHelper.DB_FILENAME);
        assertTrue(copy.isFile());
        SQLiteDatabase db = SQLiteHelper.getDatabase(main);
        assertTrue(hasTable(db, "pokemon_species"));
        assertTrue(hasTable(db, "type_efficacy"));
        // The bundled database has no table named kept, so this table marks the copy. If the
        // second start copied the file again, the mark would be gone and the check for kept would
        // fail.
        db.execSQL("create table kept (x integer)");
        // Closed before the second start, so the next getDatabase opens the file afresh.
        db.close();

        // A second start finds the copy and leaves it as it is.
        MainActivity again = TestApp.start();
        SQLiteDatabase db2 = SQLiteHelper.getDatabase(again);
        assertTrue(hasTable(db2, "kept"));
        db2.close();
    }

    @Test
    public void eachMainButtonStartsItsScreen() {
        MainActivity main = TestApp.start();
        Object[][] buttons = {
            { R.string.pokedex, Pokemon.class }, { R.string.items, Items.class },
            { R.string.moves, Moves.class }, { R.string.locations, Locations.class },
            { R.string.tools, Tools.class }, { R.string.abilities, Abilities.class },
            { R.string.gym_leaders_elite_four, GymLeaderEliteFour.class }, { R.string.type_chart, TypeChart.class },
        };
        for (Object[] button : buttons) {
            TestApp.tap(main, main.getString((Integer) button[0]));
            // getNextStartedActivity takes the started intents one by one, so each tap's intent is
            // checked before the next tap adds another.
            String started = shadowOf(main).getNextStartedActivity().getComponent().getClassName();
            assertEquals(((Class<?>) button[1]).getName(), started);
        }
    }

    @Test
    public void aboutShowsNameVersionAndThisYearsCopyright() {
        MainActivity main = TestApp.start();
        TestApp.tap(main, main.getString(R.string.about));

        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        android.view.View content = about.getWindow().getDecorView();
        assertFalse(TestApp.findByText(content, "PokeInfo").isEmpty());
        assertFalse(TestApp.findByText(content, "Version 1.0").isEmpty());
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String copyright = main.getString(R.string.copyright_text).replace("#CURRENT_YEAR#", year);
        assertTrue(copyright.contains(year));
        assertFalse(TestApp.findByText(content, copyright).isEmpty());
    }
}
