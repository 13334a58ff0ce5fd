/*
 * Shows one location's details: onCreate reads the location id from the launching intent, then
 * looks up the location's name, its region and whether it has map coordinates. It then fills two
 * tabs listing the Pokémon encounters and the items found there. The tab contents are built by
 * database queries on a worker thread, then handed to the UI thread, which inflates the tab pages,
 * attaches the content or an empty-state message, and closes the preloader dialog. Both list
 * builders share the database handle, the location id and the version-name cache kept by
 * getGameGroup. Buttons open a legend of rarity and condition icons, open the region map for this
 * location, or close the screen.
 */
package com.pelmerio.pokeinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerio.app.AdvancedDialog;
import com.pelmerio.app.PreloaderDialog;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.AssetImageView;
import com.pelmerio.widget.MenuAdapter;
import com.pelmerio.widget.MenuAdapter.MenuItem;
import com.pelmerio.widget.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationDetail extends Activity {
	
	/**
	 * locationID comes from the "location_id" intent extra; regionID is set only when the location
	 * row is found, and is later passed to the region map.
	 */
	private String locationID, regionID;
	private SQLiteDatabase db;
	/**
	 * Cache from a version_id string to its comma-joined game names, shared by both tab builders
	 * for the life of the activity, so repeated rows with the same versions query the versions
	 * table once.
	 */
	private HashMap<String, String> gameGroups = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_detail);
		
		// Obtains the location id.
		Intent intent = getIntent();
		// Read before the database is queried, because every query below filters by this id.
		locationID = intent.getStringExtra("location_id");
		
		// Opens the database.
		db = SQLiteHelper.getDatabase(this);
		
		// Obtains location informations.
		Cursor c = db.rawQuery("select l.name, r.name as region, l.coords, l.region_id from locations as l " +
				"inner join regions as r using(region_id) where l.location_id = ?",
				new String[] { locationID });
		
		// The fields are filled and the tabs built only when the location exists; otherwise no
		// tabs are added and regionID stays null.
		if (c.moveToFirst()) {
			regionID = c.getString(c.getColumnIndex("region_id"));
			// Inserts the informations into the boxes.
			((TextView)findViewById(R.id.TVName)).setText(c.getString(c.getColumnIndex("name")));
			((TextView)findViewById(R.id.TVRegion)).setText(c.getString(c.getColumnIndex("region")));
			// The map button is made visible only for locations whose coords column is not null.
			if (!c.isNull(c.getColumnIndex("coords")))
				((ImageButton)findViewById(R.id.IBRegionMap)).setVisibility(ImageButton.VISIBLE);
			c.close();
			
			// Runs after db and locationID are set, since the builders on the worker thread read
			// both.
			populateTabLayout();
		}
	}
	
	@SuppressLint("NewApi")
	private void populateTabLayout() {
		// Shows a preloader dialog.
		PreloaderDialog.makeAndShow(this);
		
		// Creates a new thread.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Creates contents for the tab pages.
				final LinearLayout pokemonTabContent = createPokemonTabContent();
				final LinearLayout itemTabContent = createItemTabContent();
				
				// Run the code in the UI Thread.
				runOnUiThread(new Runnable() {
					// Runs on the UI thread after both builders have finished, so the pages are
					// filled and the preloader closed only once all content exists.
					@Override
					public void run() {
						// Here we create the tab pages views, define the content for each one,
						// and then insert into the tab layout. 
						LayoutInflater inflater = LayoutInflater.from(LocationDetail.this);
						// Both pages use the same layout, which holds an empty-list TextView and
						// an LLContent container that are filled below.
						View tab1 = inflater.inflate(R.layout.location_detail_tab_content, null);
						View tab2 = inflater.inflate(R.layout.location_detail_tab_content, null);
						
						TabLayout tabLayout = (TabLayout)findViewById(R.id.TabLayout);
						// The order of addTab sets the page order: Pokémon first, items second.
						tabLayout.addTab(new TabLayout.Tab(getString(R.string.pokemon), tab1));
						tabLayout.addTab(new TabLayout.Tab(getString(R.string.items), tab2));
						tabLayout.setViewPager((ViewPager)findViewById(R.id.ViewPager));
						// The tab bar is shown only after both tabs and the pager are in place.
						tabLayout.setVisibility(View.VISIBLE);
						
						// Shows the pokemon based for the location.
						if (pokemonTabContent == null) {
							// A null content means the Pokémon query returned no rows, so the page
							// shows the empty message instead.
							TextView tvEmptyLv = ((TextView)tab1.findViewById(R.id.TVEmptyListView));
							tvEmptyLv.setVisibility(TextView.VISIBLE);
							tvEmptyLv.setText(R.string.no_pokemon_found_location);
						}
						else ((LinearLayout)tab1.findViewById(R.id.LLContent)).addView(pokemonTabContent);
						
						// Shows the items avaliable for the location.
						if (itemTabContent == null) {
							// Same empty-state handling for the items page.
							TextView tvEmptyLv = ((TextView)tab2.findViewById(R.id.TVEmptyListView));
							tvEmptyLv.setVisibility(TextView.VISIBLE);
							tvEmptyLv.setText(R.string.no_item_found_location);							
						}
						else ((LinearLayout)tab2.findViewById(R.id.LLContent)).addView(itemTabContent);

						// Closes the preloader dialog.
						PreloaderDialog.destroy();
					}
				});
			}
		});
		thread.start();
	}
	
	/**
	 * Turns a version_id value into readable game names. The value is placed directly inside "in
	 * (...)", so it is expected to be a comma-separated id list: "1,2" selects versions 1 and 2,
	 * and group_concat joins their names as "<name1>, <name2>". A null or empty value returns ""
	 * without a query.
	 */
	private String getGameGroup(String versionID) {
		String versionName = "";
		if (versionID != null && !versionID.equals("")) {
			// A cached value is returned without querying again.
			if (gameGroups.containsKey(versionID))
				versionName = gameGroups.get(versionID);
			else {
				Cursor c = db.rawQuery("select group_concat(name, ', ') as game from versions " +
						"where version_id in (" + versionID + ")", null);
				// An aggregate query without GROUP BY always yields one row, so when no version
				// matches, the stored and returned name is null.
				if (c.moveToFirst()) {
					versionName = c.getString(c.getColumnIndex("game"));
					gameGroups.put(versionID, versionName);
				}
				c.close();
			}
		}
		return versionName;
	}
	
	/**
	 * Builds a vertical list with one row per item found at this location. Rows are ordered by
	 * is_shop and then by name, so items with is_shop 0 come before shop items. Returns null when
	 * the query has no rows; the cursor is closed on both paths.
	 */
	public LinearLayout createItemTabContent() {
		// Obtains items avaliable for this location.
		Cursor c = db.rawQuery("select il.version_id, il.item_id, i.name, i.identifier, ic.name as category, il.is_shop, ilm.name as location_method from item_location as il " +
				"inner join items as i using(item_id) " +
				"inner join item_categories as ic using(item_category_id) " +
				"left join item_location_methods as ilm using(item_location_method_id) " +
				"where il.location_id = ? order by il.is_shop, i.name", 
				new String[] { locationID });
		
		if (c.getCount() > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			
			// Creates the main linear layout.
			LinearLayout llItems = new LinearLayout(this);
			// The container wraps its content in both directions.
			LayoutParams llParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			llItems.setLayoutParams(llParam);
			llItems.setOrientation(LinearLayout.VERTICAL);
			
			// The cursor starts before the first row, so moveToNext visits each row once.
			while (c.moveToNext()) {
				// Inflates the list item layout.
				View view = inflater.inflate(R.layout.items_location_list_item, null);
				
				// Defines the game name.
				((TextView)view.findViewById(R.id.TVGame)).setText(getGameGroup(c.getString(c.getColumnIndex("version_id"))));
				// Defines the item name.
				((TextView)view.findViewById(R.id.TVName)).setText(c.getString(c.getColumnIndex("name")));
				
				// Each row is clickable and opens ItemDetail for its own item_id.
				view.setClickable(true);
				
				// Set the intent of the list item.
				final String itemID = c.getString(c.getColumnIndex("item_id"));
				view.setBackgroundResource(R.color.list_item);
				// itemID is a final local, so each listener keeps its own row's id even after the
				// cursor moves on and is closed.
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(LocationDetail.this, ItemDetail.class);
						intent.putExtra("item_id", itemID);
						startActivity(intent);
					}
				});
				
				// location_method comes from a left join, so it is null when the item has no
				// method; the label stays hidden for null or empty names.
				String method =  c.getString(c.getColumnIndex("location_method"));
				if (method != null && !method.equals("")) {
					TextView tvMethod = (TextView)view.findViewById(R.id.TVLocationMethod);
					tvMethod.setVisibility(TextView.VISIBLE);
					tvMethod.setText(method);
				}
				
				// If it is a shop item, shows this info.
				if (c.getInt(c.getColumnIndex("is_shop")) == 1)
					((TextView)view.findViewById(R.id.TVShop)).setVisibility(TextView.VISIBLE);
				
				// Defines the item picture.
				String identifier = c.getString(c.getColumnIndex("identifier"));
				// The raw identifier is passed through AppTools.fixItemIdentifier together with
				// the item id and the database, and the result names a PNG under
				// Items.ITEMS_IMG_DIR.
				identifier = AppTools.fixItemIdentifier(itemID, identifier, db);
				AssetImageView aiv = (AssetImageView)view.findViewById(R.id.AIVPicture);
				// R.drawable.unknown is handed to the image view as the fallback picture.
				aiv.setImagePath(Items.ITEMS_IMG_DIR + identifier + ".png", R.drawable.unknown);
				
				// Inserts the list item in the list.
				llItems.addView(view);
			}
			c.close();
			return llItems;
		}
		c.close();
		return null;
	}
	
	/**
	 * Builds the Pokémon encounter list, two levels deep: a category per generation and area, and
	 * inside it a sub-list per encounter method, with each encounter row added to the matching
	 * sub-list. The join keeps only national pokedex numbers, which name the pictures. Rows come
	 * newest generation first, then by encounter id, so categories appear in that order. Returns
	 * null when no rows match.
	 */
	private LinearLayout createPokemonTabContent() {
		// Obtains pokemon avaliable for this location.
		Cursor c = db.rawQuery("select pl.pokemon_id, ps.name, g.name as generation, pdn.pokedex_number, plm.name as method, plm.description as method_description, " +
				"lower(plr.name) as rarity, pl.min_level, pl.max_level, pl.version_id, pl.pokemon_location_condition_value_id, pla.name as area from pokemon_location as pl " +
				"inner join pokemon_location_methods as plm using(pokemon_location_method_id) " +
				"inner join pokemon_location_rarity as plr using(pokemon_location_rarity_id) " +
				"inner join pokemon as p using(pokemon_id) " +
				"inner join pokemon_species as ps using(pokemon_species_id) " +
				"inner join pokemon_dex_numbers as pdn using(pokemon_species_id) " +
				"inner join pokedex as pd using(pokedex_id) " +
				"inner join generations as g using(generation_id) " +
				"left join pokemon_location_area as pla using(pokemon_location_area_id) " +
				"where pd.identifier = 'national' and pl.location_id = ? order by pl.generation_id desc, pl.pokemon_location_id", 
				new String[] { locationID });
		
		// An empty result closes the cursor and returns null, so the caller shows the empty
		// message.
		if (c.getCount() > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			
			// Creates the main linear layout.
			LayoutParams llParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			// Root container that holds every generation/area category.
			LinearLayout llContent = new LinearLayout(this);
			llContent.setLayoutParams(llParam);
			llContent.setOrientation(LinearLayout.VERTICAL);	
			
			// One shared set of params for all condition icons, with a right margin of 3 pixels
			// between icons.
			LayoutParams lpIconCondition = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpIconCondition.setMargins(0, 0, 3, 0);
			
			while (c.moveToNext()) {
				// Defines the parameters.
				String area = c.getString(c.getColumnIndex("area"));
				// area comes from a left join; null becomes "" so the tag and the subtitle check
				// work, and such categories show only the generation title.
				if (area == null) area = "";
				String generation = c.getString(c.getColumnIndex("generation"));
				String method = c.getString(c.getColumnIndex("method"));
				
				// Creates a category for the generation and area of location.
				
				final String methodDescription = c.getString(c.getColumnIndex("method_description"));
				// With generation G and area "North" the tag is "G-North", and with no area it is
				// "G-". findViewWithTag searches llContent and its descendants, so later rows with
				// the same generation and area reuse this category even if they are not adjacent.
				String tag = generation + "-" + area;
				LinearLayout llCategory = (LinearLayout)llContent.findViewWithTag(tag);
				// A new category is appended at the end, so categories keep the order in which
				// they first appear in the sorted results.
				if (llCategory == null) {
					llCategory = new LinearLayout(this);
					llCategory.setLayoutParams(llParam);
					llCategory.setOrientation(LinearLayout.VERTICAL);
					llCategory.setTag(tag);
					
					// Adds the inflated bar in the category.
					View v = inflater.inflate(R.layout.category_bar, null);
					((TextView)v.findViewById(R.id.TVTitle)).setText(generation);
					if (!area.equals("")) {
						TextView tvSubtitle = (TextView)v.findViewById(R.id.TVSubtitle);
						tvSubtitle.setVisibility(TextView.VISIBLE);
						tvSubtitle.setText(area);
					}
					llCategory.addView(v);
				
					// Adds the category in the layout.
					llContent.addView(llCategory);
				}
				
				// Creates a category for the methods of encounters.
				LinearLayout llCategoryList = null;
				// The method tag also carries generation and area, and it is searched only within
				// this category, so the same method under another generation or area gets its own
				// sub-list.
				tag = generation + "-" + area + "-" + method;
				llCategoryList = (LinearLayout)llCategory.findViewWithTag(tag);
				if (llCategoryList == null) {
					llCategoryList = new LinearLayout(this);
					llCategoryList.setLayoutParams(llParam);
					llCategoryList.setOrientation(LinearLayout.VERTICAL);
					llCategoryList.setTag(tag);
					
					// Adds the inflated bar in the category.
					View v = inflater.inflate(R.layout.pokemon_location_method_bar, null);
					((TextView)v.findViewById(R.id.TVTitle)).setText(method);
					((TextView)v.findViewById(R.id.TVSubtitle)).setText(methodDescription);
					// The method bar is added first, so it heads its sub-list above the encounter
					// rows.
					llCategoryList.addView(v);
					
					// Adds the category list in the category layout.
					llCategory.addView(llCategoryList);
				}
				
				// Inflates the list item layout.
				View view = inflater.inflate(R.layout.pokemon_location_list_item, null);
				
				view.setClickable(true);
				
				// Set the intent of the list item.
				final String pokemonID = c.getString(c.getColumnIndex("pokemon_id"));
				view.setBackgroundResource(R.color.list_item);
				// pokemonID is captured per row, so each row opens PokemonDetail for its own
				// Pokémon.
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(LocationDetail.this, PokemonDetail.class);
						intent.putExtra("pokemon_id", pokemonID);
						startActivity(intent);
					}
				});
				
				// Defines the pokemon name.
				((TextView)view.findViewById(R.id.TVName)).setText(c.getString(c.getColumnIndex("name")));
				// Defines the game name.
				((TextView)view.findViewById(R.id.TVGame)).setText(getGameGroup(c.getString(c.getColumnIndex("version_id"))));
				// Defines the rarity.
				ImageView iconRarity = (ImageView)view.findViewById(R.id.IVRarity);
				// The drawable name is built from the lowercased rarity, so a rarity named X maps
				// to icon_rarity_x; getIdentifier returns 0 when no drawable has that name.
				iconRarity.setImageResource(getResources().getIdentifier("icon_rarity_" + c.getString(c.getColumnIndex("rarity")), "drawable", getPackageName()));
				
				// This column is also placed inside "in (...)", so it holds a comma-separated list
				// of condition value ids; an empty string skips both condition queries.
				String pokemonLocationConditionValueID = c.getString(c.getColumnIndex("pokemon_location_condition_value_id"));
				if (!pokemonLocationConditionValueID.equals("")) {
					// Selects the names of the 'Misc' conditions of this encounter.
					Cursor c2 = db.rawQuery("select group_concat(plcv.name, ', ') as names from pokemon_location_condition_value as plcv " +
							"inner join pokemon_location_condition as plc using(pokemon_location_condition_id) " +
							"where plc.name = 'Misc' and plcv.pokemon_location_condition_value_id in (" + pokemonLocationConditionValueID + ") " +
							"order by plcv.pokemon_location_condition_value_id", null);
					
					// Condition values under the condition named 'Misc' are joined into one
					// comma-separated text line; all other conditions become icons below.
					if (c2.moveToFirst()) {
						TextView tvConditions = ((TextView)view.findViewById(R.id.TVConditions));
						tvConditions.setText(c2.getString(c2.getColumnIndex("names")));
						tvConditions.setVisibility(TextView.VISIBLE);
					}
					c2.close();
					
					LinearLayout llCondition = (LinearLayout)view.findViewById(R.id.LLConditions);
					// Selects the other conditions of this encounter, shown as icons.
					c2 = db.rawQuery("select lower(plcv.name) as name from pokemon_location_condition_value as plcv " +
							"inner join pokemon_location_condition as plc using(pokemon_location_condition_id) " +
							"where plc.name != 'Misc' and plcv.pokemon_location_condition_value_id in (" + pokemonLocationConditionValueID + ") " +
							"order by plcv.pokemon_location_condition_value_id", null);
					
					// Each non-Misc condition adds one icon named icon_condition_ plus the
					// lowercased value name, in value-id order, into LLConditions.
					while (c2.moveToNext()) {
						ImageView iconCondition = new ImageView(this);
						iconCondition.setLayoutParams(lpIconCondition);
						iconCondition.setImageResource(getResources().getIdentifier("icon_condition_" + c2.getString(c2.getColumnIndex("name")), "drawable", getPackageName()));
						llCondition.addView(iconCondition);
					}
					c2.close();
				}
				
				// getInt gives 0 for NULL levels, so the level label appears only when both levels
				// are positive.
				int minLevel = c.getInt(c.getColumnIndex("min_level"));
				int maxLevel = c.getInt(c.getColumnIndex("max_level"));
				
				if (minLevel > 0 && maxLevel > 0) {
					TextView tvLevel = ((TextView)view.findViewById(R.id.TVLevel));
					// With min 5 and max 8 the label is the lv string followed by "5-8"; when max
					// is not above min, only min is shown, e.g. "10" for 10 and 10.
					tvLevel.setText(getString(R.string.lv) + " " + (maxLevel > minLevel ? (minLevel + "-" + maxLevel) : minLevel));
					tvLevel.setVisibility(TextView.VISIBLE);
				}
				
				// Defines the pokemon picture.
				String pokedexNumber = c.getString(c.getColumnIndex("pokedex_number"));
				AssetImageView aiv = (AssetImageView)view.findViewById(R.id.AIVPicture);
				// The national dex number names the picture file under
				// Pokemon.POKEMON_MAIN_IMG_DIR, with R.drawable.unknown as the fallback.
				aiv.setImagePath(Pokemon.POKEMON_MAIN_IMG_DIR + pokedexNumber + ".png", R.drawable.unknown);
				
				// Inserts the list item in the list.
				llCategoryList.addView(view);
			}
			c.close();
			return llContent;
		}
		c.close();
		return null;
	}
	
	/**
	 * Builds the legend dialog: first all rarities in id order, then every non-Misc condition
	 * value, each paired with its icon. The icon names are built the same way as in the encounter
	 * rows, so the legend matches the icons shown there.
	 */
	public void onBTHelpClick(View view) {
		ArrayList<MenuItem> itens = new ArrayList<MenuItem>();
		
		Cursor c = db.rawQuery("select lower(name) as identifier, name from pokemon_location_rarity " +
				"order by pokemon_location_rarity_id", null);
		while (c.moveToNext()) {
			int icon = getResources().getIdentifier("icon_rarity_" + c.getString(c.getColumnIndex("identifier")), "drawable", getPackageName());
			itens.add(new MenuItem(c.getString(c.getColumnIndex("name")), icon));
		}
		c.close();
		
		// A value V belonging to condition C is labelled "V (C)".
		c = db.rawQuery("select lower(plcv.name) as identifier, (plcv.name || ' (' || plc.name || ')') as name from pokemon_location_condition_value as plcv " +
				"inner join pokemon_location_condition as plc using(pokemon_location_condition_id)" +
				"where plc.name != 'Misc' order by pokemon_location_condition_value_id", null);
		while (c.moveToNext()) {
			int icon = getResources().getIdentifier("icon_condition_" + c.getString(c.getColumnIndex("identifier")), "drawable", getPackageName());
			itens.add(new MenuItem(c.getString(c.getColumnIndex("name")), icon));
		}
		c.close();
		
		// Creates the list.
		MenuAdapter adapter = new MenuAdapter(this, R.layout.menu_dialog_list_item, R.id.TVText, itens.toArray(new MenuItem[itens.size()]));
		// Icons are placed to the right of the text in each legend row.
		adapter.setIconPosition(MenuAdapter.POSITION_RIGHT);
		
		// Creates the dialog.
		AdvancedDialog.Builder adBuilder = new AdvancedDialog.Builder(this);
		
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		adBuilder.setContentView(listView);
		adBuilder.setTitle(getString(R.string.legend));
	    adBuilder.setPositiveButton(R.string.ok, null);
	    adBuilder.create().show();
	}
	
	// Opens the region map with a detail for this location.
	public void onBTRegionMapClick(View view) {
		// Passes both the region and this location to the map; regionID is null if the location
		// row was not found.
		Intent intent = new Intent(this, RegionMap.class);
		intent.putExtra("region_id", regionID);
		intent.putExtra("location_id", locationID);
		startActivity(intent);
	}

	public void onBTBackClick(View view) {
		// Closes this screen and returns to the previous activity.
		finish();
	}
}
