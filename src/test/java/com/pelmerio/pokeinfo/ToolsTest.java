/*
 * Drives the Tools screen through Robolectric the way a user would. Each test opens Tools from the
 * main screen with TestApp and moves to a tab. It then types into fields by id, picks spinner rows
 * and presses buttons, and reads back the texts the page shows. Helpers run the main looper after
 * each click or selection so that listeners and posted work finish before the asserts. The pager
 * keeps several tab pages alive that share ids, so lookups go through the page that owns a unique
 * id. Three tests call StatCalculator or CatchRateCalculator directly to pin down rounding and
 * clamping rules.
 */
package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerio.util.CatchRateCalculator;
import com.pelmerio.util.StatCalculator;
import com.pelmerio.widget.HPBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Runs the tasks queued on the main looper, so the work a click or selection posts is done
     * before the next assert reads the page.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Tools from the main screen and taps the tab with the given label. */
    private static Tools openTab(int label) {
        Tools tools = TestApp.open(Tools.class, R.string.tools);
        // TestApp.tap clicks the first view with this label and idles, which selects the tab and
        // moves the pager to its page.
        TestApp.tap(tools, tools.getString(label));
        return tools;
    }

    /** The pager's page that holds a view with the given id (the tabs share some ids). */
    private static View page(Activity tools, int uniqueId) {
        ViewPager pager = tools.findViewById(R.id.ViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only pages the pager currently holds as children are searched, so the tab that owns
            // the id must already be built, which openTab does by selecting it first.
            if (pager.getChildAt(i).findViewById(uniqueId) != null) return pager.getChildAt(i);
        }
        throw new AssertionError("no page");
    }

    /**
     * Sets the text directly rather than through key events, so text watchers on the field still
     * run but no keyboard or focus change happens.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Chooses the spinner row whose "name" is the text. */
    @SuppressWarnings("unchecked")
    private static void choose(View root, int spinnerId, String name) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner rows are HashMaps, and the match is on their "name" entry; a spinner with
            // any other row type fails this cast.
            if (name.equals(((HashMap<String, String>) spinner.getItemAtPosition(i)).get("name"))) {
                spinner.setSelection(i);
                // Idling lets the selection listener run before the caller reads the page.
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static View dialog() {
        // The window of the dialog shown last; with no dialog shown, getLatestDialog gives null
        // and this call fails.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void tapInDialog(String text) {
        // Clicks the first view in the dialog with the text; a missing text makes get(0) throw.
        TestApp.findByText(dialog(), text).get(0).performClick();
        idle();
    }

    /** The row of a table body (stat calculator, IV calculator) whose first column shows the text. */
    private static View row(View page, String name) {
        // Each child of LLTBody is one stat row with its own TVName and input views, so ids looked
        // up under a row stay within that row.
        LinearLayout body = page.findViewById(R.id.LLTBody);
        for (int i = 0; i < body.getChildCount(); i++) {
            if (name.equals(text(body.getChildAt(i), R.id.TVName))) return body.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void tabsSwitchBySwipeAndTapAndTheLastTabIsReopened() {
        Tools tools = TestApp.open(Tools.class, R.string.tools);
        ViewPager pager = tools.findViewById(R.id.ViewPager);
        assertEquals(0, pager.getCurrentItem());

        // A swipe to the left shows the next tab.
        pager.beginFakeDrag();
        // A drag of 80% of the width to the left is far enough for the pager to settle on the next
        // page, index 1, after endFakeDrag.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        // The tab strip follows the pager: the IV calculator's label is selected without being
        // tapped.
        assertTrue(TestApp.findByText(tools.findViewById(R.id.TabLayout), tools.getString(R.string.iv_calculator)).get(0).isSelected());

        TestApp.tap(tools, tools.getString(R.string.team_builder));
        // Team builder is the fourth tab, index 3.
        assertEquals(3, pager.getCurrentItem());

        // A new Tools started from a new main screen opens on index 3, so the last shown tab
        // outlives the activity.
        Tools again = TestApp.open(Tools.class, R.string.tools);
        assertEquals(3, ((ViewPager) again.findViewById(R.id.ViewPager)).getCurrentItem());
        assertTrue(TestApp.findByText(again.findViewById(R.id.TabLayout), again.getString(R.string.team_builder)).get(0).isSelected());
    }

    @Test
    public void statCalculatorShowsBaseAndFinalStatsWarnsOnAnUnknownNameAndClampsInputs() {
        Tools tools = openTab(R.string.stat_calculator);
        View page = page(tools, R.id.ETResult);

        // An unknown name makes Calculate show a dialog with the warning instead of results.
        type(page, R.id.ACTVPokemon, "Nobody");
        click(page, R.id.BTCalculate);
        assertEquals(1, TestApp.findByText(dialog(), tools.getString(R.string.enter_valid_pokemon_name)).size());

        // Venusaur (80/82/83/100/100/80), Adamant (+Atk, -SpA), level 50, IVs typed too high, EVs empty.
        type(page, R.id.ACTVPokemon, "Venusaur");
        choose(page, R.id.SNature, "Adamant");
        type(page, R.id.ETLevel, "50");
        String[] names = { "HP", "Atk", "Def", "SpA", "SpD", "Spe" };
        // 99 is above the top IV of 31; the loop below expects the calculation to write 31 back
        // into every IV field.
        for (String name : names) type(row(page, name), R.id.ETFieldIV, "99");
        click(page, R.id.BTCalculate);

        String[] base = { "80", "82", "83", "100", "100", "80" };
        // SpA: 120 lowered by the nature is 108 (the float 0.9 gave 107).
        String[] result = { "155", "112", "103", "108", "120", "100" };
        // Worked at level 50 with IV 31 and 0 EV: HP is (2 × 80 + 31) × 50 / 100 = 95.5, rounded
        // down to 95, plus 60 gives 155. Atk is 102 before the nature, and the raise by a tenth
        // rounds down to 112.
        for (int i = 0; i < names.length; i++) {
            View row = row(page, names[i]);
            assertEquals(base[i], text(row, R.id.TVBaseStat));
            assertEquals("31", text(row, R.id.ETFieldIV));
            // The empty EV fields come back filled with 0.
            assertEquals("0", text(row, R.id.ETFieldEV));
            assertEquals(names[i], result[i], text(row, R.id.ETResult));
        }
    }

    @Test // StatCalculator's rule: EV / 4 rounded down, for the stats and HP
    public void statFormulaRoundsAQuarterOfTheEvsDown() {
        // The nature factor is static state on StatCalculator, so it is reset to neutral here; a
        // factor left over from another test would scale both results.
        StatCalculator.setNatureValue(1f);
        // With base 100, IV 31, 1 EV and level 16: (200 + 31 + 0) × 16 / 100 = 36.96, rounded down
        // to 36, plus 5 gives 41. Keeping the quarter EV (0.25) would give 37 and 42. HP adds
        // level + 10 instead: 36 + 26 = 62.
        assertEquals(41, StatCalculator.calculate(100, 31, 1, 16));
        assertEquals(62, StatCalculator.calculateHP(100, 31, 1, 16));
    }

    @Test
    public void ivCalculatorGivesTheRangeAndThePossibleIvsPerStat() {
        Tools tools = openTab(R.string.iv_calculator);
        View page = page(tools, R.id.TVPossibleIVs);
        type(page, R.id.ACTVPokemon, "Venusaur");
        choose(page, R.id.SNature, "Hardy");
        type(page, R.id.ETLevel, "50");
        // 155 is the top of Venusaur's HP at level 50; no IV can give an Atk of 999.
        type(row(page, "HP"), R.id.ETFieldStat, "155");
        type(row(page, "Atk"), R.id.ETFieldStat, "999");
        click(page, R.id.BTCalculate);

        View hp = row(page, "HP");
        assertEquals("80", text(hp, R.id.TVBaseStat));
        // The range spans IV 0 to 31 with no EVs: 160 × 50 / 100 + 60 = 140, and 191 × 50 / 100
        // rounded down, plus 60, is 155.
        assertEquals("140-155", text(hp, R.id.TVRange));
        // IV 30 gives 190 / 2 = 95, and IV 31 gives 95.5 rounded down to 95, so both reach 155.
        assertEquals("30-31", text(hp, R.id.TVPossibleIVs));
        assertEquals("Invalid Value", text(row(page, "Atk"), R.id.TVPossibleIVs));
    }

    @Test
    public void catchRateCalculatorShowsTheBallsFieldsKeepsTheHpInStepAndGivesTheChance() {
        Tools tools = openTab(R.string.catch_rate_calculator);
        View page = page(tools, R.id.SPokeball);

        // Only the chosen ball's fields are shown.
        choose(page, R.id.SPokeball, "Love Ball");
        // Love Ball shows the source-Pokémon block and hides the water-battlefield box; Dive Ball
        // shows the reverse.
        assertEquals(View.VISIBLE, page.findViewById(R.id.LLSourcePokemon).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.CBIsWaterBattlefield).getVisibility());
        choose(page, R.id.SPokeball, "Dive Ball");
        assertEquals(View.GONE, page.findViewById(R.id.LLSourcePokemon).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.CBIsWaterBattlefield).getVisibility());

        // Bulbasaur (HP 45, rate 45) at level 50 with full HP.
        type(page, R.id.ACTVTargetPokemon, "Bulbasaur");
        type(page, R.id.ETTargetLevel, "50");
        choose(page, R.id.SPokeball, "Poké Ball");
        click(page, R.id.BTCalculate);
        assertEquals(View.VISIBLE, page.findViewById(R.id.LLCaptureRate).getVisibility());
        // At full HP a third of the capture rate is left: 45 / 3 = 15, and 15 out of 255 shows as
        // 5.9%.
        assertEquals("5.9%", text(page, R.id.TVCaptureRate));
        choose(page, R.id.SPokeball, "Friend Ball");
        click(page, R.id.BTCalculate);
        // Friend Ball keeps the plain ball's chance.
        assertEquals("5.9%", text(page, R.id.TVCaptureRate));
        choose(page, R.id.SPokeball, "Ultra Ball");
        click(page, R.id.BTCalculate);
        // Ultra Ball doubles it to 30 / 255 = 11.8%; sleep doubles it again to 60 / 255 = 23.5%.
        assertEquals("11.8%", text(page, R.id.TVCaptureRate));
        choose(page, R.id.SStatusEffect, "Asleep");
        click(page, R.id.BTCalculate);
        assertEquals("23.5%", text(page, R.id.TVCaptureRate));


        // Typing a percentage moves the bar, touching the bar writes the field.
        HPBarView bar = page.findViewById(R.id.HPBarView);
        type(page, R.id.ETHPLeft, "30");
        // The bar follows the typed percentage through the field's own listener, with no looper
        // idle needed.
        assertEquals(30, bar.getValue());
        long now = SystemClock.uptimeMillis();
        // The picture is 150 pixels wide and its inner bar runs from pixel 45 to 145: 80 % of the width is 75 %.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.8f, 1, 0));
        assertEquals(75, bar.getValue());
        assertEquals("75", text(page, R.id.ETHPLeft));
    }

    @Test // CatchRateCalculator's rule: the Heavy Ball's rate never falls below 1
    public void heavyBallOnALightPokemonWithALowCaptureRateGivesNoNegativeChance() {
        // Tools is opened only to build a PokemonData, which is an inner class and needs an
        // enclosing Tools instance.
        Tools tools = TestApp.open(Tools.class, R.string.tools);
        // Bulbasaur's HP (45) and weight (6.9 kg) with a capture rate of 3: 3 - 20 gave -17, a chance of -2.2 %.
        Tools.PokemonData light = tools.new PokemonData();
        light.id = "1";
        light.weight = 69;
        light.captureRate = 3;
        CatchRateCalculator crc = new CatchRateCalculator();
        crc.setTargetPokemonData(light);
        crc.setTargetLevel(50);
        crc.setPercentHP(100);
        crc.setStatusEffectMod(1f);
        // The rate 3 − 20 is lifted to 1; a third of 1 over 255 is about 0.13%, which shows as
        // 0.1%.
        crc.setPokeball("heavy-ball");
        assertEquals("0.1%", crc.toString());
    }

    @Test // CatchRateCalculator's rule: with no status set, the chance is that of no status
    public void aChanceWithNoStatusSetIsTheChanceWithNoStatus() {
        Tools tools = TestApp.open(Tools.class, R.string.tools);
        CatchRateCalculator crc = new CatchRateCalculator();
        // Bulbasaur's stored row, read through the opened Tools.
        crc.setTargetPokemonData(tools.findPokemonDataByID("1"));
        crc.setTargetLevel(50);
        crc.setPercentHP(100);
        // setStatusEffectMod is never called, yet the expected result equals the 5.9% that Poké
        // Ball gives with no status in the catch-rate test.
        crc.setPokeball("poke-ball");
        assertEquals("5.9%", crc.toString());
    }

    /** Taps the team slot that shows the number. */
    private static void tapSlot(View page, String number) {
        ((View) TestApp.findByText(page.findViewById(R.id.LLPokemon), number).get(0).getParent()).performClick();
        idle();
    }

    /** Taps a slot and answers the Pokédex it starts in selection mode, as Android delivers the result. */
    private static void fillSlot(Tools tools, View page, String number, String pokemonId) {
        tapSlot(page, number);
        // Tools must have started Pokemon with selection_mode set to true. The result then comes
        // back carrying pokemon_id, as the Pokédex screen would return it.
        Intent started = shadowOf(tools).getNextStartedActivity();
        assertEquals(Pokemon.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("selection_mode", false));
        shadowOf(tools).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("pokemon_id", pokemonId));
        idle();
    }

    @SuppressWarnings("unchecked")
    private static String selectedTeam(View page) {
        // The teams spinner's rows are HashMaps whose "text" entry is the team name.
        return ((HashMap<String, String>) ((Spinner) page.findViewById(R.id.STeams)).getSelectedItem()).get("text");
    }

    @Test // each slot's Pokémon is picked through Tools.onActivityResult
    public void teamBuilderCreatesFillsShowsRemembersAndDeletesATeam() {
        Tools tools = openTab(R.string.team_builder);
        View page = page(tools, R.id.STeams);

        // With no team, tapping a slot asks for a new team's name.
        tapSlot(page, "1");
        assertEquals(1, TestApp.findByText(dialog(), tools.getString(R.string.new_team)).size());
        ((EditText) TestApp.find(dialog(), EditText.class)).setText("Kanto");
        // Confirming with OK creates the team and selects it in the spinner.
        tapInDialog(tools.getString(R.string.ok));
        assertEquals("Kanto", selectedTeam(page));

        fillSlot(tools, page, "1", "3");   // Venusaur, Grass/Poison, HP 80
        fillSlot(tools, page, "2", "25");  // Pikachu, Electric, HP 35
        assertEquals(1, TestApp.findByText(page.findViewById(R.id.LLPokemon), "Venusaur").size());

        // Damage taken: column i + 1 of a type's row is slot i.
        LinearLayout fire = page.findViewWithTag("rowType_fire");
        LinearLayout ground = page.findViewWithTag("rowType_ground");
        // Fire against Venusaur (Grass/Poison) is 2, and Ground against Pikachu (Electric) in
        // column 2 is 2. Column 3 belongs to the empty third slot and shows blank.
        assertEquals("2", text(fire.getChildAt(1), R.id.TVValue));
        assertEquals("2", text(ground.getChildAt(2), R.id.TVValue));
        assertEquals("", text(fire.getChildAt(3), R.id.TVValue));
        fire.getChildAt(1).performClick();
        // Tapping a cell shows a toast with the attacking type, the slot's Pokémon and the matchup
        // word.
        assertEquals("Fire -> Venusaur = " + tools.getString(R.string.super_effective), ShadowToast.getTextOfLatestToast());

        // Base stats with the average of the filled slots: (80 + 35) / 2 = 57.5.
        LinearLayout hp = page.findViewWithTag("rowStat_1");
        assertEquals("80", ((TextView) hp.getChildAt(1)).getText().toString());
        assertEquals("35", ((TextView) hp.getChildAt(2)).getText().toString());
        // The average 57.5 shows as 58.
        assertEquals("58", text(hp, R.id.TVAvg));

        // The chosen team and its members are there next time.
        Tools again = TestApp.open(Tools.class, R.string.tools);
        page = page(again, R.id.STeams);
        assertEquals("Kanto", selectedTeam(page));
        assertEquals(1, TestApp.findByText(page.findViewById(R.id.LLPokemon), "Pikachu").size());

        // Delete after the Yes/No question.
        click(page, R.id.BTDelete);
        assertEquals(1, TestApp.findByText(dialog(), again.getString(R.string.do_you_want_to_delete)).size());
        // The confirm button's label is the literal "Yes", not a string resource.
        tapInDialog("Yes");
        // After deleting, one row is left in the teams spinner and the slots no longer show the
        // team's Pokémon.
        assertEquals(1, ((Spinner) page.findViewById(R.id.STeams)).getCount());
        assertEquals(0, TestApp.findByText(page.findViewById(R.id.LLPokemon), "Pikachu").size());
    }

    @Test
    public void naturesTabListsTheNaturesWithTheirStatsNeutralOnesLast() {
        Tools tools = openTab(R.string.natures);
        ListView list = (ListView) TestApp.find(tools.getWindow().getDecorView(), ListView.class);
        // 25 natures, of which the last five raise and lower the same stat.
        assertEquals(25, list.getCount());
        // getView with no recycled view builds the row from the adapter, whatever the ListView has
        // laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Atk", text(first, R.id.TVIncreasedStat));
        assertTrue(!text(first, R.id.TVDecreasedStat).equals("Atk"));
        String neutral = "";
        // Rows 20 to 24 hold the neutral natures, in this fixed order.
        for (int i = 20; i < 25; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(text(row, R.id.TVIncreasedStat), text(row, R.id.TVDecreasedStat));
            neutral += text(row, R.id.TVName) + " ";
        }
        assertEquals("Hardy Docile Bashful Quirky Serious ", neutral);
    }
}
