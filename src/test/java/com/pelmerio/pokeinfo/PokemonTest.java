/*
 * Robolectric tests of the Pokédex screen: list and grid display, search, opening a row, selection
 * mode, the Pokédex menu with favorites, type and egg group filters, and effort values. The
 * helpers read whichever of the list or grid is visible and render each row through its adapter
 * into a string like "name #number types". The full form also checks the picture and appends the
 * effort value cells. Menus are driven by tapping buttons by label and choosing entries by text.
 * The chosen display mode and Pokédex carry over to a screen opened later.
 */
package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerio.util.PokemonFavorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PokemonTest {

    /**
     * Expected national dex rows in order: fifteen species, with no forms.
     */
    private static final List<String> NATIONAL = Arrays.asList("Bulbasaur #001 Grass Poison",
            "Ivysaur #002 Grass Poison", "Venusaur #003 Grass Poison", "Pikachu #025 Electric", "Raichu #026 Electric",
            "Magnemite #081 Electric Steel", "Magneton #082 Electric Steel", "Onix #095 Rock Ground",
            "Magikarp #129 Water", "Gyarados #130 Water Flying", "Lapras #131 Water Ice", "Eevee #133 Normal",
            "Pichu #172 Electric", "Umbreon #197 Dark", "Steelix #208 Steel Ground");

    private static AbsListView shown(Activity p) {
        View list = p.findViewById(R.id.ListView);
        // The screen holds both a ListView and a GridView. The list is used while visible,
        // otherwise the grid.
        return (AbsListView) (list.getVisibility() == View.VISIBLE ? list : p.findViewById(R.id.GridView));
    }

    private static View row(Activity p, int i) {
        AbsListView list = shown(p);
        // Rows are built through the adapter rather than read from on-screen children, so rows
        // beyond the visible area are read too.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each row as "name number types"; with full, its picture's asset check and EV cells too. */
    private static List<String> rows(Activity p, boolean full) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < shown(p).getCount(); i++) {
            View row = row(p, i);
            StringBuilder s = new StringBuilder(text(row, R.id.TVName) + " " + text(row, R.id.TVDescription));
            ViewGroup types = row.findViewById(R.id.LLItemList);
            // Each type badge is appended after the number, e.g. " Grass Poison".
            for (int t = 0; t < types.getChildCount(); t++) s.append(" ").append(((TextView) types.getChildAt(t)).getText());
            if (full) {
                // A picture from the assets, not the "unknown" fallback.
                ImageView picture = row.findViewById(R.id.AIVPicture);
                // The picture must come from the assets, not the unknown fallback drawable.
                assertNotEquals(R.drawable.unknown, shadowOf(picture.getDrawable()).getCreatedFromResId());
                ViewGroup evs = row.findViewById(R.id.LLEVList);
                // Cells are read only while the effort value container is visible, so with the
                // option off the full form adds nothing after the types.
                for (int e = 0; evs.getVisibility() == View.VISIBLE && e < evs.getChildCount(); e++)
                    s.append(" ").append(text(evs.getChildAt(e), R.id.TVLabel)).append(text(evs.getChildAt(e), R.id.TVValue));
            }
            rows.add(s.toString());
        }
        return rows;
    }

    private static List<String> names(Activity p) {
        List<String> names = new ArrayList<>();
        // Cuts at " #", so "Mega Venusaur #003 Grass Poison" gives "Mega Venusaur".
        for (String row : rows(p, false)) names.add(row.substring(0, row.indexOf(" #")));
        return names;
    }

    private static void tapRow(Activity p, int i) {
        // Passes the rendered row with position and id i, which reaches the screen's item click
        // handler as a real tap would.
        shown(p).performItemClick(row(p, i), i, i);
    }

    /**
     * Opens Options, picks the option, then the choice if one is given. A null choice suits a
     * toggle such as Show effort values.
     */
    private static void option(Activity p, String option, String choice) {
        TestApp.tap(p, p.getString(R.string.options));
        TestApp.choose(option);
        if (choice != null) TestApp.choose(choice);
    }

    private static List<String> menu() {
        // The entries of the ListView inside the latest dialog, in adapter order.
        ListView list = (ListView) TestApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) items.add(list.getItemAtPosition(i).toString());
        return items;
    }

    private static void dex(Activity p, String choice) {
        TestApp.tap(p, p.getString(R.string.pokedex));
        TestApp.choose(choice);
    }

    @Test
    public void nationalDexInListAndGridAndTheDisplayModeIsRemembered() {
        Pokemon p = TestApp.open(Pokemon.class, R.string.pokedex);
        assertEquals(NATIONAL, rows(p, true));

        // After switching to grid, the same rows must appear with their pictures, read from the
        // grid this time.
        option(p, "Display mode", "Grid view");
        assertEquals(View.GONE, p.findViewById(R.id.ListView).getVisibility());
        assertEquals(R.id.GridView, shown(p).getId());
        assertEquals(NATIONAL, rows(p, true));

        // A newly opened Pokédex starts in grid view, so the display mode is stored beyond a
        // single screen instance.
        Pokemon again = TestApp.open(Pokemon.class, R.string.pokedex);
        assertEquals(R.id.GridView, shown(again).getId());
        option(again, "Display mode", "List view");
        assertEquals(R.id.ListView, shown(again).getId());
    }

    @Test
    public void searchByPartOfTheNameByDexNumberAndNoResults() {
        Pokemon p = TestApp.open(Pokemon.class, R.string.pokedex);
        EditText keyword = p.findViewById(R.id.ETKeyword);
        // An uppercase part of the name still matches three names, so case is ignored.
        keyword.setText("SAUR");
        TestApp.waitFor(() -> shown(p).getCount() == 3);
        assertEquals(Arrays.asList("Bulbasaur", "Ivysaur", "Venusaur"), names(p));

        // "0025" is not text within "#025" yet finds Pikachu, so a number keyword is not matched
        // as the padded text.
        keyword.setText("0025");
        TestApp.waitFor(() -> shown(p).getCount() == 1);
        assertEquals(Arrays.asList("Pikachu"), names(p));

        keyword.setText("Mewtwo");
        // No name matches, so the count drops to zero and the empty view shows "No results.".
        TestApp.waitFor(() -> shown(p).getCount() == 0);
        TextView empty = p.findViewById(R.id.TVEmptyListView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No results.", empty.getText().toString());
    }

    @Test
    public void tappingARowOpensItsDetailWithTheFormOfAFormRow() {
        Pokemon p = TestApp.open(Pokemon.class, R.string.pokedex);
        // Row 3 is Pikachu. A species row sends no form extra at all.
        tapRow(p, 3);
        Intent detail = shadowOf(p).getNextStartedActivity();
        assertEquals(PokemonDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("25", detail.getStringExtra("pokemon_id"));
        assertFalse(detail.hasExtra("form_identifier"));

        dex(p, "Mega Evolutions");
        // Row 1 of Mega Evolutions is Mega Gyarados, sent with its form id and the mega
        // identifier.
        tapRow(p, 1);
        detail = shadowOf(p).getNextStartedActivity();
        assertEquals("10041", detail.getStringExtra("pokemon_id"));
        assertEquals("mega", detail.getStringExtra("form_identifier"));
    }

    // In selection mode Options opens the type filter
    @Test
    public void selectionModeHidesThePokedexButtonAndReturnsThePick() {
        MainActivity main = TestApp.start();
        // With selection_mode, a tap hands the pick back instead of opening a detail.
        Pokemon p = Robolectric.buildActivity(Pokemon.class,
                new Intent(main, Pokemon.class).putExtra("selection_mode", true)).setup().get();
        assertEquals(View.GONE, p.findViewById(R.id.BTPokedex).getVisibility());
        // Every Pokémon of the national dex, forms included.
        assertEquals(18, shown(p).getCount());

        TestApp.tap(p, p.getString(R.string.options));
        // In this mode Options opens the type list directly, so a single choice filters.
        TestApp.choose("Psychic");
        assertEquals(Arrays.asList("Alolan Raichu #026 Electric Psychic"), rows(p, true));
        tapRow(p, 0);
        // The pick comes back as RESULT_OK with the form's id, and no activity is started.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("10100", shadowOf(p).getResultIntent().getStringExtra("pokemon_id"));
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void pokedexMenuListsEachDexIsRememberedAndFavoritesFollowChanges() {
        MainActivity main = TestApp.start();
        TestApp.tap(main, main.getString(R.string.pokedex));
        // Built from the exact intent the main button started. The controller is kept so the
        // lifecycle can be driven below.
        ActivityController<Pokemon> c = Robolectric.buildActivity(Pokemon.class, shadowOf(main).getNextStartedActivity()).setup();
        Pokemon p = c.get();

        TestApp.tap(p, p.getString(R.string.pokedex));
        // The Favorites entry shows the number of favorites in its label.
        assertEquals(Arrays.asList("National", "Mega Evolutions", "Favorites (0)", "HeartGold, SoulSilver",
                "FireRed, LeafGreen"), menu());
        TestApp.choose("HeartGold, SoulSilver");
        // Regional dex rows carry regional numbers, e.g. Pikachu as #022, not the national ones.
        assertEquals(Arrays.asList("Pichu #021 Electric", "Pikachu #022 Electric", "Raichu #023 Electric",
                "Onix #062 Rock Ground", "Steelix #063 Steel Ground", "Magikarp #076 Water", "Gyarados #077 Water Flying"),
                rows(p, true));

        dex(p, "Mega Evolutions");
        assertEquals(Arrays.asList("Mega Venusaur #003 Grass Poison", "Mega Gyarados #130 Water Dark"), rows(p, true));

        dex(p, "Favorites (0)");
        assertEquals(0, shown(p).getCount());
        assertEquals("No favorite Pokémon yet.", text(p.getWindow().getDecorView(), R.id.TVEmptyListView));

        // PokemonDetail's favorite button adds one; the list shows it when the Pokédex is back in front.
        c.pause().stop();
        new PokemonFavorite(p).save("130", true);
        c.restart().start().resume();
        assertEquals(Arrays.asList("Gyarados #130 Water Flying"), rows(p, true));

        // A newly opened Pokédex shows Favorites, so the chosen dex is remembered, and the menu
        // label now counts 1.
        Pokemon again = TestApp.open(Pokemon.class, R.string.pokedex);
        assertEquals(Arrays.asList("Gyarados"), names(again));
        TestApp.tap(again, again.getString(R.string.pokedex));
        assertEquals("Favorites (1)", menu().get(2));
        TestApp.choose("National");
        assertEquals(NATIONAL, rows(again, false));
    }

    @Test
    public void typeAndEggGroupFiltersNarrowTheListAndAllClearsThem() {
        Pokemon p = TestApp.open(Pokemon.class, R.string.pokedex);
        // Electric alone gives five names. With Field added, only Pikachu and Raichu meet both
        // filters.
        option(p, "Pokémon type", "Electric");
        assertEquals(Arrays.asList("Pikachu", "Raichu", "Magnemite", "Magneton", "Pichu"), names(p));
        // The egg group entry carries its member count, 4 for Field.
        option(p, "Egg Groups", "Field (4)");
        assertEquals(Arrays.asList("Pikachu", "Raichu"), names(p));
        // Clearing the type leaves only the Field filter, which adds Eevee and Umbreon.
        option(p, "Pokémon type", "All types");
        assertEquals(Arrays.asList("Pikachu", "Raichu", "Eevee", "Umbreon"), names(p));
        option(p, "Egg Groups", "All egg groups");
        assertEquals(NATIONAL, rows(p, false));
    }

    @Test
    public void effortValuesShowEachRowsCellsAndTotal() {
        Pokemon p = TestApp.open(Pokemon.class, R.string.pokedex);
        // Show effort values toggles with no second choice. When on, full rows gain each stat cell
        // and the total.
        option(p, "Show effort values", null);
        List<String> rows = rows(p, true);
        // Venusaur gives SpA 2 plus SpD 1, so the total is 3.
        assertEquals("Venusaur #003 Grass Poison HP0 Atk0 Def0 SpA2 SpD1 Spe0 Total3", rows.get(2));
        assertEquals("Lapras #131 Water Ice HP2 Atk0 Def0 SpA0 SpD0 Spe0 Total2", rows.get(10));

        // Choosing the option again turns the cells off and restores the plain rows.
        option(p, "Show effort values", null);
        assertEquals(NATIONAL, rows(p, true));
    }
}
