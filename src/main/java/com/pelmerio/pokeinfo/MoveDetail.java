/*
 * Shows one move, chosen by the "move_id" extra, and the Pokemon that learn it by level-up.
 * onCreate reads the move's fields in one joined query and fills the header views.
 * createMenuDialog then builds the game picker and sets the shared versionGroupID, which
 * loadPokemon reads to query the learnset in the background and rebuild the list. Choosing another
 * game in the picker stores its version group ID and reruns loadPokemon.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.app.MenuDialog;
import com.pelmerio.database.AsyncQuery;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.AssetImageView;
import com.pelmerio.widget.MenuAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Move Detail activity.
 */
public class MoveDetail extends Activity {
	/** The database object. */
	private SQLiteDatabase db;

	/** Menu dialog handler. */
	private MenuDialog menuDialog = null;

	/** Selected version group identifier. */
	private String versionGroupID = null;

	/** The move ID. */
	private String moveID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.move_detail);

		moveID = getIntent().getStringExtra("move_id");

		db = SQLiteHelper.getDatabase(this);
		// Power and accuracy become '-' when the trimmed value is empty or zero, since SQLite
		// treats those as false in a case test; a stored accuracy of 95 reads "95%". Because every
		// join is an inner join, a move with no matching type, damage class or generation returns
		// no row.
		Cursor c = db.rawQuery("select g.name as generation, m.name, dc.name as class, t.name as type_name, (case when trim(m.power) then m.power else '-' end) as power, (case when trim(m.accuracy) then m.accuracy || '%' else '-' end) as accuracy, t.identifier as type_identifier, m.effect_chance, m.description, m.pp from moves as m inner join types as t using(type_id) inner join damage_class as dc using(damage_class_id) inner join generations as g using(generation_id) where m.move_id = ?", new String[]{moveID});
		if (c.moveToFirst()) {
			((TextView) findViewById(R.id.TVName)).setText(c.getString(c.getColumnIndex("name")));
			((TextView) findViewById(R.id.TVGeneration)).setText(c.getString(c.getColumnIndex("generation")));
			((TextView) findViewById(R.id.TVPower)).setText(c.getString(c.getColumnIndex("power")));
			((TextView) findViewById(R.id.TVAccuracy)).setText(c.getString(c.getColumnIndex("accuracy")));
			((TextView) findViewById(R.id.TVPP)).setText(c.getString(c.getColumnIndex("pp")));

			String description = c.getString(c.getColumnIndex("description"));
			// The description may hold the literal token $effect_chance, which an effect chance of
			// 30 turns into 30. A null or zero chance leaves the text as stored.
			int effectChance = 0;
			int cIndex = c.getColumnIndex("effect_chance");
			if (!c.isNull(cIndex)) {
				effectChance = c.getInt(cIndex);
			}
			if (effectChance > 0) {
				// The dollar sign is escaped because replaceAll takes a regular expression, where
				// a bare $ would match end of input.
				description = description.replaceAll("\\$effect_chance", String.valueOf(effectChance));
			}
			((TextView) findViewById(R.id.TVDescription)).setText(description);

			AppTools.createTextViewType(this, c.getString(c.getColumnIndex("type_name")), c.getString(c.getColumnIndex("type_identifier")), findViewById(R.id.RLType));
			AppTools.loadMoveClassImage(c.getString(c.getColumnIndex("class")), (ImageView) findViewById(R.id.IVClass));

			c.close();

			// createMenuDialog must run first because it sets the default versionGroupID that
			// loadPokemon's filter uses.
			createMenuDialog();
			loadPokemon();
		}
	}

	/**
	 * Load the Pokemon list view.
	 */
	@SuppressWarnings({"deprecation", "ConstantConditions"})
	private void loadPokemon() {
		// getVersionGroupIDFilter() filters the learnset by the selected version group.
		AsyncQuery.exec("select p.pokemon_id, ps.name, pdn.pokedex_number, pm.level from pokemon_species as ps inner join pokemon_dex_numbers as pdn using(pokemon_species_id) inner join pokedex as pd using(pokedex_id) inner join pokemon as p on p.pokemon_species_id = ps.pokemon_species_id and p.is_default inner join pokemon_moves as pm using(pokemon_id) inner join pokemon_move_methods as pmm using(pokemon_move_method_id) where pd.identifier = 'national' and pmm.identifier = 'level-up' and pm.move_id = " + DatabaseUtils.sqlEscapeString(moveID) + " and " + PokemonMoves.getVersionGroupIDFilter(versionGroupID) + "order by pdn.pokedex_number",
		this, db, new AsyncQuery.OnResultListener() {
			// Rows arrive as maps keyed by the selected column names: pokemon_id, name,
			// pokedex_number and level. The query keeps only default forms, national dex numbers
			// and level-up learning, with the move ID escaped as a quoted SQL literal.
			@Override
			public void onResult(ArrayList<HashMap<String, String>> result) {
				// The rows of an earlier version group are removed first; an empty result shows the
				// "no information" label, any other result hides it.
				((LinearLayout) findViewById(R.id.LLPokemon)).removeAllViews();
				if (result.size() == 0) {
					((TextView) findViewById(R.id.TVNoInformation)).setVisibility(View.VISIBLE);
				} else {
					((TextView) findViewById(R.id.TVNoInformation)).setVisibility(View.GONE);
					LayoutInflater inflater = LayoutInflater.from(MoveDetail.this);
					LinearLayout llPokemon = findViewById(R.id.LLPokemon);

					// Each row is added to LLPokemon.
					for (HashMap<String, String> pokemon : result) {
						// A row that fails to build is logged and skipped, and the loop goes on
						// with the next one.
						try {
							View view = inflater.inflate(R.layout.pokemon_list_item, null);
							// Final so the click listener can carry this row's ID into
							// PokemonDetail.
							final String pokemonID = pokemon.get("pokemon_id");

							view.setBackgroundResource(R.color.list_item);
							view.setClickable(true);
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(MoveDetail.this, PokemonDetail.class);
									intent.putExtra("pokemon_id", pokemonID);
									startActivity(intent);
								}
							});

							String pokedexNumber = pokemon.get("pokedex_number");
							AssetImageView aivPicture = view.findViewById(R.id.AIVPicture);
							// The picture path is the main image directory plus the pokedex number
							// and .png, with the unknown drawable as the fallback resource.
							aivPicture.setImagePath(Pokemon.POKEMON_MAIN_IMG_DIR + pokedexNumber + ".png", R.drawable.unknown);
	
							TextView tvName = view.findViewById(R.id.TVName);
							tvName.setText(pokemon.get("name"));

							AppTools.loadPokemonType(pokemonID, db, view.findViewById(R.id.LLItemList));

							TextView tvRightText = view.findViewById(R.id.TVRightText);
							tvRightText.setText(getString(R.string.lv) + " " + pokemon.get("level"));
							tvRightText.setVisibility(View.VISIBLE);

							TextView tvDescription = view.findViewById(R.id.TVDescription);
							tvDescription.setText(AppTools.formatPokemonNo(pokedexNumber));

							llPokemon.addView(view);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Create the menu list.
	 */
	private void createMenuDialog() {
		ArrayList<MenuAdapter.MenuItem> items = new ArrayList<MenuAdapter.MenuItem>();
		// One menu item per version group: the names of its versions are joined with '/', and
		// groups run from the highest position down, leaving out colosseum and xd. Each item's tag
		// is its version_group_id.
		Cursor c = db.rawQuery("select group_concat(v.name, '/') as name, vg.version_group_id from versions as v inner join version_groups as vg using(version_group_id) where vg.identifier not in ('colosseum', 'xd') group by v.version_group_id order by vg.position desc", null);
		while (c.moveToNext()) {
			int columnIndex = c.getColumnIndex("version_group_id");
			items.add(new MenuAdapter.MenuItem(c.getString(c.getColumnIndex("name")), 0, c.getString(columnIndex)));
			// Only the first row, the group with the highest position, becomes the default, and
			// only when no group has been chosen yet.
			if (versionGroupID == null) {
				versionGroupID = c.getString(columnIndex);
			}
		}
		c.close();

		menuDialog = new MenuDialog(this);
		menuDialog.setItems(items);
		menuDialog.setTitle(getString(R.string.game));
		menuDialog.setShowRadioButton(true);
		menuDialog.setOnItemClickListener(new MenuDialog.OnItemClickListener() {
			@Override
			public void onItemClick(MenuAdapter.MenuItem menuItem, int position, View view) {
				// The tag set when the items were built holds the chosen version_group_id;
				// loadPokemon then clears and refills the list for it.
				versionGroupID = menuItem.tag.toString();
				loadPokemon();
			}
		});
		menuDialog.create();
	}

	/**
	 * Called when the button 'Menu' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTMenuClick(View v) {
		menuDialog.show();
	}

	/**
	 * Called when the button 'Back' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTBackClick(View v) {
		finish();
	}
}
