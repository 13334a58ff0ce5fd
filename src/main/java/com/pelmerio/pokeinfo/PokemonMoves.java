/*
 * Shows a Pokémon's moves in four tabs, one per learn method, for a game version group picked from
 * a menu dialog. onCreate reads the intent extras, opens the database, builds the menu (which also
 * picks the starting version group), builds the tabs and then calls load. load runs the query on a
 * worker thread and then, on the UI thread, fills each tab's body layout kept in outerBodyMap.
 * Each body's view tag is a Boolean: true while it shows only the "no information" placeholder,
 * false once move rows were added.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmerio.app.MenuDialog;
import com.pelmerio.app.PreloaderDialog;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.database.SQLiteTools;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.MenuAdapter;
import com.pelmerio.widget.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class PokemonMoves extends Activity {

	/* Members */
	private String pokemonID = null;
	private String basePokemonID = null;
	/**
	 * Values of the move method identifier column; with hyphens replaced by underscores they
	 * become the outerBodyMap keys, e.g. "level-up" becomes "level_up".
	 */
	private String[] tabIdentifiers = { "level-up", "egg", "machine", "tutor" };

	/**
	 * Parallel to tabIdentifiers by index.
	 */
	private String[] tabLabels = { "Level up", "Egg", "TM/HM", "Tutor" };

	/**
	 * Keys are the underscored tab tags; values are the vertical layouts that hold each tab's move
	 * rows.
	 */
	private HashMap<String, LinearLayout> outerBodyMap = new HashMap<>();

	private SQLiteDatabase db = null;

	/**
	 * Replaced on every load; written on the worker thread and then read on the UI thread.
	 */
	private ArrayList<HashMap<String, String>> resultData = new ArrayList<>();

	/**
	 * Null until createMenuDialog sets it to the first version group its query returns.
	 */
	private String versionGroupID = null;

	private MenuDialog menuDialog = null;

	/* Events */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pokemon_moves);

		pokemonID = getIntent().getStringExtra("pokemon_id");
		basePokemonID = getIntent().getStringExtra("base_pokemon_id");

		String name = getIntent().getStringExtra("name");

		Button btActionBarTitle = (Button) findViewById(R.id.BTActionBarTitle);
		btActionBarTitle.setText(name + " " + getString(R.string.moves));

		// The database must be open before createMenuDialog and load query it; createMenuDialog
		// sets versionGroupID and populateTabHost fills outerBodyMap, both of which load relies
		// on, so the three calls keep this order.
		db = SQLiteHelper.getDatabase(this);

		// Creates the menu dialog
		createMenuDialog();

		// Populates tab host
		populateTabHost();

		// Loads data
		load();

	}

	/* Methods */
	private TextView createTVNoInformationFound() {

		// A new view is made per call because one view can be added to only one parent layout.
		TextView tvNoInformationFound = new TextView(new ContextThemeWrapper(this, R.style.TextEmptyListView));
		tvNoInformationFound.setText(getString(R.string.no_information_found));
		tvNoInformationFound.setVisibility(View.VISIBLE);

		return tvNoInformationFound;

	}

	/**
	 * Puts every tab back to the placeholder and marks it true, so the next row added to that tab
	 * clears the placeholder first.
	 */
	private void clearAllOuterBody() {

		for (String tabID : outerBodyMap.keySet()) {

			LinearLayout outerBody = outerBodyMap.get(tabID);
			outerBody.removeAllViews();
			outerBody.addView(createTVNoInformationFound());
			outerBody.setTag(true);

		}

	}

	/**
	 * The version_group_id column holds a comma-separated list, so the four tests match the value
	 * alone, first, last or in the middle. With 5 this matches "5", "5,6", "4,5" and "4,5,6" but
	 * not "15" or "51".
	 */
	public static String getVersionGroupIDFilter(String versionGroupID) {
		return "(pm.version_group_id = '" + versionGroupID + "' or " +
				"pm.version_group_id like '" + versionGroupID + ",%' or " +
				"pm.version_group_id like '%," + versionGroupID + "' or " +
				"pm.version_group_id like '%," + versionGroupID + ",%') ";
	}

	/**
	 * Reads versionGroupID from the field for the machine join and the filter. order_index is the
	 * level for level-up rows, the machine number for machine rows and null otherwise, so each
	 * method's rows sort by it and then by move name. A nonzero accuracy gets a percent sign, e.g.
	 * 95 becomes "95%"; otherwise the column is an empty string.
	 */
	private String getSelectSQL(String pokemonID) {

		return "select dc.name as class, " +
				"t.name as type_name, " +
				"t.identifier as type_identifier, " +
				"i.name as item, " +
				"pmm.identifier, " +
				"m.name, " +
				"m.power, " +
				"(case when trim(m.accuracy) then m.accuracy || '%' else '' end) as accuracy, " +
				"pm.level, " +
				"m.move_id," +
				"(case pmm.identifier when 'level-up' then pm.level when 'machine' then  ma.machine_number end) as order_index " +
				"from pokemon_moves as pm " +
				"inner join pokemon_move_methods as pmm using(pokemon_move_method_id) " +
				"inner join moves as m using(move_id) " +
				"inner join types as t using(type_id) " +
				"inner join damage_class as dc using(damage_class_id) " +
				"left join machines as ma on ma.move_id = pm.move_id " +
				"and ma.version_group_id = " + versionGroupID + " " +
				"left join items as i using(item_id) " +
				"where pm.pokemon_id = " + pokemonID + " and " + getVersionGroupIDFilter(versionGroupID) + "" +
				"order by pmm.identifier, order_index, m.name";

	}

	/**
	 * Shows the preloader, queries off the UI thread, then rebuilds all tabs on the UI thread.
	 */
	private void load() {

		PreloaderDialog.makeAndShow(this);

		final PokemonMoves moves = this;

		new Thread() {

			@Override
			public void run() {

				// With a base Pokémon, any learn method that has no rows for this Pokémon is
				// filled with the base Pokémon's rows of that method. If this Pokémon has no egg
				// rows, all the base's egg rows are appended to resultData.
				if (basePokemonID != null) {

					ArrayList<HashMap<String, String>> baseResultData = SQLiteTools.query(getSelectSQL(basePokemonID),
							db);
					resultData = SQLiteTools.query(getSelectSQL(pokemonID), db);

					for (String identifier : tabIdentifiers) {

						Boolean found = false;

						for (HashMap<String, String> moveRow : resultData) {

							String methodIdentifier = moveRow.get("identifier");

							if (methodIdentifier.equals(identifier)) {
								found = true;
								break;
							}

						}

						if (!found) {

							for (HashMap<String, String> baseMoveRow : baseResultData) {

								String methodIdentifier = baseMoveRow.get("identifier");

								if (methodIdentifier.equals(identifier))
									resultData.add(baseMoveRow);

							}

						}

					}

				}

				else
					resultData = SQLiteTools.query(getSelectSQL(pokemonID), db);

				// View changes have to happen on the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						PreloaderDialog.destroy();
						// Clearing first keeps rows of the previously chosen version group from
						// staying on screen.
						clearAllOuterBody();

						if (resultData.size() > 0) {

							for (HashMap<String, String> row : resultData) {

								// Rows whose method has no tab fail the containsKey check and are
								// skipped.
								String identifier = row.get("identifier").replace("-", "_");

								if (outerBodyMap.containsKey(identifier)) {

									View moveBodyRow = LayoutInflater.from(moves).inflate(R.layout.moves_body_row,
											null);

									moveBodyRow.setBackgroundResource(R.color.list_item);
									moveBodyRow.setClickable(true);

									// A final copy the click listener can capture, so each row
									// opens MoveDetail for its own move.
									final String moveID = row.get("move_id");
									moveBodyRow.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											Intent intent = new Intent(PokemonMoves.this, MoveDetail.class);
											intent.putExtra("move_id", moveID);
											startActivity(intent);

										}

									});

									LinearLayout outerBody = outerBodyMap.get(identifier);

									// The first row added to a tab removes the placeholder.
									if (outerBody.getTag().equals(true)) {

										outerBody.removeAllViews();
										outerBody.setTag(false);

									}

									TextView tvExtraCell = (TextView) moveBodyRow.findViewById(R.id.TVExtraCell);

									// Only the level-up and machine tabs fill the extra column:
									// the level and the machine item name.
									if (identifier.equals("level_up")) {

										tvExtraCell.setText(row.get("level"));
										tvExtraCell.setVisibility(View.VISIBLE);

									} else if (identifier.equals("machine")) {

										tvExtraCell.setText(row.get("item"));
										tvExtraCell.setVisibility(View.VISIBLE);

									}

									// Empty power or accuracy is written back into the row as "-"
									// before display.
									if (row.get("power").equals(""))
										row.put("power", "-");

									if (row.get("accuracy").equals(""))
										row.put("accuracy", "-");

									((TextView) moveBodyRow.findViewById(R.id.TVName)).setText(row.get("name"));
									((TextView) moveBodyRow.findViewById(R.id.TVPower)).setText(row.get("power"));
									((TextView) moveBodyRow.findViewById(R.id.TVAcc)).setText(row.get("accuracy"));

									TextView tvType = AppTools.createTextViewType(moves, row.get("type_name"),
											row.get("type_identifier"), moveBodyRow.findViewById(R.id.RLType));

									// Sets the type label to a fixed width from the dimension
									// resource.
									tvType.getLayoutParams().width = (int) getResources().getDimension(
											R.dimen.text_view_type_width);

									AppTools.loadMoveClassImage(row.get("class"), moveBodyRow);
									outerBody.addView(moveBodyRow);

								}

							}

						}

					}

				});

			}

		}.start();

	}

	/**
	 * Builds one tab page: a header row above a scrolling body, and registers the body in
	 * outerBodyMap under the tag. The body starts with the placeholder, and its tag stays unset
	 * until clearAllOuterBody sets it.
	 */
	private View createTabView(String tag) {

		View moveHeadRow = LayoutInflater.from(this).inflate(R.layout.moves_head_row, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout outerBody = new LinearLayout(this);
		outerBody.setOrientation(LinearLayout.VERTICAL);
		outerBody.setLayoutParams(params);
		outerBody.addView(createTVNoInformationFound());

		String extraCell = null;

		// The header shows the extra column's label only for the level-up and machine tabs.
		if (tag.equals("level_up"))
			extraCell = getString(R.string.lv);

		else if (tag.equals("machine"))
			extraCell = getString(R.string.item);

		if (extraCell != null) {

			TextView tvExtraCell = (TextView) moveHeadRow.findViewById(R.id.TVExtraCell);
			tvExtraCell.setText(extraCell);
			tvExtraCell.setVisibility(View.VISIBLE);

		}

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(linearLayoutParams);

		linearLayout.addView(moveHeadRow);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		scrollView.addView(outerBody);

		outerBodyMap.put(tag, outerBody);
		linearLayout.addView(scrollView);

		return linearLayout;

	}

	/**
	 * Creates one tab per identifier with the label at the same index, then binds the pager to the
	 * tabs.
	 */
	private void populateTabHost() {

		// Creates the tabs
		TabLayout tabLayout = (TabLayout) findViewById(R.id.TabLayout);

		for (int i = 0; i < tabIdentifiers.length; i++) {

			String tag = tabIdentifiers[i].replace("-", "_");
			TabLayout.Tab tab = new TabLayout.Tab(tabLabels[i], createTabView(tag));
			tabLayout.addTab(tab);

		}

		// Setups the view pager
		ViewPager viewPager = (ViewPager) findViewById(R.id.ViewPager);
		tabLayout.setViewPager(viewPager);

	}

	/**
	 * Lists the version groups except colosseum and xd, joining each group's version names with
	 * "/" and ordering by position descending; the first row becomes the default versionGroupID.
	 * Each menu item's tag carries its version_group_id.
	 */
	private void createMenuDialog() {

		ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();

		Cursor c = db.rawQuery("select group_concat(v.name, '/') as name, vg.version_group_id " +
						"from versions as v inner join version_groups as vg using(version_group_id) " +
						"where vg.identifier not in ('colosseum', 'xd') " +
						"group by v.version_group_id order by vg.position desc",
				null);

		while (c.moveToNext()) {

			int index = c.getColumnIndex("version_group_id");

			menuItems.add(new MenuAdapter.MenuItem(c.getString(c.getColumnIndex("name")), 0,
					c.getString(index)));

			if (versionGroupID == null)
				versionGroupID = c.getString(index);

		}

		c.close();

		menuDialog = new MenuDialog(this);
		menuDialog.setItems(menuItems);
		menuDialog.setTitle(getString(R.string.game));
		menuDialog.setShowRadioButton(true);
		menuDialog.setOnItemClickListener(new MenuDialog.OnItemClickListener() {

			@Override
			public void onItemClick(MenuAdapter.MenuItem menuItem, int position, View itemView) {

				// Marks every filled tab as showing the placeholder before the reload.
				for (String tag : outerBodyMap.keySet()) {

					LinearLayout outerBody = outerBodyMap.get(tag);

					if (outerBody.getTag().equals(false))
						outerBody.setTag(true);

				}

				// The picked item's tag becomes the new version group, and load queries with it.
				versionGroupID = menuItem.tag.toString();
				load();

			}

		});

		menuDialog.create();

	}

	/**
	 * Opens the game picker built in createMenuDialog.
	 */
	public void onBTMenuClick(View v) {

		menuDialog.show();

	}

	public void onBTBackClick(View v) {

		finish();

	}

}
