/*
 * Tests the item list and item detail screens, and holds the package-private row helpers that
 * AbilitiesTest also imports. Rows are located by the "name" entry of each adapter item, then
 * drawn or clicked at that position. Pictures are checked by comparing bitmaps with the asset file
 * they should come from. Checks cover the count and row texts, keyword search, the pocket filter
 * and its reset, and the detail texts with the places where an item is found and sold.
 */
package com.pelmerio.pokeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    @SuppressWarnings("unchecked")
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each adapter item must be a HashMap of strings, or the cast throws; only its "name"
        // entry is read, in list order.
        for (int i = 0; i < list.getCount(); i++) names.add(((HashMap<String, String>) list.getItemAtPosition(i)).get("name"));
        return names;
    }

    /** The row of the list that shows the name, as the list draws it. */
    static View row(ListView list, String name) {
        // indexOf returns the first row with that name, so the name must be present, and among
        // duplicates only the first can be reached.
        int i = names(list).indexOf(name);
        return list.getAdapter().getView(i, null, list);
    }

    static void tapRow(ListView list, String name) {
        int i = names(list).indexOf(name);
        // Passes the drawn row, its position and the position again as the id, so the list's item
        // click listener runs as it would for a tap.
        list.performItemClick(row(list, name), i, i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean showsAsset(ImageView view, String path) throws IOException {
        // Decodes the asset at path and compares with Bitmap.sameAs, which needs equal size,
        // config and pixels. The ImageView must hold a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeStream(view.getContext().getAssets().open(path)));
    }

    private static ItemDetail openItem(String name) {
        Items items = TestApp.open(Items.class, R.string.items);
        tapRow((ListView) items.findViewById(R.id.ListView), name);
        return TestApp.next(items, ItemDetail.class);
    }

    @Test
    public void listsItemsWithCategoryAndPictureATmByItsMoveType() throws IOException {
        Items items = TestApp.open(Items.class, R.string.items);
        ListView list = items.findViewById(R.id.ListView);
        // The full list has 38 items.
        assertEquals(38, list.getCount());
        View potion = row(list, "Potion");
        assertEquals("Healing", text(potion, R.id.TVDescription));
        // Potion is drawn with its own asset, but TM22 is drawn with tm-grass.png: a machine gets
        // the icon of the type of the move it teaches.
        assertTrue(showsAsset((ImageView) potion.findViewById(R.id.AIVPicture), "imgs/items/potion.png"));
        View tm22 = row(list, "TM22");
        assertEquals("All machines", text(tm22, R.id.TVDescription));
        assertTrue(showsAsset((ImageView) tm22.findViewById(R.id.AIVPicture), "imgs/items/tm-grass.png"));
    }

    @Test
    public void searchesByNameAndThePocketMenuFiltersAndClearsTheKeyword() {
        Items items = TestApp.open(Items.class, R.string.items);
        ListView list = items.findViewById(R.id.ListView);
        EditText keyword = items.findViewById(R.id.ETKeyword);
        keyword.setText("POTION");
        // Search ignores case: "POTION" keeps Potion and Super Potion.
        TestApp.waitFor(() -> names(list).equals(Arrays.asList("Potion", "Super Potion")));

        TestApp.tap(items, items.getString(R.string.item_pockets));
        TestApp.choose("TMs and HMs");
        // Picking a pocket empties the keyword box and lists only that pocket, here three
        // machines. Unlike the typed search, this is asserted at once, without waiting.
        assertEquals("", keyword.getText().toString());
        assertEquals(Arrays.asList("HM03", "TM22", "TM24"), names(list));

        TestApp.tap(items, items.getString(R.string.item_pockets));
        TestApp.choose(items.getString(R.string.all_items));
        // Choosing "all items" brings back all 38 rows.
        assertEquals(38, list.getCount());
    }

    @Test
    public void tappingATmShowsItsDetailWithTheMoveItTeaches() throws IOException {
        ItemDetail detail = openItem("TM22");
        // TM22's row passes item_id "33".
        assertEquals("33", detail.getIntent().getStringExtra("item_id"));
        View root = detail.getWindow().getDecorView();
        assertEquals("TM22", text(root, R.id.TVName));
        assertEquals("All machines", text(root, R.id.TVCategory));
        assertEquals("3000", text(root, R.id.TVCost));
        TextView pocket = detail.findViewById(R.id.TVPocket);
        assertEquals("TMs and HMs", pocket.getText().toString());
        Drawable icon = pocket.getCompoundDrawables()[0];
        // The pocket label carries its icon as the left compound drawable (index 0), which must
        // come from the machines pocket resource.
        assertEquals(R.drawable.item_pocket_machines, shadowOf(icon).getCreatedFromResId());
        assertTrue(showsAsset((ImageView) detail.findViewById(R.id.AIVPicture), "imgs/items/tm-grass.png"));
        // For a machine, the description names the move it teaches.
        assertEquals("Teaches Solar Beam.", text(root, R.id.TVDescription));
    }

    private static void assertPlaces(Activity detail, int listId, int noneId, String... gamesAndPlaces) {
        // Reads each row of a places list as "title: description", in order. Titles join games
        // with "\r\n", as in "FireRed\r\nLeafGreen".
        LinearLayout places = detail.findViewById(listId);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < places.getChildCount(); i++) {
            shown.add(text(places.getChildAt(i), R.id.TVTitle) + ": " + text(places.getChildAt(i), R.id.TVDescription));
        }
        assertEquals(Arrays.asList(gamesAndPlaces), shown);
        // The "none" label must be visible only when no places are expected, so passing no strings
        // checks an empty list.
        assertEquals(gamesAndPlaces.length == 0 ? View.VISIBLE : View.GONE, detail.findViewById(noneId).getVisibility());
    }

    @Test
    public void itemDetailShowsTheNewestDescriptionWhereItIsFoundAndWhereItIsSold() {
        ItemDetail potion = openItem("Potion");
        // Only one description is shown, the one from the newest game.
        assertEquals("A spray-type medicine. It restores the HP of one Pokémon by 20 points.",
                text(potion.getWindow().getDecorView(), R.id.TVDescription));
        assertPlaces(potion, R.id.LLLocations, R.id.TVNoLocation, "FireRed\r\nLeafGreen: Route 1, Viridian Forest");
        assertPlaces(potion, R.id.LLShoppingDetails, R.id.TVNoShoppingDetails,
                "FireRed\r\nLeafGreen: Viridian City", "HeartGold\r\nSoulSilver: Cherrygrove City");

        // Bicycle is neither found nor sold, so both lists are empty and both "none" labels are
        // visible.
        ItemDetail bicycle = openItem("Bicycle");
        assertPlaces(bicycle, R.id.LLLocations, R.id.TVNoLocation);
        assertPlaces(bicycle, R.id.LLShoppingDetails, R.id.TVNoShoppingDetails);
    }
}
