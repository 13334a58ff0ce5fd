/*
 * Lists the gym leaders and elite four of one version group in a single keyword-searchable list.
 * createMenuDialog must run before load, because it picks the initial versionGroupID (the first
 * row, which has the highest position). load merges two queries into string maps and tags each map
 * with a "target". The click listener uses that target to choose the detail screen. Picking a game
 * in the menu clears the keyword, sets versionGroupID and calls load again. The directory
 * constants here are also used by GymLeaderDetail.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmerio.app.MenuDialog;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AdsBuilder;
import com.pelmerio.widget.AssetImageView;
import com.pelmerio.widget.MenuAdapter;
import com.pelmerio.widget.SearchableAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class GymLeaderEliteFour extends Activity {
	/**
	 * Asset path prefixes that are prepended to the image file names stored in the database.
	 */
	public static final String GYM_LEADER_IMG_DIR = "imgs/gym_leader/";
	public static final String ELITE_FOUR_IMG_DIR = "imgs/elite_four/";
	public static final String BADGE_IMG_DIR = "imgs/badges/";
	
	private SQLiteDatabase db = null;
	/**
	 * Stays null until createMenuDialog reads the first version group. If no such row exists, the
	 * "= null" comparison in load's queries matches nothing and the empty view is shown.
	 */
	private String versionGroupID = null;
	private ListView listView;
	private EditText etKeyword;
	private MenuDialog menuDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gym_leader);

		if (!MainActivity.isProVersion(this)) 
		{
			// Show the banner AdMob
			new AdsBuilder(this, R.id.LLAdMob, getString(R.string.admob_unit_id)).load();
		}

		db = SQLiteHelper.getDatabase(this);

		listView = (ListView) findViewById(R.id.ListView);
		listView.setEmptyView(findViewById(R.id.TVEmptyListView));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each item is a map built in load, with one key per query column plus "target".
				HashMap<String, String> map = 
						(HashMap<String, String>) parent.getItemAtPosition(position);
				
				Intent intent = null;
				// load gives every map either "gym_leaders" or "elite_four", so one of these
				// branches always sets the intent.
				if (map.get("target").equals("gym_leaders")) 
				{
					intent = new Intent(GymLeaderEliteFour.this,
							GymLeaderDetail.class);
					intent.putExtra("gym_leader_id", map.get("id"));
				}
				else if (map.get("target").equals("elite_four")) 
				{
					intent = new Intent(GymLeaderEliteFour.this,
							EliteFourDetail.class);
					intent.putExtra("elite_four_id", map.get("id"));
				}
				
				startActivity(intent);
			}
		});

		// Must come before load, which splices versionGroupID into its SQL.
		createMenuDialog();

		etKeyword = (EditText) findViewById(R.id.ETKeyword);
		etKeyword.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				((SearchableAdapter) listView.getAdapter()).getFilter()
						.filter(s.toString(), "name");
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Nothing
			}

			public void afterTextChanged(Editable s) {
				// Nothing
			}

		});

		load();
	}
	
	private void load() 
	{
		// Rebuilds the list for the current versionGroupID: gym leaders first, in gym order, then
		// the elite four.
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
		
		// The image column already carries its directory prefix, so the row view can pass it
		// unchanged. For example, position 3 gives a description of the gym string followed by "
		// #3", and the information column is the location name.
		Cursor c = db.rawQuery(
				"select gl.gym_leader_id as id, gl.name, " +
				"('" + GYM_LEADER_IMG_DIR + "' || gl.image) as image, " +
				"l.name as information, " +
				"('" + getString(R.string.gym) + 
				" #' || gl.position) as description, gl.is_rematch from " +
				"gym_leaders as gl inner join " +
				"locations as l using(location_id) where " +
				"gl.version_group_id = " + versionGroupID + " " +
				"order by gl.position", null);
		
		// Every column is copied under its own name, and SQL NULL becomes "". This means the
		// equals call on is_rematch in the row listener never meets null.
		int columnCount = c.getColumnCount();
		
		while (c.moveToNext()) 
		{
			HashMap<String, String> map = new HashMap<String, String>();
			
			for (int i = 0; i < columnCount; i++) 
			{
				String columnName = c.getColumnName(i);
				String value;
				
				if (!c.isNull(i)) 
				{
					value = c.getString(i);
				}
				else 
				{
					value = "";
				}
				
				map.put(columnName, value);
			}
			
			// Tells the click listener which detail screen to open.
			map.put("target", "gym_leaders");
			data.add(map);
		}
		
		c.close();
		
		// Ordering by is_champion places non-champions first, by position, and the champion rows
		// last. Champions are labelled 'Champion' instead of the elite four string plus position.
		c = db.rawQuery(
				"select elite_four_id as id, name, ('" + 
				ELITE_FOUR_IMG_DIR + "' || image) as image, " + // image
				"(case when is_rematch then '" + getString(R.string.rematch) + "' " +
				"else '' end) as description, " +
				"(case when is_champion then 'Champion' else " +
				"('" + getString(R.string.elite_four) + " #' || position) end) as description, " +
				"is_rematch, information from elite_four where " +
				"version_group_id = " + versionGroupID + " " +
				"order by is_champion, position", null);
		
		columnCount = c.getColumnCount();
		
		while (c.moveToNext()) 
		{
			HashMap<String, String> map = new HashMap<String, String>();
			
			for (int i = 0; i < columnCount; i++) 
			{
				String columnName = c.getColumnName(i);
				String value;
				
				if (!c.isNull(i)) 
				{
					value = c.getString(i);
				}
				else 
				{
					value = "";
				}
				
				map.put(columnName, value);
			}
			
			map.put("target", "elite_four");
			data.add(map);
		}
		
		c.close();
		
		// Binds the "name", "description" and "information" keys to the three text views of each
		// row.
		SearchableAdapter adapter = new SearchableAdapter(this,
				data, R.layout.gym_leader_elite_four_list_item,
				new String[] { "name", "description", "information" }, 
				new int[] { R.id.TVTitle, R.id.TVDescription, R.id.TVInformation });
		
		listView.setAdapter(adapter);
		
		// Runs for each row view to set the rematch label and the picture from the map.
		adapter.setOnGetView(new SearchableAdapter.OnGetViewListener() {
			
			public View onGetView(int position, View view,
					HashMap<String, String> item) {
				// SQLite booleans come back as strings, so only "1" counts as a rematch. Both
				// states are set explicitly so the result never depends on the view's earlier
				// state.
				if (item.get("is_rematch").equals("1")) 
				{
					view.findViewById(R.id.TVRematch).setVisibility(View.VISIBLE);
				}
				else 
				{
					view.findViewById(R.id.TVRematch).setVisibility(View.GONE);
				}
				
				((AssetImageView) view.findViewById(R.id.AIVPicture)).
						setImagePath(item.get("image"), R.drawable.unknown);
				
				return view;
			}
		});
	}

	private void createMenuDialog() 
	{
		// Create menu items and search the current version group
		ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<MenuAdapter.MenuItem>();
		
		// One menu entry per version group, labelled with its version names joined by '/'. The two
		// listed identifiers are left out, and the newest group (highest position) comes first.
		Cursor c = db.rawQuery("select group_concat(v.name, '/') as name, " +
				"vg.version_group_id " +
				"from versions as v inner join " +
				"version_groups as vg using(version_group_id) " +
				"where vg.identifier not in ('colosseum', 'xd') " +
				"group by v.version_group_id " +
				"order by vg.position desc", null);
		
		while (c.moveToNext()) 
		{
			int columnIndex = c.getColumnIndex("version_group_id");
			
			// The tag carries the version group id as a string, which is read back in the click
			// listener.
			menuItems.add(new MenuAdapter.MenuItem(
									   c.getString(c.getColumnIndex("name")),
							   		   0, c.getString(columnIndex)));
			
			// Only the first row, the newest group, becomes the starting selection.
			if (versionGroupID == null) 
			{
				versionGroupID = c.getString(columnIndex);
			}
		}
		
		c.close();
		
		// Create the menu dialog
		menuDialog = new MenuDialog(this);
		menuDialog.setItems(menuItems);
		menuDialog.setTitle(getString(R.string.game));
		menuDialog.setShowRadioButton(true);
		menuDialog.setOnItemClickListener(new MenuDialog.OnItemClickListener() {

			public void onItemClick(MenuAdapter.MenuItem item, int position, View view) 
			{
				// The tag holds the version group id. The keyword is cleared first, as reloading
				// replaces the adapter and the new list is not filtered.
				etKeyword.setText("");
				versionGroupID = item.tag.toString();
				load();
			}
		});
		
		// The dialog is built once here, and onBTMenuClick only shows it.
		menuDialog.create();
	}

	public void onBTMenuClick(View view) 
	{
		menuDialog.show();
	}

	public void onBTBackClick(View view) 
	{
		finish();
	}
}
