/*
 * Robolectric tests of the per-Pokémon move list, reached through PokemonDetail's moves button.
 * The moves sit in four tabs of a ViewPager: Level up, Egg, TM/HM and Tutor. row taps a tab by its
 * label and climbs from the move's name to its row, and loaded waits for the progress dialog after
 * each load. The tests cover the columns per tab, a mega form using its base species' moves, and
 * reloading all tabs for another game.
 */
package com.pelmerio.pokeinfo;

import static com.pelmerio.pokeinfo.PokemonDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PokemonMovesTest {

    /** Opens the move list through the detail screen's moves button and waits for the tabs to fill. */
    private static PokemonMoves moves(String pokemonId, String formIdentifier) {
        // Going through the detail screen means the intent carries the name, the id and, for a
        // form, the base id exactly as the moves button sends them.
        PokemonDetail detail = PokemonDetailTest.detail(pokemonId, formIdentifier);
        TestApp.tap(detail, detail.getString(R.string.moves));
        PokemonMoves moves = TestApp.next(detail, PokemonMoves.class);
        // The tabs fill behind a progress dialog, so rows are read only after it closes.
        loaded();
        return moves;
    }

    private static void loaded() {
        // Only the latest dialog is checked, so the loading dialog must be the one most recently
        // shown.
        TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of the move in the tab pages, after tapping the tab's label as a user does. */
    private static View row(PokemonMoves moves, String tab, String move) {
        TestApp.tap(moves, tab);
        // Searches the whole pager and takes the first match. The name's direct parent is treated
        // as the row.
        View v = TestApp.findByText(moves.findViewById(R.id.ViewPager), move).get(0);
        return (View) v.getParent();
    }

    @Test
    public void fourTabsListTheMovesAndAMoveOpensItsDetail() {
        PokemonMoves moves = moves("1", null);
        assertEquals("Bulbasaur Moves", text(moves, R.id.BTActionBarTitle));
        View vineWhip = row(moves, "Level up", "Vine Whip");
        // The extra cell holds the level on Level up and the machine on TM/HM, and it is hidden on
        // Egg.
        assertEquals("9", text(vineWhip, R.id.TVExtraCell));
        assertEquals("45", text(vineWhip, R.id.TVPower));
        assertEquals("100%", text(vineWhip, R.id.TVAcc));
        assertEquals(1, TestApp.findByText(vineWhip.findViewById(R.id.RLType), "Grass").size());
        assertEquals(R.drawable.icon_class_physical,
                shadowOf(((ImageView) vineWhip.findViewById(R.id.IVClass)).getDrawable()).getCreatedFromResId());
        View charm = row(moves, "Egg", "Charm");
        // Charm has no power, so a dash shows.
        assertEquals("-", text(charm, R.id.TVPower));
        assertEquals(View.GONE, charm.findViewById(R.id.TVExtraCell).getVisibility());
        assertEquals("TM22", text(row(moves, "TM/HM", "Solar Beam"), R.id.TVExtraCell));
        View seedBomb = row(moves, "Tutor", "Seed Bomb");
        assertEquals("80", text(seedBomb, R.id.TVPower));

        vineWhip.performClick();
        Intent next = shadowOf(moves).getNextStartedActivity();
        assertEquals(MoveDetail.class.getName(), next.getComponent().getClassName());
        // Vine Whip's row opens MoveDetail with move id 22 as a string.
        assertEquals("22", next.getStringExtra("move_id"));
    }

    @Test
    public void aFormWithoutMovesOfAMethodShowsItsBasePokemonsMoves() {
        PokemonMoves moves = moves("10033", "mega");
        assertEquals("Mega Venusaur Moves", text(moves, R.id.BTActionBarTitle));
        // Solar Beam at 65 comes from the form's own level-up list. Frenzy Plant on Tutor comes
        // from the base species.
        assertEquals("65", text(row(moves, "Level up", "Solar Beam"), R.id.TVExtraCell));
        // row throws if the move is missing, so this bare call is the assertion.
        row(moves, "Tutor", "Frenzy Plant");
    }

    @Test
    public void choosingAnotherGameReloadsAllTabs() {
        PokemonMoves moves = moves("1", null);
        TestApp.tap(moves, moves.getString(R.string.game));
        TestApp.choose("FireRed/LeafGreen");
        // The game change reloads behind the dialog again, so the test waits before reading.
        loaded();
        // In FireRed/LeafGreen, Vine Whip is learned at 10 instead of 9, Body Slam joins Tutor,
        // and Seed Bomb is absent from every tab.
        assertEquals("10", text(row(moves, "Level up", "Vine Whip"), R.id.TVExtraCell));
        row(moves, "Tutor", "Body Slam");
        assertTrue(TestApp.findByText(moves.findViewById(R.id.ViewPager), "Seed Bomb").isEmpty());
    }
}
