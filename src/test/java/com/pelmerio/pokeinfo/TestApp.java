package com.pelmerio.pokeinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

    /** Taps the view that shows the text and returns the intent of the activity it started (or null). */
    public static Intent tap(Activity activity, CharSequence text) {
        findByText(activity.getWindow().getDecorView(), text).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen that a main-screen button starts, as the app starts it. */
    public static <T extends Activity> T open(Class<T> screen, int buttonText) {
        MainActivity main = start();
        Intent intent = tap(main, main.getString(buttonText));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
