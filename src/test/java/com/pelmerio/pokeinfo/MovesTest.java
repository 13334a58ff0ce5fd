/*
 * Robolectric tests of the move list and the move detail screen. The row helpers shared from
 * ItemsTest read and tap list rows by name. openMove goes from Moves to MoveDetail the way a user
 * taps. learners waits for the list of Pokémon that learn the move in the chosen game, then
 * flattens each row into one string. The tests cover the list with its search, the detail fields,
 * and switching between games.
 */
package com.pelmerio.pokeinfo;

import static com.pelmerio.pokeinfo.ItemsTest.names;
import static com.pelmerio.pokeinfo.ItemsTest.row;
import static com.pelmerio.pokeinfo.ItemsTest.tapRow;
import static com.pelmerio.pokeinfo.ItemsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovesTest {

    /** The type badge and the class icon that a move row or MoveDetail shows. */
    private static void assertTypeAndClass(View root, String type, int typeDrawable, int classDrawable) {
        // The badge is the first child of the RLType container, so the type text and its
        // background are read from that one TextView. getCreatedFromResId gives the drawable
        // resource that Robolectric recorded, so drawables are compared by resource id.
        TextView badge = (TextView) ((ViewGroup) root.findViewById(R.id.RLType)).getChildAt(0);
        assertEquals(type, badge.getText().toString());
        assertEquals(typeDrawable, shadowOf(badge.getBackground()).getCreatedFromResId());
        ImageView icon = root.findViewById(R.id.IVClass);
        assertEquals(classDrawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens Moves, taps the row with this name, and returns the MoveDetail that the tap started.
     */
    private static MoveDetail openMove(String name) {
        Moves moves = TestApp.open(Moves.class, R.string.moves);
        tapRow((ListView) moves.findViewById(R.id.ListView), name);
        return TestApp.next(moves, MoveDetail.class);
    }

    /** Waits for the Pokémon list of the chosen game; each row as "name #no Lv level". */
    private static List<String> learners(MoveDetail detail, boolean empty) {
        LinearLayout rows = detail.findViewById(R.id.LLPokemon);
        View none = detail.findViewById(R.id.TVNoInformation);
        // The condition chosen by empty ends the wait on either the no-information notice or the
        // first row. Waiting for rows alone would never be satisfied for a game where nothing
        // learns the move.
        TestApp.waitFor(() -> empty ? none.getVisibility() == View.VISIBLE : rows.getChildCount() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the preloader is closed
        // Both states are checked, so a screen that shows rows and the notice together, or
        // neither, fails.
        assertEquals(empty ? View.VISIBLE : View.GONE, none.getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Name, description and right-hand text joined with spaces, e.g. "Lapras #131 Lv 18".
            shown.add(text(row, R.id.TVName) + " " + text(row, R.id.TVDescription) + " " + text(row, R.id.TVRightText));
        }
        return shown;
    }

    @Test
    public void listsMovesWithTypeAndClassAndSearchesByName() {
        Moves moves = TestApp.open(Moves.class, R.string.moves);
        ListView list = moves.findViewById(R.id.ListView);
        // The unfiltered list holds 25 moves.
        assertEquals(25, list.getCount());
        assertTypeAndClass(row(list, "Ice Beam"), "Ice", R.drawable.type_ice, R.drawable.icon_class_special);

        ((EditText) moves.findViewById(R.id.ETKeyword)).setText("thunder");
        // The filter may apply after the text change, so the test waits for the exact list. A
        // lowercase keyword matching capitalized names shows that the search ignores case.
        TestApp.waitFor(() -> names(list).equals(Arrays.asList("Thunder Shock", "Thunder Wave", "Thunderbolt")));
    }

    @Test
    public void tappingAMoveShowsItsDetailAndThePokemonThatLearnItByLevelUp() {
        MoveDetail detail = openMove("Body Slam");
        // The move id arrives as a string extra, not an int.
        assertEquals("34", detail.getIntent().getStringExtra("move_id"));
        View root = detail.getWindow().getDecorView();
        assertEquals("Body Slam", text(root, R.id.TVName));
        assertEquals("Generation I", text(root, R.id.TVGeneration));
        assertEquals("85", text(root, R.id.TVPower));
        assertEquals("100%", text(root, R.id.TVAccuracy));
        assertEquals("15", text(root, R.id.TVPP));
        assertEquals("Has a 30% chance to paralyze the target.", text(root, R.id.TVDescription));
        assertTypeAndClass(root, "Normal", R.drawable.type_normal, R.drawable.icon_class_physical);
        // HeartGold/SoulSilver is the newest game; the tutor rows of FireRed/LeafGreen are left out.
        assertEquals(Arrays.asList("Lapras #131 Lv 18"), learners(detail, false));

        ((LinearLayout) detail.findViewById(R.id.LLPokemon)).getChildAt(0).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(PokemonDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("131", started.getStringExtra("pokemon_id"));
    }

    @Test
    public void choosingAnotherGameShowsThatGamesPokemonOnly() {
        MoveDetail detail = openMove("Trump Card");
        // A move without power shows a dash instead of a number.
        assertEquals("-", text(detail.getWindow().getDecorView(), R.id.TVPower));
        assertEquals(Arrays.asList("Eevee #133 Lv 57"), learners(detail, false));

        // The game button opens a chooser. In FireRed/LeafGreen nothing learns Trump Card, so the
        // list must empty and the notice must appear.
        TestApp.tap(detail, detail.getString(R.string.game));
        TestApp.choose("FireRed/LeafGreen");
        assertEquals(Arrays.asList(), learners(detail, true));

        TestApp.tap(detail, detail.getString(R.string.game));
        // Switching back shows that the reload replaces the empty state with rows again.
        TestApp.choose("HeartGold/SoulSilver");
        assertEquals(Arrays.asList("Eevee #133 Lv 57"), learners(detail, false));
    }
}
