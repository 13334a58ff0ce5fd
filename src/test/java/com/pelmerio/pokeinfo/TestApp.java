package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does and drives it the way a user would.
 */
public final class TestApp {
    private TestApp() {
    }

    /** Runs the main looper until the condition holds (background work included), or fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts MainActivity and waits until the first-start copy of the database is done. */
    public static MainActivity start() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The copy shows the preloader dialog until it is done.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** Every view under root (root included) whose text is the given text. */
    public static List<TextView> findByText(View root, CharSequence text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text.toString(), found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Taps the view that shows the text. */
    public static void tap(Activity activity, CharSequence text) {
        findByText(activity.getWindow().getDecorView(), text).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the screen asked for last, as Android would, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the row that shows the text in the list of the dialog shown last (a MenuDialog). */
    public static void choose(CharSequence text) {
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.toString().equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** The first view of the class under root (root included), or null. */
    public static View find(View root, Class<? extends View> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the screen that a main-screen button starts, as the app starts it. */
    public static <T extends Activity> T open(Class<T> screen, int buttonText) {
        MainActivity main = start();
        tap(main, main.getString(buttonText));
        return next(main, screen);
    }
}
