/*
 * Drives the abilities screens under Robolectric. It opens the list through TestApp and reads or
 * taps rows with the helpers shared from ItemsTest, then takes the AbilityDetail that the tap
 * started. Checks cover the two count columns in list rows, keyword search, the detail texts, the
 * two Pokémon lists split into normal and hidden ability, and the extras a tapped Pokémon row puts
 * on the PokemonDetail intent.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbilitiesTest {

    /**
     * Opens the ability list, taps the row whose "name" entry equals the given name, and returns
     * the AbilityDetail that tap started. The name must be present in the list.
     */
    private static AbilityDetail openAbility(String name) {
        Abilities abilities = TestApp.open(Abilities.class, R.string.abilities);
        tapRow((ListView) abilities.findViewById(R.id.ListView), name);
        return TestApp.next(abilities, AbilityDetail.class);
    }

    /** The rows of one Pokémon list as "name #no", checking its "no information" label. */
    private static List<String> pokemon(AbilityDetail detail, int listId, int noneId) {
        LinearLayout rows = detail.findViewById(listId);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row reads as its name plus its TVDescription text, which holds the number,
            // giving strings such as "Pikachu #025".
            shown.add(text(rows.getChildAt(i), R.id.TVName) + " " + text(rows.getChildAt(i), R.id.TVDescription));
        }
        // Each call also checks the "no information" label: it must be VISIBLE exactly when the
        // list has no rows, and GONE otherwise. For example, Lightning Rod has no normal rows, so
        // TVNoInformationN must be visible.
        assertEquals(shown.isEmpty() ? View.VISIBLE : View.GONE, detail.findViewById(noneId).getVisibility());
        return shown;
    }

    @Test
    public void listsAbilitiesWithTheirPokemonCountsAndSearchesByName() {
        Abilities abilities = TestApp.open(Abilities.class, R.string.abilities);
        ListView list = abilities.findViewById(R.id.ListView);
        // row() draws a row straight from the adapter, so the two count columns can be read
        // without scrolling the 25-row list.
        assertEquals(25, list.getCount());
        View sturdy = row(list, "Sturdy");
        // Sturdy counts only as a normal ability (4) and Lightning Rod only as a hidden one (3),
        // so each column is seen both at zero and above zero.
        assertEquals("4", text(sturdy, R.id.TVNormalCount));
        assertEquals("0", text(sturdy, R.id.TVHiddenCount));
        View rod = row(list, "Lightning Rod");
        assertEquals("0", text(rod, R.id.TVNormalCount));
        assertEquals("3", text(rod, R.id.TVHiddenCount));

        ((EditText) abilities.findViewById(R.id.ETKeyword)).setText("armor");
        // The filter is awaited rather than asserted at once, and it ignores case: "armor" keeps
        // "Shell Armor" and "Weak Armor", in that order.
        TestApp.waitFor(() -> names(list).equals(Arrays.asList("Shell Armor", "Weak Armor")));
    }

    @Test
    public void tappingAnAbilityShowsItsDetailAndItsPokemonAsNormalAndHiddenAbility() {
        AbilityDetail detail = openAbility("Lightning Rod");
        // The tapped row passes the ability's id as a string extra; for Lightning Rod that is
        // "31".
        assertEquals("31", detail.getIntent().getStringExtra("ability_id"));
        View root = detail.getWindow().getDecorView();
        assertEquals("Lightning Rod", text(root, R.id.TVName));
        assertEquals("Generation III", text(root, R.id.TVGeneration));
        assertEquals("Draws in Electric-type moves and raises Sp. Atk instead of taking damage.",
                text(root, R.id.TVDescription));
        // Lightning Rod has an empty normal list and three hidden entries, so one screen covers
        // both states of the no-information labels.
        assertEquals(Arrays.asList(), pokemon(detail, R.id.LLPokemonN, R.id.TVNoInformationN));
        assertEquals(Arrays.asList("Pikachu #025", "Raichu #026", "Pichu #172"),
                pokemon(detail, R.id.LLPokemonH, R.id.TVNoInformationH));
    }

    @Test
    public void tappingAPokemonStartsPokemonDetailWithItsForm() {
        AbilityDetail detail = openAbility("Surge Surfer");
        assertEquals(Arrays.asList("Alolan Raichu #026"), pokemon(detail, R.id.LLPokemonN, R.id.TVNoInformationN));
        assertEquals(Arrays.asList(), pokemon(detail, R.id.LLPokemonH, R.id.TVNoInformationH));
        ((LinearLayout) detail.findViewById(R.id.LLPokemonN)).getChildAt(0).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(PokemonDetail.class.getName(), started.getComponent().getClassName());
        // A form row starts PokemonDetail with the form's own id, "10100", and with the form
        // identifier "alola" as a separate extra.
        assertEquals("10100", started.getStringExtra("pokemon_id"));
        assertEquals("alola", started.getStringExtra("form_identifier"));

        // A plain Pokémon is started without a form.
        detail = openAbility("Static");
        ((LinearLayout) detail.findViewById(R.id.LLPokemonN)).getChildAt(0).performClick();
        // For Static, the first normal row carries the plain id "25" and no form_identifier extra
        // at all, not even an empty one.
        started = shadowOf(detail).getNextStartedActivity();
        assertEquals("25", started.getStringExtra("pokemon_id"));
        assertFalse(started.hasExtra("form_identifier"));
    }
}
