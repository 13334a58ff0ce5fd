package com.pelmerio.pokeinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric from MainActivity and prints what the main screen shows. Not part
 * of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        MainActivity main = TestApp.start();
        System.out.println("Database: " + main.getDatabasePath(SQLiteHelper.DB_FILENAME));
        System.out.println("Main screen of " + main.getString(R.string.app_name) + ":");
        print(main.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("  [" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
