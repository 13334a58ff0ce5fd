package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pelmerio.app.MenuDialog;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AdsBuilder;
import com.pelmerio.widget.MenuAdapter.MenuItem;
import com.pelmerio.widget.SectionAdapter;
import com.pelmerio.widget.SectionAdapter.ItemMap;

import java.util.ArrayList;

/**
 * Lists locations grouped under region section headers, with a text filter and a region filter.
 */
public class Locations extends Activity {
	
	// Defines the query part that makes the numeric ordering of locations.
	public static final String LOCATION_ORDER_BY_NAME = " (case when l.name glob '*[Rr]oute [0-9]*' " +
			"then cast(replace(replace(lower(l.name), 'sea ', ''), 'route ', '') as integer) else l.name end)";
	
	private SQLiteDatabase db = null;
	private ListView listView;
	private MenuDialog menuRegionFilter, menuRegionMap;
	private EditText etKeyword;
	
	private String regionID = null;
	private String currentRegion = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations);
		
		// Creates the banner advertisement.
		if (!MainActivity.isProVersion(this))
			new AdsBuilder(this, R.id.LLAdMob, getString(R.string.admob_unit_id)).load();
		
		// Initializes the list view.
		initListView();
		
		// Opens the database.
		db = SQLiteHelper.getDatabase(this);
		
		// Creates the menu dialog of region filter, it shows a list of all regions.
		Cursor c = db.rawQuery("select * from regions order by region_id desc", null);
		ArrayList<MenuItem> itens = new ArrayList<MenuItem>();
		// The first item has no tag, so picking it sets regionID to null and shows all regions.
		itens.add(new MenuItem(getString(R.string.all_regions)));
		while (c.moveToNext())
			itens.add(new MenuItem(c.getString(c.getColumnIndex("name")), 0, c.getString(c.getColumnIndex("region_id"))));
		c.close();
		
		createMenuRegionFilter(itens);

		// Creates the menu dialog of region map, it shows a list of all regions.
		itens.remove(0); // Remove the "All regions" item, it will not be used here.
		createMenuRegionMap(itens);
		
		etKeyword = (EditText)findViewById(R.id.ETKeyword);
		etKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				load();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// The first load runs after etKeyword is assigned, because load reads it.
		load();
	}
	
	// Initializes the list view.
	private void initListView() {
		listView = (ListView)findViewById(R.id.ListView);
		listView.setEmptyView(findViewById(R.id.TVEmptyListView));
		
		final LinearLayout llSection = (LinearLayout)findViewById(R.id.LLSection);
		// The section bar starts hidden until a scroll reveals a region.
		llSection.setVisibility(LinearLayout.GONE); // The section bar can be hidden.
		
		// Creates a section text switcher.
		final TextSwitcher textSwitcher = (TextSwitcher)findViewById(R.id.TSSection);
		textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(Locations.this);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_label_text_size));
				tv.setTextColor(getResources().getColor(R.color.field_label));
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				return tv;
			}
		});

		// This handles user scrolling to change the section bar text and hide it when no item is visible.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A cast failure or any other error hides the section bar instead of crashing the
				// scroll.
				try {
					// The ItemMap class allows to check if the current item is a section.
					ItemMap item = (ItemMap)view.getItemAtPosition(firstVisibleItem);
					if (item != null) {
						// Changes the section bar text whenever the region changes.
						if (!currentRegion.equals(item.get("region"))) {
							currentRegion = item.get("region");
							textSwitcher.setText(currentRegion);
						}
						llSection.setVisibility(LinearLayout.VISIBLE);
					}
					else llSection.setVisibility(LinearLayout.GONE);
				}
				catch (Exception e) {
					llSection.setVisibility(LinearLayout.GONE);
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ItemMap class allows to check if the current item is a section.
				ItemMap item = (ItemMap)parent.getItemAtPosition(position);
				// Clicks on section headers are ignored.
				if (!item.isSection()) {
					Intent intent = new Intent(Locations.this, LocationDetail.class);
					intent.putExtra("location_id", item.get("location_id"));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Rebuilds the whole list on every keystroke and on every region choice.
	 */
	private void load() {
		// Creates the SQLite string query.
		String keyword = etKeyword.getText().toString().trim();
		
		String where = "";
		
		// regionID is placed straight into the SQL; it always comes from a region_id tag.
		if (regionID != null)
			where += "l.region_id = " + regionID;
		
		String[] selectionArgs = null;
		if (!keyword.equals("")) {
			where += (!where.equals("") ? " and " : "") + "l.name like ?";
			// The keyword is bound as a parameter and wrapped in % so it matches anywhere in the
			// name.
			selectionArgs = new String[] { "%" + keyword + "%" };
		}

		if (!where.equals("")) where = "where " + where + " ";
		
		Cursor c = db.rawQuery("select l.location_id, l.name, r.name as region from locations as l " +
				"inner join regions as r using(region_id) " +
				where +
				"order by l.region_id desc, " + LOCATION_ORDER_BY_NAME, selectionArgs);
		
		// Creates a section adapter with the data of locations.
		SectionAdapter adapter = new SectionAdapter(this, R.layout.simple_list_item_2, R.layout.section_list_item,
				new String[] { "name" }, new int[] { R.id.TVText }, "region", R.id.TVText);
		String lastRegion = "";
		// Rows are ordered by region, so one header is added each time the region name changes.
		while (c.moveToNext()) {
			// If the region is different from the last one, creates a custom section item.
			String region = c.getString(c.getColumnIndex("region"));
			if (!lastRegion.equals(region)) {
				lastRegion = region;
				ItemMap item = new ItemMap();
				item.setIsSection(true);
				item.put("region", region);
				adapter.addItem(item);
			}
			// Creates a location item in row.
			ItemMap item = new ItemMap();
			item.put("location_id", c.getString(c.getColumnIndex("location_id")));
			item.put("name", c.getString(c.getColumnIndex("name")));
			item.put("region", region);
			adapter.addItem(item);
		}
		c.close();
		
		// Defines the adapter for the list.
		listView.setAdapter(adapter);
	}
	
	// Creates a dialog menu for the region filter.
	private void createMenuRegionFilter(ArrayList<MenuItem> itens) {
		menuRegionFilter = new MenuDialog(this);
		menuRegionFilter.setItems(itens);
		menuRegionFilter.setTitle(getString(R.string.region));
		menuRegionFilter.setShowRadioButton(true);
		menuRegionFilter.setOnItemClickListener(new MenuDialog.OnItemClickListener() {
			@Override
			public void onItemClick(MenuItem item, int position, View view) {
				
				// The item tag is the region id.
				regionID = item.tag != null ? item.tag.toString() : null;
				load();
			}
		});
		menuRegionFilter.create().getAdapter().setSingleLine(true);
	}

	// Creates a dialog menu for the region map.
	private void createMenuRegionMap(ArrayList<MenuItem> itens) {
		menuRegionMap = new MenuDialog(this);
		menuRegionMap.setItems(itens);
		menuRegionMap.setTitle(getString(R.string.region_map));
		menuRegionMap.setOnItemClickListener(new MenuDialog.OnItemClickListener() {
			@Override
			public void onItemClick(MenuItem item, int position, View view) {
				Intent intent = new Intent(Locations.this, RegionMap.class);
				intent.putExtra("region_id", item.tag.toString());
				startActivity(intent);
			}
		});
		menuRegionMap.create().getAdapter().setSingleLine(true);
	}
	
	public void onBTRegionFilterClick(View view) {
		menuRegionFilter.show();
	}
	public void onBTRegionMapClick(View view) {
		menuRegionMap.show();
	}
	public void onBTBackClick(View view) {
		finish();
	}
}
