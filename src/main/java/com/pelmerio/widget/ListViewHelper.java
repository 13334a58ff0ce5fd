/*
 * Fills a ListView from a raw SQL query on the static db, which must be set before loading. Each
 * row becomes a map from column name to string that OnAddItemListener may adjust. The fixed
 * default items are then placed before or after the rows, and the result is wrapped in a
 * SearchableAdapter, which is set on the list and returned.
 */
package com.pelmerio.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewHelper {
	public static SQLiteDatabase db = null;
	public static final int POSITION_START = 1;
	public static final int POSITION_END = 2;
	/**
	 * POSITION_START and POSITION_END are the only values that place the default items; any other
	 * value leaves them out.
	 */
	public int defaultItemsPos = POSITION_START;
	private ListView listView;
	private ArrayList<HashMap<String, String>> defaultItems;
	private String[] from;
	private int[] to;
	private int layout;
	private OnAddItemListener onAddItemListener = null;
	
	
	public ListViewHelper(ListView listView, int layout, String[] from, int[] to) {
		this.defaultItems = new ArrayList<HashMap<String, String>>();
		this.listView = listView;
		this.layout = layout;
		this.from = from;
		this.to = to;
	}
	
	public void clearDefaultItems() {
		this.defaultItems.clear();
	}
	
	public void addDefaultItem(HashMap<String, String> item) {
		this.defaultItems.add(item);
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	public OnAddItemListener getOnAddItemListener() {
		return onAddItemListener;
	}

	public void setOnAddItemListener(OnAddItemListener onAddItemListener) {
		this.onAddItemListener = onAddItemListener;
	}

	public SearchableAdapter loadFromDatabase(String query) {
		return this.loadFromDatabase(query, null);
	}

	public String[] getFrom() {
		return from;
	}

	public void setFrom(String[] from) {
		this.from = from;
	}

	public int[] getTo() {
		return to;
	}

	public void setTo(int[] to) {
		this.to = to;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public SearchableAdapter loadFromDatabase(String query, String[] selectionArgs) {
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		Context context = listView.getContext();

		Cursor c = db.rawQuery(query, selectionArgs);
		
		final int colCount = c.getColumnCount();
		
		while (c.moveToNext()) {
			final HashMap<String, String> tempHM = new HashMap<String, String>();
			
			for (int i = 0; i < colCount; i++) {
				// SQL NULL becomes an empty string; if two columns share a name, the later one
				// overwrites the earlier in the map.
				tempHM.put(c.getColumnName(i), !c.isNull(i) ? c.getString(i) : "");
			}
			
			if (onAddItemListener != null) {
				// Called while the cursor is still on the current row, so the listener can read it
				// or change the map before it is added.
				onAddItemListener.onBeforeAddItem(tempHM, c, db);
			}
			
			data.add(tempHM);
		}
		
		c.close();
		
		// Default items are added after the query rows, so they never pass through the listener.
		if (this.defaultItems.size() > 0) {
			switch (this.defaultItemsPos) {
				case ListViewHelper.POSITION_START:
					data.addAll(0, this.defaultItems);
					break;
				
				case ListViewHelper.POSITION_END:
					data.addAll(this.defaultItems);
					break;
			}
		}
		
		SearchableAdapter adapter = new SearchableAdapter(context, data, this.layout, this.from, this.to);
		this.listView.setAdapter(adapter);
		
		return adapter;
	}
	
	public interface OnAddItemListener {
		public void onBeforeAddItem(HashMap<String, String> item, Cursor itemCursor, SQLiteDatabase db);
	}
}
