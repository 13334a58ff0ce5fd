/*
 * Shows the details of one gym leader, whose id comes from the launching Intent's "gym_leader_id"
 * extra. onCreate sets the db and gymLeaderID fields, then runs one joined query that fills the
 * header views. It then calls loadPokemon, which reads the same two fields to list that leader's
 * pokemon. Each pokemon row opens PokemonDetail. The pokemon list is built only when the leader
 * row exists.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.AssetImageView;

public class GymLeaderDetail extends Activity {
	/**
	 * Kept as a string because it is passed straight in as the bind argument of both queries.
	 */
	private String gymLeaderID;
	private SQLiteDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gym_leader_detail);
		
		Intent intent = getIntent();
		gymLeaderID = intent.getStringExtra("gym_leader_id"); 
		db =  SQLiteHelper.getDatabase(this);
		
		// The inner joins on badges and locations mean a leader without a matching badge or
		// location returns no row. The types join is a left join, and a type_id of -1 is shown as
		// 'Mixed'. The game column joins the names of every version in the leader's version group
		// with '/', so two versions give "A/B".
		Cursor c = db.rawQuery("select gl.name, gl.image, b.image as badge_image, b.name as badge, " +
				"(case when gl.type_id = -1 then 'Mixed' else t.name end) as type, l.name as location," +
				"(select group_concat(name, '/') from versions where version_group_id = gl.version_group_id) as game," +
				" gl.position, gl.rematch_call_day, gl.rematch_location, gl.is_rematch " +
				"from gym_leaders as gl " +
				"inner join badges as b using(badge_id) inner join locations as l using(location_id)" +
				"left join types as t using(type_id) " +
				"where gl.gym_leader_id = ?", new String[] { gymLeaderID });
		
		// When no row is found, the views keep their layout defaults and loadPokemon is never
		// called.
		if (c.moveToFirst()) 
		{
			((TextView) findViewById(R.id.TVName)).setText(c.getString(c.getColumnIndex("name")));
			((TextView) findViewById(R.id.TVBadge)).setText(c.getString(c.getColumnIndex("badge")));
			((TextView) findViewById(R.id.TVSpecialty)).setText(c.getString(c.getColumnIndex("type")) + "-" + 
					getString(R.string.type_pokemon));
			((TextView) findViewById(R.id.TVPosition)).setText(getString(R.string.gym) + 
					" #" + c.getString(c.getColumnIndex("position")));
			((TextView) findViewById(R.id.TVGame)).setText(c.getString(c.getColumnIndex("game")));
			
			String rematchCallDay = c.getString(c.getColumnIndex("rematch_call_day"));
			
			// The call-day row is made visible only for a non-empty value. Otherwise it keeps the
			// visibility set in the layout.
			if (rematchCallDay != null && !rematchCallDay.equals("")) 
			{
				((LinearLayout) findViewById(R.id.LLCallDay)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.TVCallDay)).setText(rematchCallDay);
			}
			
			// A non-empty rematch location takes the place of the leader's regular location.
			String rematchLocation = c.getString(c.getColumnIndex("rematch_location"));
			
			((TextView) findViewById(R.id.TVLocation)).setText(rematchLocation != null && !rematchLocation.equals("") ? 
					rematchLocation : c.getString(c.getColumnIndex("location")));
			
			// Both image paths are asset paths built from the directory prefixes defined in
			// GymLeaderEliteFour, with R.drawable.unknown passed as the second argument.
			String filename = GymLeaderEliteFour.GYM_LEADER_IMG_DIR + 
					c.getString(c.getColumnIndex("image"));
			((AssetImageView) findViewById(R.id.AIVPicture)).setImagePath(filename, R.drawable.unknown);
			
			filename = GymLeaderEliteFour.BADGE_IMG_DIR + c.getString(c.getColumnIndex("badge_image"));
			((AssetImageView) findViewById(R.id.AIVBadge)).setImagePath(filename, R.drawable.unknown);
			
			loadPokemon();
		}
		c.close();
	}
	
	/**
	 * Appends one clickable row per pokemon into LLPokemon, or reveals TVNoInformation when the
	 * leader has none.
	 */
	private void loadPokemon()
	{
		final LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout llPokemon = (LinearLayout) findViewById(R.id.LLPokemon);
		
		// Pokemon are restricted to their default form (p.is_default) and numbered by the national
		// pokedex. They are sorted by that number, which is also the order the rows are appended
		// in.
		Cursor c = db.rawQuery("select p.pokemon_id, ps.name, pdn.pokedex_number, glp.level " +
				"from pokemon_species as ps " +
				"inner join pokemon_dex_numbers as pdn using(pokemon_species_id) " +
				"inner join pokedex as pd using(pokedex_id) " +
				"inner join pokemon as p on p.pokemon_species_id = ps.pokemon_species_id and p.is_default " +
				"inner join gym_leader_pokemon as glp using(pokemon_id) " +
				"where pd.identifier = 'national' and glp.gym_leader_id = ?" +
				" order by pdn.pokedex_number", new String[] { gymLeaderID });
		
		if (c.getCount() > 0)
		{
			while (c.moveToNext()) 
			{
				// The try is inside the loop, so a row that throws is logged and skipped while the
				// remaining rows are still added.
				try
				{
					View view = inflater.inflate(R.layout.pokemon_list_item, null);
					// Declared final so the click listener below captures this row's own id.
					final String pokemonID = c.getString(c.getColumnIndex("pokemon_id"));
					
					view.setBackgroundResource(R.color.list_item);
					view.setClickable(true);
					view.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							Intent intent = new Intent(GymLeaderDetail.this, PokemonDetail.class);
							intent.putExtra("pokemon_id", pokemonID);
							startActivity(intent);
						}
						
					});
					
					String pokedexNumber = c.getString(c.getColumnIndex("pokedex_number"));
					// The picture is named by the national number; number 25 gives
					// POKEMON_MAIN_IMG_DIR + "25.png".
					String filename = Pokemon.POKEMON_MAIN_IMG_DIR + pokedexNumber + ".png";
					((AssetImageView) view.findViewById(R.id.AIVPicture)).
							setImagePath(filename, R.drawable.unknown);
					
					((TextView) view.findViewById(R.id.TVName)).setText(c.getString(c.getColumnIndex("name")));
					
					AppTools.loadPokemonType(pokemonID, db,
							(LinearLayout) view.findViewById(R.id.LLItemList));
					
					TextView TVRightText = (TextView) view.findViewById(R.id.TVRightText);
					// For example, a level of 42 shows as the lv string, a space, then "42".
					TVRightText.setText(getString(R.string.lv) + " " + c.getString(c.getColumnIndex("level")));
					TVRightText.setVisibility(View.VISIBLE);
					
					((TextView) view.findViewById(R.id.TVDescription)).
							setText(AppTools.formatPokemonNo(pokedexNumber));
					llPokemon.addView(view);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else 
		{
			((TextView) findViewById(R.id.TVNoInformation)).setVisibility(View.VISIBLE);
		}
		
		c.close();
	}
	
	/**
	 * Closes this screen and returns to the one that launched it.
	 */
	public void onBTBackClick(View view) 
	{
		finish();
	}
}
