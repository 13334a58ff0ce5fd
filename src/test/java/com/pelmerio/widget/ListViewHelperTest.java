/*
 * Fills a ListView from an in-memory SQLite table through ListViewHelper, whose static database
 * field is set first. A default row goes ahead of the query rows, then after them once
 * defaultItemsPos is POSITION_END. The add-item hook rewrites each query row's label from the
 * cursor and from the row's own columns.
 */
package com.pelmerio.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ListViewHelperTest {

    @Test
    public void addsDefaultItemsAtStartOrEndAndRunsTheHookOnEachRow() {
        // create(null) opens an in-memory database that lasts until it is closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table items (id integer, name text)");
        db.execSQL("insert into items values (1, 'Potion'), (2, 'Antidote')");
        // The helper reads this static field, so it must be set before loadFromDatabase.
        ListViewHelper.db = db;
        ListView list = new ListView(Robolectric.buildActivity(Activity.class).setup().get());
        ListViewHelper helper = new ListViewHelper(list, android.R.layout.simple_list_item_1, new String[] { "label" },
                new int[] { android.R.id.text1 });
        HashMap<String, String> all = new HashMap<>();
        all.put("label", "All items");
        helper.addDefaultItem(all);
        // The hook receives the row map with the query columns already keyed by name, plus the
        // cursor on that row.
        helper.setOnAddItemListener((item, cursor, database) -> item.put("label", "#" + cursor.getInt(0) + " " + item.get("name")));

        helper.loadFromDatabase("select id, name from items where id > ? order by id", new String[] { "0" });
        // Two table rows plus one default row.
        assertEquals(3, list.getCount());
        assertEquals("All items", ((HashMap<?, ?>) list.getItemAtPosition(0)).get("label"));
        assertEquals("#2 Antidote", ((HashMap<?, ?>) list.getItemAtPosition(2)).get("label"));

        helper.defaultItemsPos = ListViewHelper.POSITION_END;
        // This overload runs the query without selection arguments.
        helper.loadFromDatabase("select id, name from items order by id");
        assertEquals("#1 Potion", ((HashMap<?, ?>) list.getItemAtPosition(0)).get("label"));
        assertEquals("All items", ((HashMap<?, ?>) list.getItemAtPosition(2)).get("label"));
    }
}
