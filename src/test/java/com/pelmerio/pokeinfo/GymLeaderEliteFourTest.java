/*
 * Checks the gym leader and Elite Four list and its two detail screens: the default game, keyword
 * search, switching games, detail texts and pictures, and tapping a team member. Rows are read by
 * drawing each adapter position and joining title, description and information, with "|Rematch"
 * added when the tag is visible, so a whole row compares as one string. Detail screens are reached
 * by clicking a list position and taking the screen that click started. Team members are the
 * children of LLPokemon, and clicking one starts PokemonDetail.
 */
package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Gym leaders and Elite Four list, gym leader detail and Elite Four detail. */
@RunWith(RobolectricTestRunner.class)
public class GymLeaderEliteFourTest {

    /**
     * Each test opens a fresh list screen through TestApp, using the gym leaders and Elite Four
     * menu text.
     */
    private static GymLeaderEliteFour open() {
        return TestApp.open(GymLeaderEliteFour.class, R.string.gym_leaders_elite_four);
    }

    /**
     * The view found under root must be a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so any view in the screen can be read, including the
     * action bar title.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Each row as shown: title|description|information, plus |Rematch when the tag shows. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Passing null as the convertView asks the adapter for a newly built row for each
            // position, so rows outside the visible area are read as well.
            View row = list.getAdapter().getView(i, null, list);
            String shown = text(row, R.id.TVTitle) + "|" + text(row, R.id.TVDescription) + "|" + text(row, R.id.TVInformation);
            // The suffix depends only on TVRematch's visibility. That is what tells a rematch
            // apart from the first battle, as in "Jasmine|Gym #6|Olivine City" versus the same
            // string with "|Rematch".
            rows.add(row.findViewById(R.id.TVRematch).getVisibility() == View.VISIBLE ? shown + "|Rematch" : shown);
        }
        return rows;
    }

    private static boolean showsAsset(Activity screen, int id) {
        // A picture counts as shown when its drawable was not created from R.drawable.unknown. A
        // drawable that was not built from a resource also passes.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId() != R.drawable.unknown;
    }

    /** Taps team member i and returns the intent it started. */
    private static Intent tapTeamMember(Activity screen, int i) {
        ((ViewGroup) screen.findViewById(R.id.LLPokemon)).getChildAt(i).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap must be followed by
        // exactly one read.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test // the newest game is the default
    public void listsTheNewestGamesGymLeadersThenTheEliteFourAndTheChampion() {
        // With no game chosen, the newest game is listed: four gym rows (Jasmine twice, once as a
        // rematch), then Elite Four #3 and #4 with empty information, then the Champion.
        List<String> rows = rows((ListView) open().findViewById(R.id.ListView));
        assertEquals(Arrays.asList("Jasmine|Gym #6|Olivine City", "Jasmine|Gym #6|Olivine City|Rematch",
                "Lt. Surge|Gym #11|Vermilion City", "Blue|Gym #16|Viridian City",
                "Bruno|Elite Four #3|", "Karen|Elite Four #4|"), rows.subList(0, 6));
        // The Champion's information text is long, so only its start is checked; the row itself is
        // the failure message.
        assertTrue(rows.get(6), rows.get(6).startsWith("Lance|Champion|The Champion of the Indigo Plateau."));
        assertEquals(7, rows.size());
    }

    @Test
    public void searchKeepsTheRowsWhoseNameHoldsTheKeyword() {
        GymLeaderEliteFour screen = open();
        ListView list = screen.findViewById(R.id.ListView);
        EditText keyword = screen.findViewById(R.id.ETKeyword);
        // Upper-case "SURGE" still finds "Lt. Surge", so matching ignores case. The list updates
        // later, which is why the count is awaited.
        keyword.setText("SURGE");
        TestApp.waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("Lt. Surge|Gym #11|Vermilion City"), rows(list));
        keyword.setText("xyz");
        TestApp.waitFor(() -> list.getCount() == 0);
        // A keyword that matches nothing leaves zero rows and makes the empty-list label visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.TVEmptyListView).getVisibility());
    }

