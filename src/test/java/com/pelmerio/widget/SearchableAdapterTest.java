/*
 * Builds a SearchableAdapter over one-column rows and filters them in each match mode. Filtering
 * finishes off the calling thread, so the helper waits until getData() returns a different list
 * object, then joins the names found. The second test removes a row from the filtered list and
 * shows it is gone from later searches too.
 */
package com.pelmerio.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelmerio.pokeinfo.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SearchableAdapterTest {

    private static SearchableAdapter adapter(String... names) {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        for (String name : names) {
            HashMap<String, String> row = new HashMap<>();
            row.put("name", name);
            data.add(row);
        }
        Application app = RuntimeEnvironment.getApplication();
        return new SearchableAdapter(app, data, android.R.layout.simple_list_item_1, new String[] { "name" },
                new int[] { android.R.id.text1 });
    }

    /** Filters by the keyword in the mode, as a search box does, and gives the names found. */
    private static String filter(SearchableAdapter adapter, int mode, String keyword) {
        adapter.getFilter().setFilterType(mode);
        // Keeps the current list so the wait below can tell a new result from the old one.
        final ArrayList<HashMap<String, String>> before = adapter.getData();
        adapter.getFilter().filter(keyword, "name");
        TestApp.waitFor(() -> adapter.getData() != before); // each result is a new list
        StringBuilder found = new StringBuilder();
        for (HashMap<String, String> row : adapter.getData()) found.append(row.get("name")).append(";");
        return found.toString();
    }

    @Test
    public void keywordModesFindWholeWordsAnyOrAllKeywordsAlsoInAccentedItems() {
        SearchableAdapter adapter = adapter("Pokémon Center", "Poke Ball", "Great Ball", "Balloon");
        // Whole-word mode matches "ball" only as a word, so Balloon is left out.
        assertEquals("Poke Ball;Great Ball;", filter(adapter, SearchableAdapter.FT_WHOLE_WORD, "ball"));
        // Whole-keywords mode keeps a row matching any keyword, and "pokemon" matches "Pokémon",
        // so accents are ignored when comparing.
        assertEquals("Pokémon Center;Great Ball;", filter(adapter, SearchableAdapter.FT_WHOLE_KEYWORDS, "pokemon great"));
        // A doubled space gives the same result, so an empty keyword between the spaces does not
        // match every row.
        assertEquals("Pokémon Center;Great Ball;", filter(adapter, SearchableAdapter.FT_WHOLE_KEYWORDS, "pokemon  great"));
        // Partial-keywords mode needs every fragment: Poke Ball holds "poké" once accents are
        // ignored but lacks "cent".
        assertEquals("Pokémon Center;", filter(adapter, SearchableAdapter.FT_PARTIAL_KEYWORDS, "cent poké"));
    }

    @Test
    public void removeTakesARowOffTheListShownAndOffLaterSearches() {
        SearchableAdapter adapter = adapter("Potion", "Super Potion", "Antidote");
        assertEquals("Potion;Super Potion;", filter(adapter, SearchableAdapter.FT_STRING_CONTAINS, "potion"));
        // Index 0 is the first row of the filtered list, Potion.
        adapter.remove(0);
        assertEquals(1, adapter.getCount());
        assertEquals("Super Potion", adapter.getData().get(0).get("name"));
        // An empty keyword shows every remaining row, so Potion is gone from the full data too.
        assertEquals("Super Potion;Antidote;", filter(adapter, SearchableAdapter.FT_STRING_CONTAINS, ""));
    }
}
