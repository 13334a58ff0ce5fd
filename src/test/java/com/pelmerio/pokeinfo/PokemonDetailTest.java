/*
 * Robolectric tests of the Pokémon detail screen. They cover the profile, the picture pager with
 * its page dots, base stats, abilities, damage taken, the evolution chain, other forms, locations,
 * the moves button and the favorite toggle. Each test builds PokemonDetail from the same intent a
 * Pokédex row tap sends: pokemon_id, plus form_identifier for a form. It then reads views by id or
 * finds them by their text. detail and text are package-visible so PokemonMovesTest can reuse
 * them. res compares drawables by the resource id Robolectric recorded.
 */
package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmerio.util.PokemonFavorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PokemonDetailTest {

    /** Opens the detail screen with the very intent a Pokédex row tap sends. */
    static PokemonDetail detail(String pokemonId, String formIdentifier) {
        // MainActivity is started first, as in the app, so its first-start database copy exists
        // before the detail screen is built.
        MainActivity main = TestApp.start();
        Intent intent = new Intent(main, PokemonDetail.class);
        intent.putExtra("pokemon_id", pokemonId);
        // The form extra is added only for a form. A plain species intent therefore lacks the key
        // entirely, matching what PokemonTest checks with hasExtra.
        if (formIdentifier != null) intent.putExtra("form_identifier", formIdentifier);
        // setup() runs create, start and resume. The tests read the views right after it returns,
        // without waiting.
        return Robolectric.buildActivity(PokemonDetail.class, intent).setup().get();
    }

    /**
     * Reads from an activity's whole view tree. The overload below reads from a row or another
     * subtree. Either one fails with a cast exception if the id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The drawable resource Robolectric recorded when this drawable was created, so icons and
     * backgrounds are compared by resource id.
     */
    private static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The row (or cell) of a container that shows the text. */
    private static View rowOf(ViewGroup container, String text) {
        // Takes the first view showing the text, then climbs parents until it reaches the
        // container's direct child. That child is the row whose fields and click handler the tests
        // use. If the text is absent, get(0) throws. If the view is outside the container, the
        // climb runs past the root and fails.
        View v = TestApp.findByText(container, text).get(0);
        while (v.getParent() != container) v = (View) v.getParent();
        return v;
    }

    @Test
    public void profileOfASpeciesAFormAndAGenderlessOne() {
        // Bulbasaur, id 1, has both genders, so the genderless label stays hidden and the
        // percentages show.
        PokemonDetail d = detail("1", null);
        assertEquals("Bulbasaur", text(d, R.id.TVName));
        assertEquals("National No. 001", text(d, R.id.TVNumber));
        assertEquals("Seed Pokémon", text(d, R.id.TVSpecies));
        assertEquals("2'3.6\" (0.70 m)", text(d, R.id.TVHeight));
        assertEquals("15.2 lbs (6.9 kg)", text(d, R.id.TVWeight));
        assertEquals("64", text(d, R.id.TVBaseExp));
        assertEquals("45", text(d, R.id.TVCaptureRate));
        assertEquals("70", text(d, R.id.TVBaseHappiness));
        assertEquals("Medium Slow", text(d, R.id.TVGrowthRate));
        assertEquals("88%", text(d, R.id.TVGenderMale));
        assertEquals("12%", text(d, R.id.TVGenderFemale));
        // isShown is true only when the view and all its ancestors are visible, so a hidden parent
        // also counts as hidden.
        assertFalse(d.findViewById(R.id.TVGenderless).isShown());
        assertEquals("20 (5100 steps)", text(d, R.id.TVEggCycles));
        LinearLayout types = (LinearLayout) d.findViewById(R.id.LLType);
        assertEquals(2, types.getChildCount());
        assertEquals("Grass", ((TextView) types.getChildAt(0)).getText().toString());
        assertEquals("Poison", ((TextView) types.getChildAt(1)).getText().toString());

        // A form is opened with its own id plus the form identifier. The name and height shown are
        // the form's, not Venusaur's.
        PokemonDetail mega = detail("10033", "mega");
        assertEquals("Mega Venusaur", text(mega, R.id.TVName));
        assertEquals("7'10.5\" (2.40 m)", text(mega, R.id.TVHeight));

        PokemonDetail magnemite = detail("81", null);
        // Magnemite has no gender, so the genderless label shows and the whole gender row is
        // hidden.
        assertTrue(magnemite.findViewById(R.id.TVGenderless).isShown());
        assertFalse(magnemite.findViewById(R.id.LLGender).isShown());
    }

    @Test
    public void mainAndShinyPicturesWithThePageDotsFollowing() {
        PokemonDetail d = detail("130", null);
        ViewPager pager = (ViewPager) d.findViewById(R.id.ViewPager);
        // Two pages: the normal picture and the shiny one.
        assertEquals(2, pager.getAdapter().getCount());
        ImageView page = (ImageView) pager.getChildAt(0).findViewById(R.id.AIVPicture);
        // The first page must show a real picture, not the large unknown fallback.
        assertTrue(page.getDrawable() != null && res(page.getDrawable()) != R.drawable.unknown_large);
        LinearLayout dots = (LinearLayout) d.findViewById(R.id.LLImageNav);
        assertTrue(dots.isShown());
        // The dots follow the pager. The current page's dot uses image_nav_selected and the other
        // uses image_nav. setCurrentItem(1) swaps them, so the screen must react to page changes.
        assertEquals(R.drawable.image_nav_selected, res(((ImageView) dots.getChildAt(0)).getDrawable()));
        assertEquals(R.drawable.image_nav, res(((ImageView) dots.getChildAt(1)).getDrawable()));
        pager.setCurrentItem(1);
        assertEquals(R.drawable.image_nav, res(((ImageView) dots.getChildAt(0)).getDrawable()));
        assertEquals(R.drawable.image_nav_selected, res(((ImageView) dots.getChildAt(1)).getDrawable()));
    }

    @Test
    public void baseStatsWithBarsMinMaxAtLevel100AndTotal() {
        LinearLayout stats = (LinearLayout) detail("1", null).findViewById(R.id.LLStats);
        // Seven rows: the six stats, then Total last.
        assertEquals(7, stats.getChildCount());
        View hp = stats.getChildAt(0);
        assertEquals("HP", text(hp, R.id.TVName));
        assertEquals("45", text(hp, R.id.TVValue));
        // The bar progress is derived from the base value: 25 for HP 45, and 29 for the 318 total.
        assertEquals(25, ((ProgressBar) hp.findViewById(R.id.PBStat)).getProgress());
        // Min and max are the stat's range at level 100, e.g. 200 to 294 for HP.
        assertEquals("200", text(hp, R.id.TVMin));
        assertEquals("294", text(hp, R.id.TVMax));
        View attack = stats.getChildAt(1);
        assertEquals("Atk", text(attack, R.id.TVName));
        assertEquals("92", text(attack, R.id.TVMin));
        assertEquals("216", text(attack, R.id.TVMax));
        View total = stats.getChildAt(6);
        assertEquals("Total", text(total, R.id.TVName));
        assertEquals("318", text(total, R.id.TVValue));
        assertEquals(29, ((ProgressBar) total.findViewById(R.id.PBStat)).getProgress());
        // The Total row shows the word Min in its min cell instead of a number.
        assertEquals("Min", text(total, R.id.TVMin));
    }

    @Test
    public void abilitiesWithTheHiddenOneMarkedAndEggGroups() {
        PokemonDetail d = detail("1", null);
        // Abilities are joined with commas, and the hidden one carries the (Hidden) mark. Egg
        // groups are joined the same way.
        assertEquals("Chlorophyll (Hidden), Overgrow", text(d, R.id.TVAbilities));
        assertEquals("Monster, Grass", text(d, R.id.TVEggGroups));
    }

    @Test
    public void damageTakenFromEachAttackingTypeAndTheToast() {
        PokemonDetail d = detail("1", null);
        LinearLayout cells = (LinearLayout) d.findViewById(R.id.LLDamageTaken);
        // One cell per attacking type, 18 in all. Cells are found by their three-letter label.
        assertEquals(18, cells.getChildCount());
        View fire = rowOf(cells, "Fir");
        assertEquals("2", text(fire, R.id.TVValue));
        // A quarter multiplier shows as the ¼ glyph, while 2 and 1 show as plain digits.
        assertEquals("¼", text(rowOf(cells, "Gra"), R.id.TVValue));
        assertEquals("1", text(rowOf(cells, "Nor"), R.id.TVValue));
        fire.performClick();
        // A tapped cell toasts the attacking type, the defender's types joined by a slash, and the
        // effectiveness.
        assertEquals("Fire -> Grass/Poison = Super effective", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evolutionChainWithConditionsCurrentHighlightedOthersOpening() {
        PokemonDetail d = detail("25", null);
        LinearLayout chain = (LinearLayout) d.findViewById(R.id.LLEvolutions);
        // Pichu, Pikachu and Raichu give three rows. Each row shows its condition, and the baby
        // shows Baby form.
        assertEquals(3, chain.getChildCount());
        assertEquals("Baby form", text(rowOf(chain, "Pichu"), R.id.TVDescription));
        View pikachu = rowOf(chain, "Pikachu");
        assertEquals("happiness", text(pikachu, R.id.TVDescription));
        // The shown Pokémon's row is highlighted and not clickable, so it cannot open itself
        // again. Other rows start PokemonDetail with their own id.
        assertEquals(R.drawable.list_item_selected, res(pikachu.getBackground()));
        assertFalse(pikachu.isClickable());
        View raichu = rowOf(chain, "Raichu");
        assertEquals("Use Thunder Stone", text(raichu, R.id.TVDescription));
        raichu.performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(PokemonDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("26", next.getStringExtra("pokemon_id"));

        PokemonDetail onix = detail("95", null);
        View steelix = rowOf((ViewGroup) onix.findViewById(R.id.LLEvolutions), "Steelix");
        // A trade evolution names the held item in its condition.
        assertEquals("Trade, holding Metal Coat", text(steelix, R.id.TVDescription));
        // Lapras has no evolutions, so the no-evolution notice shows instead of a chain.
        assertTrue(detail("131", null).findViewById(R.id.TVNoEvolution).isShown());
    }

    @Test
    public void otherFormsWithTheMegaStoneOpeningTheirDetail() {
        PokemonDetail d = detail("130", null);
        // Gyarados has a mega form, so the forms box is shown.
        assertTrue(d.findViewById(R.id.LLFormsBox).isShown());
        View mega = rowOf((ViewGroup) d.findViewById(R.id.LLForms), "Mega Gyarados");
        assertEquals("Mega Stone: Gyaradosite", text(mega, R.id.TVMegaStone));
        mega.performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(PokemonDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("10041", next.getStringExtra("pokemon_id"));
        // The form row sends the form's own id with the mega identifier, the same pair that
        // detail() sends for a form.
        assertEquals("mega", next.getStringExtra("form_identifier"));
    }

    @Test
    public void locationsGroupedByGameOrNoLocation() {
        LinearLayout places = (LinearLayout) detail("129", null).findViewById(R.id.LLLocations);
        // Magikarp appears in two game groups. Each title joins the paired game names with CRLF,
        // and each description lists the places separated by commas.
        assertEquals(2, places.getChildCount());
        assertEquals("FireRed\r\nLeafGreen", text(places.getChildAt(0), R.id.TVTitle));
        assertEquals("Pallet Town, Vermilion City", text(places.getChildAt(0), R.id.TVDescription));
        assertEquals("HeartGold\r\nSoulSilver", text(places.getChildAt(1), R.id.TVTitle));
        // Pichu has no locations, so the notice shows instead.
        assertTrue(detail("172", null).findViewById(R.id.TVNoLocation).isShown());
    }

    @Test
    public void movesButtonSendsNameIdAndTheBaseIdOfAForm() {
        PokemonDetail d = detail("1", null);
        TestApp.tap(d, "Moves");
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(PokemonMoves.class.getName(), next.getComponent().getClassName());
        assertEquals("Bulbasaur", next.getStringExtra("name"));
        assertEquals("1", next.getStringExtra("pokemon_id"));
        // For a species, base_pokemon_id is absent. For a form it carries the species id, 3 for
        // Mega Venusaur, which PokemonMovesTest shows being used for moves the form lacks.
        assertNull(next.getStringExtra("base_pokemon_id"));

        PokemonDetail mega = detail("10033", "mega");
        TestApp.tap(mega, "Moves");
        next = shadowOf(mega).getNextStartedActivity();
        assertEquals("Mega Venusaur", next.getStringExtra("name"));
        assertEquals("10033", next.getStringExtra("pokemon_id"));
        assertEquals("3", next.getStringExtra("base_pokemon_id"));
    }

    @Test
    public void favoriteButtonAddsAndRemovesWithToastAndIcon() {
        PokemonDetail d = detail("1", null);
        ImageView button = (ImageView) d.findViewById(R.id.BTFavorite);
        // Each tap toggles the stored state, toasts the change and swaps the icon. A fresh
        // PokemonFavorite reads the stored state, so the change outlives this screen.
        assertEquals(R.drawable.icon_favorite, res(button.getDrawable()));
        button.performClick();
        assertEquals("Bulbasaur added to favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_unfavorite, res(button.getDrawable()));
        assertTrue(new PokemonFavorite(d).isFavorite("1"));
        button.performClick();
        assertEquals("Bulbasaur removed from favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_favorite, res(button.getDrawable()));
        assertFalse(new PokemonFavorite(d).isFavorite("1"));
    }
}