    @Test // the box is cleared with the new list, which shows the chosen game
    public void choosingAnotherGameClearsTheKeywordAndListsThatGame() {
        GymLeaderEliteFour screen = open();
        ListView list = screen.findViewById(R.id.ListView);
        EditText keyword = screen.findViewById(R.id.ETKeyword);
        keyword.setText("surge");
        TestApp.waitFor(() -> list.getCount() == 1);
        // Picking another game from the menu replaces the list with that game's six rows and
        // empties the keyword box, so the earlier "surge" filter no longer applies.
        TestApp.tap(screen, screen.getString(R.string.game));
        TestApp.choose("FireRed/LeafGreen");
        TestApp.waitFor(() -> list.getCount() == 6);
        assertEquals("", keyword.getText().toString());
        // Gym numbers depend on the game: Lt. Surge is Gym #3 here but #11 in the newest game. In
        // this game the rematch row belongs to Lorelei of the Elite Four.
        assertEquals(Arrays.asList("Brock|Gym #1|Pewter City", "Lt. Surge|Gym #3|Vermilion City",
                "Lorelei|Elite Four #1|", "Lorelei|Elite Four #1||Rematch", "Bruno|Elite Four #2|"), rows(list).subList(0, 5));
    }

    @Test // a rematch shows its call day and the rematch location
    public void tappingARematchLeaderShowsItsDetail() {
        GymLeaderEliteFour screen = open();
        // Position 1 is Jasmine's rematch row; its detail receives gym_leader_id "2".
        shadowOf((ListView) screen.findViewById(R.id.ListView)).performItemClick(1);
        GymLeaderDetail detail = TestApp.next(screen, GymLeaderDetail.class);
        assertEquals("2", detail.getIntent().getStringExtra("gym_leader_id"));
        assertEquals("Jasmine", text(detail, R.id.TVName));
        assertEquals("Mineral Badge", text(detail, R.id.TVBadge));
        assertEquals("Steel-type Pokémon", text(detail, R.id.TVSpecialty));
        assertEquals("Gym #6", text(detail, R.id.TVPosition));
        assertEquals("HeartGold/SoulSilver", text(detail, R.id.TVGame));
        // Only a rematch shows the call day row. The location is then the rematch place, Olivine
        // Lighthouse, rather than the gym's town, Olivine City.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.LLCallDay).getVisibility());
        assertEquals("Tuesday afternoon", text(detail, R.id.TVCallDay));
        assertEquals("Olivine Lighthouse", text(detail, R.id.TVLocation));
        // Both the leader's picture and the badge must be real images, not the unknown
        // placeholder.
        assertTrue(showsAsset(detail, R.id.AIVPicture));
        assertTrue(showsAsset(detail, R.id.AIVBadge));
    }

    @Test // type -1 is "Mixed"; no rematch: no call day, the gym's own town
    public void aMixedLeaderWithoutRematchShowsMixedAndTheGymTown() {
        GymLeaderEliteFour screen = open();
        // Position 3 is Blue, who has no rematch: the call day row is gone and the location is the
        // gym's own town, Viridian City.
        shadowOf((ListView) screen.findViewById(R.id.ListView)).performItemClick(3);
        GymLeaderDetail detail = TestApp.next(screen, GymLeaderDetail.class);
        assertEquals("Blue", text(detail, R.id.TVName));
        assertEquals("Mixed-type Pokémon", text(detail, R.id.TVSpecialty));
        assertEquals(View.GONE, detail.findViewById(R.id.LLCallDay).getVisibility());
        assertEquals("Viridian City", text(detail, R.id.TVLocation));
    }

