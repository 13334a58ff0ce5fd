/*
 * Checks AdvancedDialog's message dialogs and its prompt in a Robolectric activity. Each dialog is
 * read back through shown(), which lists the texts it makes visible, and a button is then tapped.
 * Listeners add each result to the results list, and the list is then compared against the
 * expected sequence of results.
 */
package com.pelmerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmerio.pokeinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvancedDialogTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * and an empty results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    /** Title, message and the texts of the buttons shown (positive, neutral, negative) of the dialog shown last. */
    private static String shown(Dialog dialog) {
        // Builds text such as "Info/Saved/OK/": each visible view's text followed by a slash, in
        // id order. Absent or hidden views add nothing, so the string shows which buttons a button
        // flag turned on.
        String shown = "";
        for (int id : new int[] { R.id.TVTitle, R.id.TVMessage, R.id.BTPositive, R.id.BTNeutral, R.id.BTNegative }) {
            TextView view = (TextView) dialog.findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) shown += view.getText() + "/";
        }
        return shown;
    }

    /** Checks the dialog shown last with its icon, taps a button and checks that it closed. */
    private static void tap(String shown, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(shown, shown(dialog));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.IVIcon).getVisibility());
        // Taps whichever button id the test passes in; the next assertion checks that this tap
        // closed the dialog.
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachDialogShowsItsButtonsAndEachButtonGivesItsResult() {
        AdvancedDialog.OnClickListener listener = results::add;
        AdvancedDialog.showInformation(activity, "Info", "Saved", AdvancedDialog.BUTTON_OK, listener);
        tap("Info/Saved/OK/", R.id.BTPositive);
        AdvancedDialog.showWarning(activity, "Warning", "Level", AdvancedDialog.BUTTON_OKCANCEL, listener);
        tap("Warning/Level/OK/Cancel/", R.id.BTNegative);
        AdvancedDialog.showError(activity, "Error", "Failed", AdvancedDialog.BUTTON_YESNO, listener);
        tap("Error/Failed/Yes/No/", R.id.BTNegative);
        AdvancedDialog.showQuestion(activity, "Question", "Delete?", AdvancedDialog.BUTTON_YESNOCANCEL, listener);
        // The string puts Cancel in the neutral slot and No in the negative one, so the neutral
        // tap must give RESULT_CANCEL.
        tap("Question/Delete?/Yes/Cancel/No/", R.id.BTNeutral);
        AdvancedDialog.showQuestion(activity, "Question", "Delete?", AdvancedDialog.BUTTON_YESNOCANCEL, listener);
        tap("Question/Delete?/Yes/Cancel/No/", R.id.BTPositive);
        // One result per tap, in order: OK from the OK-only dialog, CANCEL and NO from the two
        // negative taps, then CANCEL from neutral and YES from positive.
        assertEquals(Arrays.asList(AdvancedDialog.RESULT_OK, AdvancedDialog.RESULT_CANCEL, AdvancedDialog.RESULT_NO,
                AdvancedDialog.RESULT_CANCEL, AdvancedDialog.RESULT_YES), results);

        AdvancedDialog.show(activity, "Plain", "Text");
        assertEquals("Plain/Text/OK/", shown(ShadowDialog.getLatestDialog()));
        // The plain show gets an OK button and, unlike the four typed dialogs, a hidden icon.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.IVIcon).getVisibility());
    }

    @Test
    public void promptConfirmsOnlyATypedValueAndCancels() {
        AdvancedDialog.OnPromptListener listener = new AdvancedDialog.OnPromptListener() {
            public boolean onConfirm(String value, EditText editText) {
                // Records the value and returns true, since List.add returns true.
                return results.add(value);
            }

            public void onCancel(EditText editText) {
                results.add("cancelled");
            }
        };
        EditText field = AdvancedDialog.showPrompt(activity, "Team name", listener);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Team name/OK/Cancel/", shown(prompt));
        // Spaces alone count as no value, so OK must leave the prompt open.
        field.setText("   ");
        prompt.findViewById(R.id.BTPositive).performClick();
        assertTrue(prompt.isShowing());
        // The surrounding spaces are expected to be trimmed, giving "Kanto team" in the results.
        field.setText(" Kanto team ");
        prompt.findViewById(R.id.BTPositive).performClick();
        assertFalse(prompt.isShowing());

        AdvancedDialog.showPrompt(activity, "Team name", listener);
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.BTNegative).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(Arrays.asList("Kanto team", "cancelled"), results);
    }
}
