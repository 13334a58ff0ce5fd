/*
 * Shows the detail screen for one entry chosen by the "pokemon_id" intent extra, optionally
 * narrowed by a "form_identifier" extra. onCreate runs one main query, fills the simple text
 * fields from it and stores the species, evolution-chain, name and type values in fields. It then
 * calls a series of load methods, each of which runs its own query on the shared database handle
 * and inflates rows into a layout container. Those load methods read the stored fields, so they
 * must run after the main query. Buttons in the layout call the public on... handlers to open the
 * moves screen, toggle the favorite flag or close the screen.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.io.FileTools;
import com.pelmerio.util.AppTools;
import com.pelmerio.util.PokemonFavorite;
import com.pelmerio.util.StatCalculator;
import com.pelmerio.util.StringUtils;
import com.pelmerio.widget.AssetImageView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PokemonDetail extends Activity
{
	/**
	 * Base stat value that fills the progress bar. A base value of 90 gives 90 / 180 * 100 = 50,
	 * and values above 180 produce more than 100 before they reach the bar.
	 */
	public static final float STAT_PROGRESS_DIVIDER = 180.0f;

	/**
	 * Read from the intent in onCreate and used as the bound parameter of most queries below; the
	 * remaining fields are filled only when the main query finds a row.
	 */
	private String pokemonID = null;
	/**
	 * The species and evolution chain IDs come from the main query row. They key the egg group,
	 * form, evolution and base-moves lookups.
	 */
	private String pokemonSpeciesID = null;
	private String evolutionChainID = null;
	private SQLiteDatabase db = null;
	/**
	 * Favorite store that updateFavoriteButton checks and onBTFavoriteClick toggles.
	 */
	private PokemonFavorite pf; 
	/**
	 * Non-empty only when a specific form was requested. It changes the displayed name, the image
	 * file name and whether onBTShowMoves looks up a base ID.
	 */
	private String formIdentifier = null;
	/**
	 * Filled by AppTools.loadPokemonType before loadDamageTaken runs, which builds every cell's
	 * toast text from it.
	 */
	private String pokemonType = "";
	/**
	 * Starts as the species name and is replaced by the form name when a matching form row exists.
	 * loadForms compares row names with it to decide which form row is the current one.
	 */
	private String pokemonName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) savedInstanceState.clear();		
		setContentView(R.layout.pokedex_detail);
		this.pf = new PokemonFavorite(this);

		//Database setup
		this.db = SQLiteHelper.getDatabase(this);

		Intent intent = getIntent();
		this.pokemonID = intent.getStringExtra("pokemon_id");
		// Joins the pokemon row to its species and dex numbers. Only the first row is read, so
		// when a species has several dex numbers, whichever row comes first supplies the number
		// shown.
		Cursor c = this.db.rawQuery("select ps.genus, ps.pokemon_species_id, ps.evolution_chain_id, pdn.pokedex_number, p.height, p.weight, ps.name, p.base_experience, ps.growth_rate, ps.gender_rate, ps.capture_rate, ps.base_happiness, ps.hatch_counter "
				+ "from pokemon as p "
				+ "inner join pokemon_species as ps using(pokemon_species_id) "
				+ "inner join pokemon_dex_numbers as pdn using(pokemon_species_id)"
				+ "where p.pokemon_id = ?", 
				new String[]{pokemonID});

		//Add data to the screen if the pokemon was found
		if (c.moveToFirst())
		{
			// When the ID has no row, nothing is filled and no loader runs. The fields set here
			// must be in place before the load calls further down.
			this.pokemonSpeciesID = c.getString(c.getColumnIndex("pokemon_species_id"));
			this.evolutionChainID = c.getString(c.getColumnIndex("evolution_chain_id"));
			final String pokedexNumber = c.getString(c.getColumnIndex("pokedex_number"));
			this.pokemonName = c.getString(c.getColumnIndex("name"));
			this.formIdentifier = intent.getStringExtra("form_identifier");			
			// The form name replaces the species name only when pokemon_forms has a row for both
			// this ID and the identifier; otherwise the species name stays.
			if (this.formIdentifier != null  && !this.formIdentifier.equals(""))
			{
				Cursor c2 = this.db.rawQuery("select name, form_identifier from pokemon_forms where pokemon_id = ? and form_identifier = ?", new String[]{this.pokemonID, this.formIdentifier});				
				if (c2.moveToFirst()) this.pokemonName = c2.getString(c2.getColumnIndex("name"));
				c2.close();
			}
			
			final int pokemonHeight = c.getInt(c.getColumnIndex("height"));
			final int pokemonWeight = c.getInt(c.getColumnIndex("weight"));
			
			int genderRate = c.getInt(c.getColumnIndex("gender_rate")); 
			// A negative rate hides the gender bar and shows the genderless label. Otherwise the
			// rate counts eighths shown as female: a rate of 1 gives (1/8)*100 = 12.5, truncated
			// to 12, so the screen shows 88% male and 12% female.
			if (genderRate >= 0)
			{
				genderRate = (int) ((genderRate / 8f) * 100);
				((TextView)findViewById(R.id.TVGenderMale)).setText(100-genderRate+"%");
				((TextView)findViewById(R.id.TVGenderFemale)).setText(genderRate+"%");
			}
			else
			{
				((TextView)findViewById(R.id.TVGenderless)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.LLGender)).setVisibility(View.GONE);
			}
			
			final int hatchCounter = c.getInt(c.getColumnIndex("hatch_counter"));
			// Egg cycles are shown only when positive, with the step count being cycles times 255;
			// for example, 20 cycles show 5100 steps. A zero or negative counter leaves the field
			// untouched.
			if (hatchCounter > 0)
			{
				final int minimumSteps = (hatchCounter*255);
				((TextView)findViewById(R.id.TVEggCycles)).setText( hatchCounter+" "+String.format(getString(R.string.minimum_steps), minimumSteps) );
			}
			
			((TextView)findViewById(R.id.TVName)).setText(this.pokemonName);
			((TextView)findViewById(R.id.TVNumber)).setText( getString(R.string.national_no)+" "+String.format("%03d", Integer.parseInt(pokedexNumber)));
			((TextView)findViewById(R.id.TVSpecies)).setText( c.getString(c.getColumnIndex("genus"))+" "+getString(R.string.pokemon));			 
			((TextView)findViewById(R.id.TVHeight)).setText(AppTools.formatPokemonHeight(pokemonHeight));
			((TextView)findViewById(R.id.TVWeight)).setText(AppTools.formatPokemonWeight(pokemonWeight));
			((TextView)findViewById(R.id.TVBaseExp)).setText(c.getString(c.getColumnIndex("base_experience")));
			((TextView)findViewById(R.id.TVCaptureRate)).setText(c.getString(c.getColumnIndex("capture_rate")));
			((TextView)findViewById(R.id.TVBaseHappiness)).setText(c.getString(c.getColumnIndex("base_happiness")));
			((TextView)findViewById(R.id.TVGrowthRate)).setText(c.getString(c.getColumnIndex("growth_rate")));
			// Fills the type layout and returns the type text kept for the damage-taken toasts, so
			// this call has to come before loadDamageTaken.
			this.pokemonType = AppTools.loadPokemonType(this.pokemonID, this.db, (LinearLayout)findViewById(R.id.LLType));	

			// Each loader queries on its own. loadEvolutions and loadForms add clickable rows that
			// start a new instance of this activity for another ID.
			loadStats();
			loadAbilities();
			loadDamageTaken();
			loadEggGroups();
			loadEvolutions();
			loadForms();
			loadLocations();
			updateFavoriteButton();
			
			//Image pager (main and shiny pictures)
			List<String> listImages = new ArrayList<String>();
			// The file name is the dex number, plus "-" and the form identifier when one is set;
			// number 25 with form "x" gives "25-x.png". The main path is always listed, while the
			// shiny path is added only when that asset exists.
			final String fileName = pokedexNumber+((this.formIdentifier!=null && !this.formIdentifier.equals("")) ? "-"+this.formIdentifier : "")+".png";			
			listImages.add(Pokemon.POKEMON_MAIN_IMG_DIR+fileName);
			if (FileTools.assetExists(this, Pokemon.POKEMON_SHINY_IMG_DIR+fileName)) listImages.add(Pokemon.POKEMON_SHINY_IMG_DIR+fileName);			
			setupViewPagerImages(listImages);
		}
		c.close();
	}
	
	private void updateFavoriteButton()
	{
		// Shows the unfavorite icon while the ID is stored as a favorite, so the icon matches the
		// action a tap will perform.
		ImageButton button = (ImageButton)findViewById(R.id.BTFavorite);
		button.setImageResource( this.pf.isFavorite(this.pokemonID) ? R.drawable.icon_unfavorite : R.drawable.icon_favorite);
	}
	
	/**
	 * Resets every dot to the unselected drawable and then marks one. The dots are created one per
	 * image, so a pager position is also a valid child index.
	 */
	private void setSelectedImage(int selected)
	{
		LinearLayout llImageNav = (LinearLayout)findViewById(R.id.LLImageNav);
		for (int i=0; i<llImageNav.getChildCount(); i++) ((ImageView)llImageNav.getChildAt(i)).setImageResource(R.drawable.image_nav);
		((ImageView)llImageNav.getChildAt(selected)).setImageResource(R.drawable.image_nav_selected);
	}
	
	private void setupViewPagerImages(final List<String> listImages)
	{
		final LinearLayout llImageNav = (LinearLayout)findViewById(R.id.LLImageNav);
		// The same layout params serve both the dots added here and the page views the adapter
		// adds to the pager.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Adds one dot per image. The dot row is made visible only when there are at least two
		// images to swipe between.
		for (int i=0; i<listImages.size(); i++) llImageNav.addView(new ImageView(this), params);
		if (llImageNav.getChildCount() > 1) llImageNav.setVisibility(View.VISIBLE);

		ViewPager viewPager = (ViewPager)findViewById(R.id.ViewPager);
		// Only page selection is handled: it moves the highlighted dot to the new page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) { setSelectedImage(position); }				
		});

		viewPager.setAdapter( new PagerAdapter()
		{
			@Override
			public boolean isViewFromObject(View v, Object obj) { return v == obj; }
			@Override
			public int getCount() { return listImages.size(); } 
			@Override
			public void destroyItem(ViewGroup container, int position, Object obj) { container.removeView((View)obj); }
			@Override
			public CharSequence getPageTitle(int position) { return null; }			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {			
				View v = LayoutInflater.from(PokemonDetail.this).inflate(R.layout.pokedex_detail_image, null);
				final AssetImageView imageView = (AssetImageView)v.findViewById(R.id.AIVPicture);
				// Each page is inflated fresh and given its asset path along with the large
				// unknown drawable resource.
				imageView.setImagePath(listImages.get(position), R.drawable.unknown_large);
				container.addView(v, params);
				return v;
			}
		});

		// Marks the dot for the starting page right away, because the listener only reacts to
		// later page changes.
		setSelectedImage(viewPager.getCurrentItem());
	}

	private void loadDamageTaken()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout llDamageTaken = (LinearLayout)findViewById(R.id.LLDamageTaken);
		LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// For every attacking type except the two excluded identifiers, the subquery combines its
		// factors against this entry's types. With two target types, it multiplies max and min and
		// divides by 100, so 200 and 50 give 10000/100 = 100. With one type, it returns that
		// factor as it is. Rows come in type_id order.
		Cursor c = this.db.rawQuery( "select t.name, t.identifier, (" +
				"	select case when count(*) > 1 then (max(damage_factor)*min(damage_factor))/100 else damage_factor end " +
				"	from type_efficacy " +
				"	where damage_type_id = t.type_id and target_type_id in ( " +
				"		select type_id from pokemon_types where pokemon_id = ?" +
				"	)) as total_damage " +
				"from types as t where t.identifier not in ('unknown', 'shadow') order by t.type_id", new String[]{this.pokemonID});

		String typeName;
		ContentValues damageTakenData;

		while (c.moveToNext())
		{
			View v = inflater.inflate(R.layout.damage_taken_cell, null);			
			// Holds the type's display name from the name column. Its first three characters
			// become the cell label, while the toast uses the full name.
			typeName = c.getString(c.getColumnIndex("name"));
			
			final int totalDamage = c.getInt(c.getColumnIndex("total_damage"));
			TextView txtV = AppTools.createTextViewType(
			this,
			typeName.substring(0, 3),
			c.getString(c.getColumnIndex("identifier")),
			null);
			txtV.setLayoutParams(rlParams);
			((RelativeLayout)v.findViewById(R.id.RLType)).addView(txtV);		

			// AppTools maps the combined factor to the cell's text, background color, text color
			// and the effectiveness wording used in the toast.
			damageTakenData = AppTools.getDamageTakenData(this, totalDamage);		
			
			txtV = (TextView)v.findViewById(R.id.TVValue);
			txtV.setText(damageTakenData.getAsString("text"));
			txtV.setBackgroundColor( damageTakenData.getAsInteger("bgColor") );
			txtV.setTextColor( damageTakenData.getAsInteger("textColor") );
			
			// The text is captured per row as a final string, so each cell's click listener shows
			// its own matchup: attacking type, this entry's type text and the effectiveness.
			final String toastText = typeName+" -> "+this.pokemonType+" = "+damageTakenData.getAsString("effectiveness");
			v.setClickable(true);
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) { AppTools.showToast(PokemonDetail.this, toastText); }					
			});			
			llDamageTaken.addView(v);
		}
		c.close();
	}

	private void loadEggGroups()
	{
		String eggGroups = "";
		// Names are joined with ", " in query order. A species with no egg groups leaves the field
		// empty.
		Cursor c = this.db.rawQuery("select eg.name from pokemon_egg_groups as peg inner join egg_groups as eg using(egg_group_id) where peg.pokemon_species_id = ?",new String[]{this.pokemonSpeciesID});
		while (c.moveToNext())
		{
			if (eggGroups != "") eggGroups += ", ";
			eggGroups += c.getString(c.getColumnIndex("name"));
		}
		c.close();
		TextView tvEggGroups = (TextView)findViewById(R.id.TVEggGroups);
		tvEggGroups.setText(eggGroups);
	}

	private void loadStats()
	{
		int totalValue = 0;
		final LayoutInflater inflater = LayoutInflater.from(this);
		final LinearLayout llStats = (LinearLayout)findViewById(R.id.LLStats);
		llStats.removeAllViews();
		// Adds one stat row per pokemon_stats row. The container is cleared first, so only these
		// rows and the total row remain in it.
		final Cursor c = this.db.rawQuery("select s.short_name, ps.base_value from pokemon_stats as ps inner join stats as s using(stat_id) where ps.pokemon_id = ?", 
				new String[]{this.pokemonID});
		final String min = getString(R.string.min);
		final String max = getString(R.string.max);
		while(c.moveToNext())
		{
			int value;
			String minValue = "0";
			String maxValue = "0";
			final View v = inflater.inflate(R.layout.pokemon_stat, null);
			value = c.getInt(c.getColumnIndex("base_value"));
			((ProgressBar)v.findViewById(R.id.PBStat)).setProgress((int)(value / STAT_PROGRESS_DIVIDER * 100));

			totalValue += value;
			final String shortName = c.getString(c.getColumnIndex("short_name"));
			// StatCalculator holds the nature multiplier as static state, so it is set right
			// before each calculation. HP uses 1.0 for both bounds; other stats use 0.9 for the
			// minimum and 1.1 for the maximum. Every call passes 100 as the last argument. The
			// middle arguments are 0 and 0 for the minimum and 31 and 255 for the maximum.
			if (shortName.equals("HP"))
			{
				StatCalculator.setNatureValue(1f);
				minValue = String.valueOf(StatCalculator.calculateHP(value, 0, 0, 100));
				maxValue = String.valueOf(StatCalculator.calculateHP(value, StatCalculator.MAX_IV, StatCalculator.MAX_EV, 100));
			}
			else
			{
				StatCalculator.setNatureValue(0.9f);
				minValue = String.valueOf(StatCalculator.calculate(value, 0, 0, 100));
				StatCalculator.setNatureValue(1.1f);
				maxValue = String.valueOf(StatCalculator.calculate(value, StatCalculator.MAX_IV, StatCalculator.MAX_EV, 100));
			}
			((TextView)v.findViewById(R.id.TVName)).setText(shortName);
			((TextView)v.findViewById(R.id.TVValue)).setText(String.valueOf(value));
			((TextView)v.findViewById(R.id.TVMin)).setText(minValue);
			((TextView)v.findViewById(R.id.TVMax)).setText(maxValue);			
			llStats.addView(v);
		}

		//Total View		
		final View v = inflater.inflate(R.layout.pokemon_stat, null);
		((ProgressBar)v.findViewById(R.id.PBStat)).setProgress((int)(totalValue / (STAT_PROGRESS_DIVIDER*c.getCount()) * 100));
		c.close();
		((TextView)v.findViewById(R.id.TVName)).setText(getString(R.string.total));
		TextView txtField = (TextView)v.findViewById(R.id.TVValue);
		txtField.setText(String.valueOf(totalValue));
		txtField.setTypeface(txtField.getTypeface(), Typeface.BOLD);
		
		txtField = (TextView)v.findViewById(R.id.TVMin);
		// The total row puts the min and max headings where the per-stat rows show numbers, and
		// all three of its fields are bold.
		txtField.setText(min);
		txtField.setTypeface(txtField.getTypeface(), Typeface.BOLD);
		
		txtField = (TextView)v.findViewById(R.id.TVMax);
		txtField.setText(max);
		txtField.setTypeface(txtField.getTypeface(), Typeface.BOLD);			
		llStats.addView(v);
	}

	private void loadAbilities()
	{
		String abilities = "";
		// The SQL appends " (Hidden)" to hidden abilities. The names are then joined with ", " in
		// query order.
		Cursor c = this.db.rawQuery("select (case when pa.is_hidden then a.name || ' (Hidden)' else a.name end) as name from pokemon_abilities as pa inner join abilities as a using(ability_id) where pa.pokemon_id = ?",
				new String[]{this.pokemonID});
		while (c.moveToNext())
		{		
			if (abilities != "") abilities += ", ";
			abilities += c.getString(c.getColumnIndex("name"));
		}		
		c.close();
		TextView tvAbilities = (TextView)findViewById(R.id.TVAbilities);
		tvAbilities.setText(abilities);
	}

	public void loadForms()
	{	
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout llForms = (LinearLayout)findViewById(R.id.LLForms);		
		// Lists the default forms of this species from the national dex, along with the mega stone
		// name where the form has one. The left join keeps forms without a stone, with a null
		// value.
		Cursor c = this.db.rawQuery(
				"select pf.form_identifier, pf.name, p.pokemon_id, pdn.pokedex_number, i.name as mega_stone "+
				"from pokemon_forms as pf " +
				"inner join pokemon as p using(pokemon_id) " +
				"inner join pokemon_species as ps using(pokemon_species_id) " +
				"inner join pokemon_dex_numbers as pdn using(pokemon_species_id) "+
				"inner join pokedex as pd using(pokedex_id)" +
				"left join items as i on i.item_id = pf.mega_stone_item_id "+
				"where pd.identifier = 'national' and pf.is_default and ps.pokemon_species_id = ?",				
				new String[]{this.pokemonSpeciesID});

		int counter = 0;
		while (c.moveToNext())
		{
			try
			{
				View v = inflater.inflate(R.layout.pokemon_forms_list_item, null);
				final String pokemonName = c.getString(c.getColumnIndex("name"));
				final String id = c.getString(c.getColumnIndex("pokemon_id"));
				final String formIdentifier = c.getString(c.getColumnIndex("form_identifier"));
				// The current form is matched by display name, so the row equal to pokemonName is
				// highlighted. Every other row opens a new detail screen with its own ID and form
				// identifier.
				if (!pokemonName.equals(this.pokemonName))
				{
					v.setBackgroundResource(R.color.list_item);
					v.setClickable(true);		

					v.setOnClickListener( new View.OnClickListener()
					{
						public void onClick(View v) 
						{				
							Intent intent = new Intent(PokemonDetail.this, PokemonDetail.class);
							intent.putExtra("pokemon_id", id);
							intent.putExtra("form_identifier", formIdentifier);
							startActivity(intent);
						}
					});
				}
				else v.setBackgroundResource(R.drawable.list_item_selected);

				final String fileName = c.getString(c.getColumnIndex("pokedex_number"))+"-"+c.getString(c.getColumnIndex("form_identifier"))+".png";
				final String pathName = Pokemon.POKEMON_MAIN_IMG_DIR+fileName;
				// Only forms that have a main image named number-identifier.png are listed and
				// counted; the others are skipped without notice.
				if (FileTools.assetExists(this, pathName))
				{
					((TextView)v.findViewById(R.id.TVTitle)).setText(pokemonName);
					String megaStone = c.getString(c.getColumnIndex("mega_stone"));
					if (megaStone != null && !megaStone.equals(""))
					{
						TextView tvMegaStone = (TextView)v.findViewById(R.id.TVMegaStone);
						tvMegaStone.setVisibility(View.VISIBLE);
						tvMegaStone.setText( getString(R.string.mega_stone)+" "+megaStone );
					}
					InputStream is = getAssets().open(pathName);
					((ImageView)v.findViewById(R.id.IVPicture)).setImageDrawable(Drawable.createFromStream(is, null));				
					is.close();
					llForms.addView(v);
					counter++;
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		c.close();
		// The forms box is shown only when at least one form row was added.
		if (counter > 0) ((LinearLayout)findViewById(R.id.LLFormsBox)).setVisibility(View.VISIBLE);
	}

	public void loadEvolutions()
	{
		View v;
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout llEvolutions = (LinearLayout)findViewById(R.id.LLEvolutions);
		// Returns one row per species in the chain for each evolution method, ordered by position.
		// A species reachable in several ways appears once per method, and the left joins keep
		// species with no evolution data, with null method columns.
		Cursor c = this.db.rawQuery( "select p.pokemon_id, ps.name, et.identifier, pe.time_of_day, pe.known_move_id, pe.minimum_level, pe.known_move_type_id, "+
								      "pe.party_pokemon_species_id, pe.minimum_happiness, pe.trigger_item_id, pdn.pokedex_number, ps.is_baby, pe.location_id, "+
								      "pe.minimum_affection, pe.minimum_beauty, pe.held_item_id "+
				 				     "from pokemon_species as ps "+
								     "left join pokemon_evolution as pe using(pokemon_species_id) "+
				 				     "left join evolution_trigger as et using(evolution_trigger_id) " +
				 				     "inner join pokemon_dex_numbers as pdn using(pokemon_species_id) " +
				 				     "inner join pokedex as pd using(pokedex_id) "+
								     "inner join pokemon as p on p.pokemon_species_id = ps.pokemon_species_id and p.is_default "+
								     "where pd.identifier = 'national' and ps.evolution_chain_id = ? "+
			 				         "order by ps.position", new String[]{this.evolutionChainID});		
		TextView tvDescription;
		List<String> descriptionList = new ArrayList<String>();

		// A single row means the chain holds only this species, so the no-evolution message is
		// shown instead.
		if (c.getCount() > 1)
		{			
			String path;
			while (c.moveToNext())
			{
				try
				{
					v = inflater.inflate(R.layout.pokemon_list_item, null);
					tvDescription = (TextView)v.findViewById(R.id.TVDescription);
					final int id = c.getInt(c.getColumnIndex("pokemon_id"));					
					// The current entry is highlighted. Other entries open a new detail screen
					// with only the ID, with no form identifier passed.
					if (Integer.parseInt(this.pokemonID) != id)
					{
						v.setBackgroundResource(R.color.list_item);
						v.setClickable(true);			
						v.setOnClickListener( new View.OnClickListener()
						{
							public void onClick(View v) 
							{							
								Intent intent = new Intent(getApplicationContext(), PokemonDetail.class);
								intent.putExtra("pokemon_id", String.valueOf(id));
								startActivity(intent);
							}
						});
					}
					else v.setBackgroundResource(R.drawable.list_item_selected); 

					descriptionList.clear();
					//Evolution description creation.
					int index = c.getColumnIndex("identifier");
					
					// A non-null trigger identifier means the row describes how this species
					// evolves. Each condition adds one phrase, and only when its value is positive
					// or non-empty.
					if (!c.isNull(index))
					{
						int minimumLevel = c.getInt(c.getColumnIndex("minimum_level"));
						if (minimumLevel > 0) descriptionList.add(getString(R.string.level)+" "+String.valueOf(minimumLevel));
						int minimumHappiness = c.getInt(c.getColumnIndex("minimum_happiness"));
						if (minimumHappiness > 0) descriptionList.add( getString(R.string.happiness) );
						int minimumAffection = c.getInt(c.getColumnIndex("minimum_affection")); 
						if (minimumAffection > 0) descriptionList.add(minimumAffection+" "+ getString(R.string.affection_in_pokemon_amie));
						int minimumBeauty = c.getInt(c.getColumnIndex("minimum_beauty"));
						if (minimumBeauty > 0) descriptionList.add(minimumBeauty+" "+ getString(R.string.beauty));

						String timeOfDay = c.getString(c.getColumnIndex("time_of_day"));
						// The time of day is capitalised and suffixed, so "night" becomes
						// "Nighttime".
						if (timeOfDay != null && !timeOfDay.equals("")) descriptionList.add(Character.toUpperCase(timeOfDay.charAt(0))+timeOfDay.substring(1)+"time");					

						//Known move
						Cursor c2;						
						int knownMoveID = c.getInt(c.getColumnIndex("known_move_id"));						
						if (knownMoveID > 0)							
						{
							// These lookups put the numeric ID straight into the SQL text. When no
							// row is found, no phrase is added.
							c2 = this.db.rawQuery("select name from moves where move_id = "+knownMoveID, null);
							if (c2.moveToFirst()) descriptionList.add( String.format(getString(R.string.after_learned), c2.getString(c2.getColumnIndex("name"))) );
							c2.close();
						}

						//Known move of a given type
						int knownMoveTypeID = c.getInt(c.getColumnIndex("known_move_type_id"));
						if (knownMoveTypeID > 0)
						{
							c2 = this.db.rawQuery("select name from types where type_id = "+knownMoveTypeID, null);
							if (c2.moveToFirst()) descriptionList.add( String.format(getString(R.string.knowing_move), c2.getString(c2.getColumnIndex("name"))) );
							c2.close();
						}					

						int locationID = c.getInt(c.getColumnIndex("location_id"));
						if (locationID > 0)
						{
							c2 = this.db.rawQuery("select (l.name || ' ('|| r.name ||')') as name from locations as l inner join regions as r using(region_id) where l.location_id = "+locationID, null);
							if (c2.moveToFirst())
							{
								String locationName = c2.getString(c2.getColumnIndex("name"));
								descriptionList.add( getString(R.string.around)+" "+locationName );
							}
							c2.close();
						}

						//Level up with a pokemon in the party
						int partyPokemonSpeciesID = c.getInt(c.getColumnIndex("party_pokemon_species_id"));
						if (partyPokemonSpeciesID > 0)
						{
							c2 = this.db.rawQuery("select name from pokemon_species where pokemon_species_id = "+partyPokemonSpeciesID, null);
							if (c2.moveToFirst()) descriptionList.add( String.format(getString(R.string.level_up_with_in_party), c2.getString(c2.getColumnIndex("name"))) );
							c2.close();
						}

						// Reads the trigger identifier again from the column checked above, so it
						// is non-null here.
						String eTriggerIdentifier = c.getString(index);
						if (eTriggerIdentifier.equals("trade")) descriptionList.add( getString(R.string.trade) );

						int heldItemID = c.getInt(c.getColumnIndex("held_item_id"));
						//Evolves while holding an item
						if (heldItemID > 0)
						{
							c2 = this.db.rawQuery("select name from items where item_id = "+heldItemID, null);
							if (c2.moveToFirst()) descriptionList.add(getString(R.string.hold)+" "+c2.getString(c2.getColumnIndex("name")));
							c2.close();
						}

						//Use item
						if (eTriggerIdentifier.equals("use-item"))
						{
							c2 = this.db.rawQuery("select name from items where item_id = ?", new String[]{c.getString(c.getColumnIndex("trigger_item_id"))});
							if (c2.moveToFirst()) descriptionList.add(getString(R.string.use)+" "+c2.getString(c2.getColumnIndex("name")));
							c2.close();
						}
						if (eTriggerIdentifier.equals("shed")) descriptionList.add(getString(R.string.empty_spot_party_pokeball_bag)); //Shedinja's evolution trigger
					}
					else
					{
						// Rows with no evolution data are labelled baby or basic according to
						// is_baby, and drawn in the field-value color.
						descriptionList.add( getString((c.getInt(c.getColumnIndex("is_baby")) == 1) ? R.string.baby_form : R.string.basic_form) );					
						tvDescription.setTextColor(getResources().getColor(R.color.field_value));
					}

					final String description = StringUtils.join(descriptionList, ", ");
					
					// Views are tagged with the pokemon ID through setId. A later row for an ID
					// already shown appends its description to that view after ", " instead of
					// adding a second entry.
					Boolean found = false;
					for (int i=0; i<llEvolutions.getChildCount(); i++)
					{
						View child = llEvolutions.getChildAt(i);
						if (child.getId() == id)
						{
							TextView txtV = (TextView)child.findViewById(R.id.TVDescription);
							final String currentDescription = txtV.getText().toString();
							txtV.setText((!currentDescription.equals("")) ? currentDescription+", "+description : description);
							found = true;
						}
					}

					if (!found)
					{
						// Evolution images always use the plain dex-number file. A missing asset
						// throws, and the catch then skips that entry.
						path = Pokemon.POKEMON_MAIN_IMG_DIR+c.getString(c.getColumnIndex("pokedex_number"))+".png"; 
						InputStream is = getAssets().open(path);
						((AssetImageView)v.findViewById(R.id.AIVPicture)).setImageDrawable(Drawable.createFromStream(is, null));
						is.close();
						((TextView)v.findViewById(R.id.TVName)).setText(c.getString(c.getColumnIndex("name")));
						tvDescription.setText(StringUtils.join(descriptionList, ", "));
						// This ID is the key that the duplicate search above matches on.
						v.setId(id);
						llEvolutions.addView(v);
					}						
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			TextView tvNoEvolution = (TextView)findViewById(R.id.TVNoEvolution);
			tvNoEvolution.setVisibility(View.VISIBLE);
		}
		c.close();
	}

	public void loadLocations()
	{
		// Selects distinct location and version pairs and skips rows without a version. Building
		// the views is handed to AppTools, which receives the cursor and the database.
		Cursor c = this.db.rawQuery("select distinct l.name as location, pl.version_id "+
				"from pokemon_location as pl "+
				"inner join locations as l using(location_id) "+
				"where pl.version_id is not null and pl.pokemon_id = ?",
				new String[]{this.pokemonID});
		if (c.getCount() > 0)
		{
			LinearLayout llLocations = (LinearLayout)findViewById(R.id.LLLocations);
			AppTools.createLocationViews(llLocations, c, this.db);
		}
		else
		{
			TextView tvNoLocation = (TextView)findViewById(R.id.TVNoLocation);
			tvNoLocation.setVisibility(View.VISIBLE);
			c.close();
		}
	}
	
	public void onBTShowMoves(View v)
	{
		String basePokemonID = null;
		// When a form is shown, the moves screen also gets the lowest default pokemon ID of the
		// species as base_pokemon_id. For a default entry that extra is null.
		if (this.formIdentifier != null && !this.formIdentifier.equals(""))
		{
			Cursor c = this.db.rawQuery("select pokemon_id from pokemon where pokemon_species_id = ? and is_default order by pokemon_id limit 1", 
					new String[]{this.pokemonSpeciesID});
			if (c.moveToFirst()) basePokemonID = c.getString(0);
			c.close();
		}
		Intent intent = new Intent(this, PokemonMoves.class);
		intent.putExtra("name", this.pokemonName);
		intent.putExtra("base_pokemon_id", basePokemonID);
		intent.putExtra("pokemon_id", this.pokemonID);
		startActivity(intent);
	}

	public void onBTFavoriteClick(View v)
	{		
		String msg;
		
		// Flips the stored flag, formats the message with the current name, shows it as a toast
		// and refreshes the button icon to the new state.
		if (this.pf.isFavorite(this.pokemonID))
		{
			msg = getString(R.string.removed_from_favorites);
			this.pf.save(this.pokemonID, false);
		}
		else
		{
			msg = getString(R.string.added_to_favorites);
			this.pf.save(this.pokemonID, true);
		}
		
		msg = String.format(msg, this.pokemonName);
		AppTools.showToast(this, msg);		
		updateFavoriteButton();
	}

	public void onBTBackClick(View v)
	{
		// Closes this screen and returns to the activity that started it.
		finish();
	}	
}