    @Test
    public void leaderTeamShowsLevelsAndATapOpensThePokemon() {
        GymLeaderEliteFour screen = open();
        shadowOf((ListView) screen.findViewById(R.id.ListView)).performItemClick(0);
        GymLeaderDetail detail = TestApp.next(screen, GymLeaderDetail.class);
        ViewGroup team = detail.findViewById(R.id.LLPokemon);
        // Position 0 is Jasmine's first battle. Her team has three members in order, and each
        // shows "Lv" and the level as its right-hand text.
        assertEquals(3, team.getChildCount());
        assertEquals("Magnemite", text(team.getChildAt(0), R.id.TVName));
        assertEquals("Lv 30", text(team.getChildAt(0), R.id.TVRightText));
        assertEquals("Steelix", text(team.getChildAt(2), R.id.TVName));
        assertEquals("Lv 35", text(team.getChildAt(2), R.id.TVRightText));
        // Tapping the third member, Steelix, starts PokemonDetail with pokemon_id "208".
        Intent started = tapTeamMember(detail, 2);
        assertEquals(PokemonDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("208", started.getStringExtra("pokemon_id"));
    }

    @Test // for a member of the Elite Four
    public void tappingAnEliteFourMemberShowsItsDetail() {
        GymLeaderEliteFour screen = open();
        // Position 5 is Karen, Elite Four #4. Her detail receives elite_four_id "2" and titles
        // itself "Elite Four Detail".
        shadowOf((ListView) screen.findViewById(R.id.ListView)).performItemClick(5);
        EliteFourDetail detail = TestApp.next(screen, EliteFourDetail.class);
        assertEquals("2", detail.getIntent().getStringExtra("elite_four_id"));
        assertEquals("Elite Four Detail", text(detail, R.id.BTActionBarTitle));
        assertEquals("Karen", text(detail, R.id.TVName));
        assertEquals("Dark-type Pokémon", text(detail, R.id.TVSpecialty));
        // For an Elite Four member, TVDescription holds the position text; for the Champion, the
        // same view holds a longer description.
        assertEquals("Elite Four #4", text(detail, R.id.TVDescription));
        assertEquals("HeartGold/SoulSilver", text(detail, R.id.TVGame));
        assertTrue(showsAsset(detail, R.id.AIVPicture));
    }

    @Test // for the Champion: title and information; type -1 is "Mixed"
    public void tappingTheChampionShowsTheChampionTitleAndInformation() {
        GymLeaderEliteFour screen = open();
        TestApp.tap(screen, screen.getString(R.string.game));
        TestApp.choose("FireRed/LeafGreen");
        // After switching to FireRed/LeafGreen, position 5 is the sixth and last row, the Champion
        // Blue. The same EliteFourDetail screen then titles itself "Champion Detail".
        shadowOf((ListView) screen.findViewById(R.id.ListView)).performItemClick(5);
        EliteFourDetail detail = TestApp.next(screen, EliteFourDetail.class);
        assertEquals("Champion Detail", text(detail, R.id.BTActionBarTitle));
        assertEquals("Blue", text(detail, R.id.TVName));
        assertEquals("Mixed-type Pokémon", text(detail, R.id.TVSpecialty));
        assertTrue(text(detail, R.id.TVDescription).startsWith("Your rival became Champion just before you."));
        assertEquals("FireRed/LeafGreen", text(detail, R.id.TVGame));
    }

    @Test
    public void eliteFourTeamShowsLevelsAndATapOpensThePokemon() {
        GymLeaderEliteFour screen = open();
        // Position 6 is the Champion Lance in the default game. His team has one member, Gyarados
        // at Lv 44, and tapping it starts PokemonDetail with id "130".
        shadowOf((ListView) screen.findViewById(R.id.ListView)).performItemClick(6);
        EliteFourDetail detail = TestApp.next(screen, EliteFourDetail.class);
        ViewGroup team = detail.findViewById(R.id.LLPokemon);
        assertEquals(1, team.getChildCount());
        assertEquals("Gyarados", text(team.getChildAt(0), R.id.TVName));
        assertEquals("Lv 44", text(team.getChildAt(0), R.id.TVRightText));
        Intent started = tapTeamMember(detail, 0);
        assertEquals(PokemonDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("130", started.getStringExtra("pokemon_id"));
    }
}
