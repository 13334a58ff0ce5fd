/*
 * Covers the location list, the location detail with its two tabs, and the region map. shown()
 * flattens a view tree depth first into its visible non-empty texts and image names, so a list
 * row, tab page or dialog row compares as one list. The map posts a marker animation on every
 * frame, so map() pauses Robolectric's choreographer before the screen starts. settle() then runs
 * the main looper in 16 ms steps for half a wall-clock second, and selection() settles before
 * reading the spinner, the marked place and the button together. One test adds a region straight
 * into the app database before opening the screens.
 */
package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.widget.MapImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Locations, LocationDetail and RegionMap, from the app's start on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
    /**
     * Expected order within a region: the header, then routes, then the other places
     * alphabetically.
     */
    private static final List<String> JOHTO = Arrays.asList("Johto", "Route 29", "Route 30", "Cherrygrove City",
            "Lake of Rage", "New Bark Town", "Olivine City", "Union Cave");
    /**
     * Kanto follows Johto in the full list, so its header sits at index JOHTO.size().
     */
    private static final List<String> KANTO = Arrays.asList("Kanto", "Route 1", "Route 2", "Indigo Plateau",
            "Pallet Town", "Pewter City", "Silph Co.", "Vermilion City", "Viridian City", "Viridian Forest");

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row becomes the string form of its shown() list, e.g. "[Kanto]" for a header or
        // "[Common, [icon_rarity_common]]" for a legend row.
        for (int i = 0; i < list.getCount(); i++) rows.add(shown(list.getAdapter().getView(i, null, list)).toString());
        return rows;
    }

    private static void tapRow(ListView list, String text) {
        // A row matches only if its whole shown() string equals "[text]", that is, if the text is
        // the row's only visible content.
        int i = rows(list).indexOf("[" + text + "]");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static List<String> rows(List<String> names) {
        List<String> rows = new ArrayList<>();
        // Builds the string a row showing only this name gives, for comparison with
        // rows(ListView).
        for (String name : names) rows.add("[" + name + "]");
        return rows;
    }

    /** What a view shows, in order: its non-empty texts, and images as [drawable name] ([picture] when read from the assets). */
    private static List<String> shown(View view) {
        List<String> shown = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with all its children, so hidden parts
        // never appear.
        if (view.getVisibility() != View.VISIBLE) return shown;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) shown.add(((TextView) view).getText().toString());
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A drawable built from a resource is named by its entry name, e.g.
            // "[icon_rarity_common]". One without a resource id above zero, such as a picture read
            // from the assets, becomes "[picture]".
            shown.add("[" + (id > 0 ? view.getResources().getResourceEntryName(id) : "picture") + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the strings follow the layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return shown;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Removes the next started intent and checks that it targets the given screen; something
        // must have been started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Locations locations() {
        return TestApp.open(Locations.class, R.string.locations);
    }

    /** Opens a place from the list, once its tabs are built. */
    private static LocationDetail detail(String place) {
        Locations list = locations();
        tapRow(list.findViewById(R.id.ListView), place);
        LocationDetail detail = TestApp.next(list, LocationDetail.class);
        // The detail's tab layout is only shown once its tabs are built, so tapping a tab must
        // wait for it.
        TestApp.waitFor(() -> detail.findViewById(R.id.TabLayout).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Taps tab 0 (Pokemon) or 1 (Items) and gives its page. */
    private static View page(LocationDetail detail, int tab) {
        ((ViewGroup) detail.findViewById(R.id.TabLayout)).getChildAt(tab).performClick();
        ViewPager pager = detail.findViewById(R.id.ViewPager);
        // The tap must move the pager to that tab. The page is then taken as the pager's child at
        // the same index, which assumes the pager's children are in tab order.
        assertEquals(tab, pager.getCurrentItem());
        return pager.getChildAt(tab);
    }

    /**
     * Starts the map the screen asked for. Its marker animation posts itself on every frame, so frames run only as
     * the clock is moved (else idling the looper would never end).
     */
    private static RegionMap map(Activity from) {
        // Pausing happens before the screen starts, so even its first frames wait for the clock to
        // move.
        ShadowChoreographer.setPaused(true);
        RegionMap map = TestApp.next(from, RegionMap.class);
        settle();
        return map;
    }

    private static RegionMap kantoMap() {
        Locations list = locations();
        TestApp.tap(list, list.getString(R.string.region_map));
        TestApp.choose("Kanto");
        return map(list);
    }

    /** Runs the frames of half a second (the map's zoom animation follows the wall clock). */
    private static void settle() {
        // The deadline follows the wall clock because the zoom animation reads real time. Each
        // pass advances the looper 16 ms, about one frame, then sleeps at least 5 ms, so at most
        // 100 passes run.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /** The place the spinner shows, the place marked on the map, and the Pokemon button. */
    private static String selection(RegionMap map) {
        // Settles first, so the spinner, the marker and the button text all reflect the latest
        // choice.
        settle();
        View spinnerRow = ((Spinner) map.findViewById(R.id.SLocations)).getSelectedView();
        String marked = ((MapImageView) map.findViewById(R.id.MapView)).getSelectedLocation().name;
        // The spinner row's first shown text is the place name, giving strings such as "Route 1 |
        // Route 1 | Pokémon (0)".
        return shown(spinnerRow).get(0) + " | " + marked + " | " + text(map, R.id.BTPokemonLocation);
    }

    @Test
    public void listsLocationsUnderRegionHeadersWithASectionBar() {
        Locations screen = locations();
        ListView list = screen.findViewById(R.id.ListView);
        List<String> all = new ArrayList<>(JOHTO);
        all.addAll(KANTO);
        // The full list is Johto's group followed by Kanto's, headers included.
        assertEquals(rows(all), rows(list));

        // The section bar names the region of the row at the top.
        assertEquals(Arrays.asList("Johto"), shown(screen.findViewById(R.id.LLSection)));
        // Selecting position 8 + 1 = 9 brings Route 1, the first Kanto place, to the top. The
        // section bar's text switcher must then come to hold a view reading "Kanto".
        list.setSelection(JOHTO.size() + 1);
        TestApp.waitFor(() -> !TestApp.findByText(screen.findViewById(R.id.TSSection), "Kanto").isEmpty());
    }

    @Test
    public void searchFindsLocationsByNameAsTheUserTypes() {
        Locations screen = locations();
        ListView list = screen.findViewById(R.id.ListView);
        EditText keyword = screen.findViewById(R.id.ETKeyword);
        keyword.setText("route");
        // The search applies without waiting and ignores case, and each region keeps its header
        // above its matches.
        assertEquals(rows(Arrays.asList("Johto", "Route 29", "Route 30", "Kanto", "Route 1", "Route 2")), rows(list));
        keyword.setText("nowhere");
        // With no match, not even a header is left, and the empty-list label shows.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.TVEmptyListView).getVisibility());
    }

    @Test
    public void regionFilterShowsOneRegionWithTheSearchOrAllRegions() {
        Locations screen = locations();
        ListView list = screen.findViewById(R.id.ListView);
        TestApp.tap(screen, screen.getString(R.string.region));
        TestApp.choose("Kanto");
        // A chosen region shows only its own header and places, and the keyword then filters
        // within it.
        assertEquals(rows(KANTO), rows(list));
        ((EditText) screen.findViewById(R.id.ETKeyword)).setText("route");
        assertEquals(rows(Arrays.asList("Kanto", "Route 1", "Route 2")), rows(list));

        TestApp.tap(screen, screen.getString(R.string.region));
        TestApp.choose(screen.getString(R.string.all_regions));
        // Returning to all regions keeps the typed "route" filter, so the routes of both regions
        // come back rather than the whole list.
        assertEquals(rows(Arrays.asList("Johto", "Route 29", "Route 30", "Kanto", "Route 1", "Route 2")), rows(list));
    }

    @Test
    public void regionMapMenuStartsTheMapOfTheChosenRegion() {
        Locations screen = locations();
        TestApp.tap(screen, screen.getString(R.string.region_map));
        // The region map menu opens a dialog whose list has one row per region, found by searching
        // the latest dialog's window.
        assertEquals(rows(Arrays.asList("Johto", "Kanto")), rows((ListView) TestApp.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)));
        TestApp.choose("Johto");
        // Johto is passed as region_id "2". peekNextStartedActivity leaves the intent in place for
        // map() to start.
        assertEquals("2", shadowOf(screen).peekNextStartedActivity().getStringExtra("region_id"));
        RegionMap map = map(screen);
        assertEquals("Johto Map", text(map, R.id.TVTitle));
        assertEquals(R.drawable.johto, shadowOf(((ImageView) map.findViewById(R.id.MapView)).getDrawable()).getCreatedFromResId());
    }

    @Test // for a region that has no place with coords
    public void theMapOfARegionWithNoPlacesOnItOpensAndItsButtonsDoNothing() {
        MainActivity main = TestApp.start();
        SQLiteDatabase db = SQLiteHelper.getDatabase(main);
        // The region is inserted before the Locations screen opens, so it is offered in the region
        // map menu.
        db.execSQL("insert into regions (region_id, name) values (3, 'Hoenn')");
        db.close();
        TestApp.tap(main, main.getString(R.string.locations));
        Locations screen = TestApp.next(main, Locations.class);
        TestApp.tap(screen, screen.getString(R.string.region_map));
        TestApp.choose("Hoenn");
        RegionMap map = map(screen);
        assertEquals("Hoenn Map", text(map, R.id.TVTitle));
        // With no places, ">" and the Pokémon button start nothing.
        TestApp.tap(map, ">");
        map.findViewById(R.id.BTPokemonLocation).performClick();
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void tappingALocationOpensItsDetailAndAHeaderNothing() {
        Locations screen = locations();
        ListView list = screen.findViewById(R.id.ListView);
        // A header row can be tapped but starts nothing, while a place row passes its location_id,
        // "5" for Viridian Forest.
        tapRow(list, "Kanto");
        assertNull(shadowOf(screen).getNextStartedActivity());
        tapRow(list, "Viridian Forest");
        assertEquals("5", started(screen, LocationDetail.class).getStringExtra("location_id"));
    }

    @Test // with the empty tabs
    public void detailShowsNameAndRegionAndTheMapButtonOnlyForAPlaceWithCoords() {
        LocationDetail silph = detail("Silph Co.");
        assertEquals("Silph Co.", text(silph, R.id.TVName));
        assertEquals("Kanto", text(silph, R.id.TVRegion));
        // Silph Co. has no coords, so the map button is gone; Viridian City has coords and shows
        // it.
        assertEquals(View.GONE, silph.findViewById(R.id.IBRegionMap).getVisibility());
        // An empty tab page shows only its no-data message.
        assertEquals(Arrays.asList("No items found at this location."), shown(page(silph, 1)));

        LocationDetail city = detail("Viridian City");
        assertEquals(View.VISIBLE, city.findViewById(R.id.IBRegionMap).getVisibility());
        assertEquals(Arrays.asList("No Pok\u00e9mon found at this location."), shown(page(city, 0)));
    }

    @Test
    public void pokemonTabGroupsEncountersByGenerationAndAreaThenMethod() {
        // The Pokémon tab reads as generation, area (only where the place has areas, as 1F and B2F
        // here), method and its description, then per encounter a picture, name, games, a rarity
        // icon, any condition, and the levels. The generation repeats for each area, but a second
        // method in the same area (Old Rod) does not repeat it.
        assertEquals(Arrays.asList(
                "Generation IV", "1F", "Walking", "Walking in tall grass or a cave",
                "[picture]", "Onix", "HeartGold, SoulSilver", "[icon_rarity_common]", "Lv 4-8",
                "Generation IV", "B2F", "Surfing", "Surfing on water",
                "[picture]", "Lapras", "HeartGold, SoulSilver", "[icon_rarity_limited]", "Friday", "Lv 20",
                "Old Rod", "Fishing with an Old Rod",
                "[picture]", "Magikarp", "HeartGold, SoulSilver", "[icon_rarity_common]", "Lv 10"),
                shown(page(detail("Union Cave"), 0)));
        // Viridian Forest has no areas, so no area line appears, and Generation IV is listed
        // before Generation III.
        assertEquals(Arrays.asList(
                "Generation IV", "Walking", "Walking in tall grass or a cave", "[picture]", "Pikachu", "HeartGold, SoulSilver",
                "[icon_rarity_uncommon]", "[icon_condition_morning]", "[icon_condition_day]", "Lv 4-6",
                "Generation III", "Walking", "Walking in tall grass or a cave", "[picture]", "Pikachu", "FireRed, LeafGreen",
                "[icon_rarity_rare]", "Lv 3-5"),
                shown(page(detail("Viridian Forest"), 0)));
    }

    @Test
    public void itemsTabListsItemsFoundOrBoughtHere() {
        // Each item row shows its picture, name, games and how the item is got: "Field" or
        // "Hidden" in the forest, "Shop" in the city.
        assertEquals(Arrays.asList("[picture]", "Pok\u00e9 Ball", "FireRed, LeafGreen", "Field",
                "[picture]", "Potion", "FireRed, LeafGreen", "Hidden"), shown(page(detail("Viridian Forest"), 1)));
        assertEquals(Arrays.asList("[picture]", "Pok\u00e9 Ball", "FireRed, LeafGreen", "Shop",
                "[picture]", "Potion", "FireRed, LeafGreen", "Shop"), shown(page(detail("Viridian City"), 1)));
    }

    @Test
    public void tappingAPokemonOrAnItemStartsItsDetail() {
        LocationDetail detail = detail("Viridian Forest");
        ((View) TestApp.findByText(page(detail, 0), "Pikachu").get(0).getParent().getParent()).performClick();
        // A row is clicked through the grandparent of its name TextView. Pikachu starts
        // PokemonDetail with "25", and Potion starts ItemDetail with "27".
        assertEquals("25", started(detail, PokemonDetail.class).getStringExtra("pokemon_id"));
        ((View) TestApp.findByText(page(detail, 1), "Potion").get(0).getParent().getParent()).performClick();
        assertEquals("27", started(detail, ItemDetail.class).getStringExtra("item_id"));
    }

    @Test
    public void helpShowsTheLegendOfRarityAndConditionIcons() {
        LocationDetail detail = detail("Silph Co.");
        TestApp.tap(detail, detail.getString(R.string.legend));
        ListView legend = (ListView) TestApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The legend lists the four rarities, then the seven conditions (three times of day, four
        // seasons), each with its icon.
        assertEquals(Arrays.asList(
                "[Common, [icon_rarity_common]]", "[Uncommon, [icon_rarity_uncommon]]", "[Rare, [icon_rarity_rare]]",
                "[Limited, [icon_rarity_limited]]", "[Morning (Time), [icon_condition_morning]]",
                "[Day (Time), [icon_condition_day]]", "[Night (Time), [icon_condition_night]]",
                "[Spring (Season), [icon_condition_spring]]", "[Summer (Season), [icon_condition_summer]]",
                "[Autumn (Season), [icon_condition_autumn]]", "[Winter (Season), [icon_condition_winter]]"),
                rows(legend));
    }

    @Test
    public void mapButtonShowsThePlaceOnItsRegionMapWhosePokemonButtonOpensIt() {
        LocationDetail detail = detail("Viridian Forest");
        detail.findViewById(R.id.IBRegionMap).performClick();
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        // The map button passes both the region, "1", and the place, "5", so the map opens with
        // Viridian Forest chosen.
        assertEquals("1", intent.getStringExtra("region_id"));
        assertEquals("5", intent.getStringExtra("location_id"));

        RegionMap map = map(detail);
        // The button text carries a number in parentheses, (1) here, and tapping it opens this
        // place's detail.
        assertEquals("Viridian Forest | Viridian Forest | Pok\u00e9mon (1)", selection(map));
        TestApp.tap(map, "Pok\u00e9mon (1)");
        assertEquals("5", started(map, LocationDetail.class).getStringExtra("location_id"));
    }

    @Test
    public void regionMapHasATitleAndAMarkerToTapForEachPlaceWithCoords() {
        RegionMap map = kantoMap();
        assertEquals("Kanto Map", text(map, R.id.TVTitle));
        MapImageView mapView = map.findViewById(R.id.MapView);
        assertEquals(R.drawable.kanto, shadowOf(mapView.getDrawable()).getCreatedFromResId());
        // With no place given, the Kanto map starts on Route 1.
        assertEquals("Route 1 | Route 1 | Pok\u00e9mon (0)", selection(map));

        // Each entry is a place and a touch point in the map view's coordinates. Route 1 comes
        // last, so its tap must move the selection back from another place.
        Object[][] markers = { { "Route 2", 60, 100 }, { "Indigo Plateau", 20, 30 }, { "Pallet Town", 60, 200 },
                { "Pewter City", 60, 45 }, { "Vermilion City", 200, 170 }, { "Viridian City", 60, 130 },
                { "Viridian Forest", 60, 75 }, { "Route 1", 60, 165 } };
        Spinner spinner = map.findViewById(R.id.SLocations);
        // One spinner entry per marker: eight places with coords, with Silph Co. not among them.
        assertEquals(markers.length, spinner.getCount());
        for (Object[] marker : markers) {
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
                // A DOWN then an UP at the same point make a tap on that marker.
                mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (Integer) marker[1], (Integer) marker[2], 0));
            }
            // The regex cuts off the button part, so only the spinner and the marker are compared.
            assertEquals(marker[0] + " | " + marker[0], selection(map).replaceAll(" \\| Pok.*", ""));
        }
    }

    @Test
    public void spinnerAndNextPreviousChooseThePlaceAndWrapAround() {
        RegionMap map = kantoMap();
        // "<" from the first place wraps to the last, Viridian Forest, and ">" wraps back to Route
        // 1.
        TestApp.tap(map, "<");
        assertEquals("Viridian Forest | Viridian Forest | Pok\u00e9mon (1)", selection(map));
        TestApp.tap(map, ">");
        assertEquals("Route 1 | Route 1 | Pok\u00e9mon (0)", selection(map));

        ((Spinner) map.findViewById(R.id.SLocations)).setSelection(3);
        // Spinner position 3 is Pallet Town, and ">" moves one step on, to Pewter City.
        assertEquals("Pallet Town | Pallet Town | Pok\u00e9mon (2)", selection(map));
        TestApp.tap(map, ">");
        assertEquals("Pewter City | Pewter City | Pok\u00e9mon (0)", selection(map));
    }

    /** Taps a zoom button a number of times, and gives the map's scale and the zoom icons shown. */
    private static String zoom(RegionMap map, View button, int taps) {
        for (int i = 0; i < taps; i++) {
            // Each tap is followed by settle(), so the zoom animation ends before the next tap.
            button.performClick();
            settle();
        }
        // The scale comes from the map view and the icons from the buttons' shared parent, giving
        // e.g. "1.5 [[icon_zoom_plus], [icon_zoom_minus]]".
        return ((MapImageView) map.findViewById(R.id.MapView)).getCurrentScale() + " " + shown((View) button.getParent());
    }

    @Test
    public void zoomButtonsZoomInAndOutAndAreDisabledAtTheLimits() {
        RegionMap map = kantoMap();
        View plus = map.findViewById(R.id.IVZoomPlus);
        View minus = map.findViewById(R.id.IVZoomMinus);
        // Each tap moves the scale by 0.5 between 1.0 and 3.0, so 1.0 → 1.5 → 2.0 → 2.5 → 3.0. At
        // each limit, the button that would pass it shows its disabled icon.
        assertEquals("1.0 [[icon_zoom_plus], [icon_zoom_minus_disabled]]", zoom(map, plus, 0));
        assertEquals("1.5 [[icon_zoom_plus], [icon_zoom_minus]]", zoom(map, plus, 1));
        assertEquals("2.0 [[icon_zoom_plus], [icon_zoom_minus]]", zoom(map, plus, 1));
        assertEquals("3.0 [[icon_zoom_plus_disabled], [icon_zoom_minus]]", zoom(map, plus, 2));
        assertEquals("2.5 [[icon_zoom_plus], [icon_zoom_minus]]", zoom(map, minus, 1));
        // Three minus taps from 2.5 reach the lower limit of 1.0, where minus is disabled again.
        assertEquals("1.0 [[icon_zoom_plus], [icon_zoom_minus_disabled]]", zoom(map, minus, 3));
    }
}

