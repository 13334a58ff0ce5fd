/*
 * Hosts five calculator tabs and gives them one database handle, the default preferences and a
 * cached list of Pokémon rows through getters and helper methods. onCreate shows ads unless the
 * pro check passes, opens the database, builds the tabs and reopens the last tab the user chose.
 * loadPokemon fills the cache, and the find methods only search that cache, so they return null
 * until it has run. A Pokémon picked in another activity comes back through onActivityResult and
 * goes to the one listener registered with setOnSelectPokemonListener.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.database.SQLiteTools;
import com.pelmerio.util.AdsBuilder;
import com.pelmerio.util.AppTools;
import com.pelmerio.util.StatCalculator;
import com.pelmerio.widget.TabLayout;
import com.pelmerio.widget.TabLayout.Tab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tools extends Activity
{	
	/**
	 * onActivityResult acts only on this request code and ignores every other code.
	 */
	public static final int SELECT_POKEMON_REQUEST_CODE = 1;
		
	/**
	 * Only one listener is held, so each call to setOnSelectPokemonListener replaces the last one,
	 * and a result that arrives while it is null is dropped.
	 */
	private OnSelectPokemonListener onSelectPokemonListener;
	private SharedPreferences preferences;
	private SQLiteDatabase db;
	/**
	 * Filled once by loadPokemon and then shared by the find methods and every PokemonAdapter
	 * built from it.
	 */
	private ArrayList<PokemonData> pokemonList = new ArrayList<PokemonData>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools);
        
        if(!MainActivity.isProVersion(this)) {
        	new AdsBuilder(this, R.id.LLAdMob, getString(R.string.admob_unit_id)).load();
        }
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        db = SQLiteHelper.getDatabase(this);
        
        TabLayout tLayout = (TabLayout) findViewById(R.id.TabLayout);
    	// The order of the tabs fixes their positions, and default_tab_tools stores those
    	// positions, so reordering tabs changes which tab is restored.
    	tLayout.addTab(new Tab(getString(R.string.stat_calculator), new TabStatCalculator().setActivity(this)));
    	tLayout.addTab(new Tab(getString(R.string.iv_calculator), new TabIVCalculator().setActivity(this)));
    	tLayout.addTab(new Tab(getString(R.string.catch_rate_calculator), new TabCatchRateCalculator().setActivity(this)));
    	tLayout.addTab(new Tab(getString(R.string.team_builder), new TabTeamBuilder().setActivity(this)));
    	tLayout.addTab(new Tab(getString(R.string.natures), new TabNatures().setActivity(this)));
    	tLayout.setViewPager((ViewPager) findViewById(R.id.ViewPager));
    	
    	tLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
			@Override
			public void onPageSelected(int position) {
				// Saves each newly selected position so the next onCreate can open on it. commit
				// writes synchronously.
				preferences.edit().putInt("default_tab_tools", position).commit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
    	
    	// Falls back to position 0, the stat calculator, when no tab has been saved yet.
    	tLayout.setCurrentPosition(preferences.getInt("default_tab_tools", 0));
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case SELECT_POKEMON_REQUEST_CODE:
				// Cancelled or failed results never reach the listener, so it only receives data
				// that came with RESULT_OK.
				if(resultCode == Activity.RESULT_OK) {
					if(onSelectPokemonListener != null)
						onSelectPokemonListener.onSelectPokemon(data);
				}
				break;
		}
	}
	
	public SQLiteDatabase getDBInstance() { return db; }
	
	public SharedPreferences getPreferences() { return preferences; }
	
	public void setOnSelectPokemonListener(OnSelectPokemonListener listener) {
		onSelectPokemonListener = listener;
	}
    
    public void loadPokemon(AutoCompleteTextView actv)
	{
    	// The query runs only while the cache is empty, so later calls reuse the rows. If the
    	// query returns no rows, it runs again on the next call.
    	if(pokemonList.size() == 0)
    	{
    		// Each row is a pokemon joined to its species and national dex number. Form data is
    		// attached only for default forms whose pokemon_id is above the highest species id.
    		// The displayed name is the form name when one exists, otherwise the species name, and
    		// rows are sorted by species name.
    		Cursor cursor = db.rawQuery("select p.pokemon_id, p.weight," +
    				" ps.capture_rate, pdn.pokedex_number, pf.form_identifier," +
    				" (case when pf.name is not null then pf.name else ps.name end)" +
    				" as name from pokemon_species as ps" +
    				" inner join pokemon_dex_numbers as pdn using(pokemon_species_id)" +
    		        " inner join pokedex as pd on pd.pokedex_id = pdn.pokedex_id" +
    		        " and pd.identifier = 'national' inner join pokemon as p" +
    				" on p.pokemon_species_id = ps.pokemon_species_id" +
    		        " left join pokemon_forms as pf on pf.pokemon_id = p.pokemon_id and pf.is_default" +
    				" and pf.pokemon_id > (select max(pokemon_species_id) from pokemon_species)" +
    		        " order by ps.name", null);
    		
    		while(cursor.moveToNext())
    		{
    			PokemonData pokemon = new PokemonData();
    			
    			pokemon.id = cursor.getString(cursor.getColumnIndex("pokemon_id"));
    			pokemon.formIdentifier = cursor.getString(cursor.getColumnIndex("form_identifier"));
    			
    			// A missing form becomes "" so that getIconPath and getArtworkPath can call equals
    			// on it without a null check.
    			if(pokemon.formIdentifier == null)
    				pokemon.formIdentifier = "";
    			
    			pokemon.name = cursor.getString(cursor.getColumnIndex("name"));
    			pokemon.weight = cursor.getInt(cursor.getColumnIndex("weight"));
    			pokemon.captureRate = cursor.getInt(cursor.getColumnIndex("capture_rate"));
    			pokemon.nationalNo = cursor.getString(cursor.getColumnIndex("pokedex_number"));
    			
    			pokemonList.add(pokemon);
    		}
    		
    		cursor.close();
    	}
    	
    	// With a null view this call only fills the cache.
    	if(actv != null) {
    		PokemonAdapter adapter = new PokemonAdapter(this, R.layout.auto_complete_text_view, pokemonList);
    		actv.setAdapter(adapter);
    	}
	}
    
    public ArrayList<HashMap<String, String>> loadNatures(Spinner spinner)
	{
		// escaped for use inside an SQL string literal
		String neutralText = getString(R.string.neutral).replace("'", "''");
		// A nature whose increased and decreased stat are the same gets the neutral text as its
		// description. Any other nature gets text such as "X+ / Y-". Sorting on the description
		// puts neutral natures last, and the rest follow in order of increased_stat_id.
		String query = "select n.name, n.decreased_stat_id, n.increased_stat_id," +
				" si.short_name as increased_stat, sd.short_name as decreased_stat," +
				" (case when n.decreased_stat_id = n.increased_stat_id then '" + neutralText + "'" +
				" else si.short_name || '+' || ' / ' || sd.short_name || '-' end) as description" +
				" from natures as n inner join stats as sd on sd.stat_id = n.decreased_stat_id" +
				" inner join stats as si on si.stat_id = n.increased_stat_id" +
				" order by (case when description = '" + neutralText + "' then 1 else 0 end), n.increased_stat_id";
		ArrayList<HashMap<String, String>> listViewItems = SQLiteTools.query(query, db);
		
		if(spinner != null)
		{
			// The adapter also listens for selections, so the radio button in the dropdown follows
			// the spinner's current choice.
			NatureAdapter adapter = new NatureAdapter(listViewItems);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(adapter);
		}
		
		return listViewItems;
	}
    
    public PokemonData findPokemonDataByName(String name)
    {
    	if(name != null)
    	{
    		// Matching ignores case and surrounding spaces on both sides. Because the list is in
    		// name order, a duplicate name returns its first entry.
    		name = name.toLowerCase().trim();
    		
    		for(PokemonData pokemon : pokemonList)
        	{
    			String p_name = pokemon.name.toLowerCase().trim();
        		if(p_name.equals(name))
        			return pokemon;
        	}
    	}
    	
    	return null;
    }
    
    public PokemonData findPokemonDataByID(String id)
    {
    	if(id != null)
    	{
    		for(PokemonData pokemon : pokemonList)
        	{
        		// Unlike the name search, this is an exact, case-sensitive comparison.
        		if(pokemon.id.equals(id))
        			return pokemon;
        	}
    	}
    	
    	return null;
    }
    
    /**
     * Null, non-numeric or out-of-int-range text becomes 0 before clamping. For example, with min
     * 1 and max 100, "abc" gives 1 and "150" gives 100.
     */
    public int parseInt(String value, int min, int max)
    {
    	int result = 0;
    	
    	try {
			result = Integer.parseInt(value, 10);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    	
    	return Math.max(min, Math.min(max, result));
    }
    
    /**
     * Tries every IV from 0 to MAX_IV against the observed stat. The first loop finds the lowest
     * matching IV and the second finds the highest. If IVs 10 to 12 all produce statValue, the
     * result is "10-12". IVs between the two ends are not checked on their own.
     */
    public String calculateIVs(int baseStat, int level, int ev, int statValue, Boolean isHP)
    {
    	int min_IV = -1;
    	int max_IV = -1;
    	
    	for(int IV = 0; IV <= StatCalculator.MAX_IV; IV++)
		{
			if((isHP ? StatCalculator.calculateHP(baseStat, IV, ev, level) :
    			StatCalculator.calculate(baseStat, IV, ev, level)) == statValue)
			{
				min_IV = IV;
				break;	
			}
		}
    	
    	for(int IV = StatCalculator.MAX_IV; IV >= 0; IV--)
		{
    		if((isHP ? StatCalculator.calculateHP(baseStat, IV, ev, level) : 
    			StatCalculator.calculate(baseStat, IV, ev, level)) == statValue)
			{
				max_IV = IV;
				break;	
			}
		}
    	
    	// Both values stay -1 only when no IV reproduces statValue, which gives the invalid-value
    	// text.
    	if(min_IV != -1 && max_IV != -1)
    		return min_IV + "-" + max_IV;
    	
    	return "Invalid Value";
    }
    
    /**
     * Declared as an inner class so that its queries can reach Tools.this as the Context for
     * SQLiteHelper.
     */
    public class PokemonData
	{
		public String id, formIdentifier, name, nationalNo;
		public int weight, captureRate;
		
		public boolean containsType(String typeIdentifier)
		{
			boolean containsType = false;
			
			// Gets a database from SQLiteHelper for each call and closes it once the count has
			// been read.
			SQLiteDatabase db = SQLiteHelper.getDatabase(Tools.this);
			Cursor cursor = db.rawQuery("select count(*) from pokemon_types as pt" +
					" inner join types as t using(type_id) where pt.pokemon_id = ?" +
					" and t.identifier = ? order by pt.slot",
					new String[] { id, typeIdentifier });
			
    		// count(*) always returns one row, so a count above zero means the pokemon has that
    		// type in some slot.
    		if(cursor.moveToFirst())
    			containsType = (cursor.getInt(0) > 0);
    		
    		cursor.close();
    		db.close();
			
			return containsType;
		}
		
		/**
		 * Returns 0 when this pokemon has no row for statId.
		 */
		private int getStatBaseValue(String statId)
		{
			int baseValue = 0;
			
			SQLiteDatabase db = SQLiteHelper.getDatabase(Tools.this);
			Cursor cursor = db.rawQuery("select base_value from pokemon_stats where stat_id = ? and pokemon_id = ?",
					new String[] { statId, id });
			if(cursor.moveToFirst()) {
				baseValue = cursor.getInt(cursor.getColumnIndex("base_value"));
			}
			cursor.close();
			db.close();
			
			return baseValue;
		}
		
		public int getBaseHP() {
			return getStatBaseValue("1");
		}
		
		/**
		 * Builds the directory, then nationalNo, then "-" and the form when one is set, then
		 * ".png". For example, nationalNo "25" with form "x" gives "25-x.png", and with form "" it
		 * gives "25.png".
		 */
		public String getIconPath() {
			return Pokemon.POKEMON_MAIN_IMG_DIR + nationalNo +
					(!formIdentifier.equals("") ? "-" + formIdentifier : "") + ".png";
		}
		
		/**
		 * Builds exactly the same path as getIconPath.
		 */
		public String getArtworkPath() {
			return Pokemon.POKEMON_MAIN_IMG_DIR + nationalNo + (!formIdentifier.equals("") ? "-" + formIdentifier : "") + ".png";
		}
		
		public int getBaseSpeed() {
			return getStatBaseValue("6");
		}
		
		public boolean evolvesWithMoonStone()
		{
			// Throws NumberFormatException if id is not numeric. Returns true only for ids 29 to
			// 36, 39, 40, 300 and 301.
			int id = Integer.parseInt(this.id);
			
			return ((id >= 29 && id <= 36) ||
					id == 39 || id == 40 || id == 300 || id == 301);
		}
		
		/**
		 * ArrayAdapter displays and filters items by toString, so the auto-complete both matches
		 * and shows the Pokémon name.
		 */
		public String toString() {
			return name;
		}
	}
    
    private class PokemonAdapter extends ArrayAdapter<PokemonData>
	{
		public PokemonAdapter(Context context, int resource, List<PokemonData> objects) {
			super(context, resource, objects);
		}
		
		@Override
		public View getView(int index, View objectView, ViewGroup parentView)
		{
			// The base class fills text1 with toString(). The icon is then placed to the left of
			// that text as a square of pokemon_icon_size pixels.
			objectView = super.getView(index, objectView, parentView);
			
			PokemonData pokemon = getItem(index);
			TextView TVPokemonName = (TextView) objectView.findViewById(android.R.id.text1);
			int iconSize = Tools.this.getResources().getDimensionPixelSize(R.dimen.pokemon_icon_size);
			
			AppTools.setTextViewCompoundDrawableLeft(TVPokemonName,
					pokemon.getIconPath(), iconSize, iconSize, R.drawable.unknown);
			
			return objectView;
		}
	}
    
    private class NatureAdapter extends SimpleAdapter implements OnItemSelectedListener
	{
    	private ArrayList<HashMap<String, String>> data;
    	/**
    	 * Starts at 0 to match the spinner's first item, which is selected by default.
    	 */
    	private int selectedPosition = 0;
    	
		public NatureAdapter(ArrayList<HashMap<String, String>> data)
		{	
			super(Tools.this, data, R.layout.simple_spinner_item,
					new String[] { "name" }, new int[] { R.id.TVText });
			
			this.data = data;
		}
		
		public View getDropDownView(int index, View objectView, ViewGroup parentView)
		{	
			// A recycled view is reused as it is. Only a missing one is inflated.
			if(objectView == null) {
				LayoutInflater inflater = LayoutInflater.from(Tools.this);
				objectView = inflater.inflate(R.layout.nature_dropdown_item, parentView, false);
			}
			
			((TextView) objectView.findViewById(R.id.TVName)).setText(data.get(index).get("name"));
			((TextView) objectView.findViewById(R.id.TVDescription)).setText(data.get(index).get("description"));
			((RadioButton) objectView.findViewById(R.id.RBCheckItem)).setChecked(index == selectedPosition);
			
			return objectView;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int newPosition, long id) {
			// Records the position so getDropDownView can check the matching radio button the next
			// time the dropdown opens.
			selectedPosition = newPosition;
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {}
	}
    
    public interface OnSelectPokemonListener
	{
		public void onSelectPokemon(Intent data);
	}
    
    // ~ Events
    
    public void onBTBackClick(View view)
    {
    	// Closes the activity and returns to the previous screen.
    	this.finish();
    }
}
