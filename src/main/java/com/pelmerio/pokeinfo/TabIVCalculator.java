/*
 * Builds an IV calculator table, with one row per stat that the stats table does not mark as
 * battle-only. On Calculate, the handler looks up the chosen Pokémon's base stats and matches each
 * one to its row by stat_id. For each row it shows the base stat, the range of stat values that IV
 * 0 to MAX_IV would give, and the possible IVs from activity.calculateIVs. Nature bonuses pass
 * through StatCalculator's static nature value, which is reset before every row.
 */
package com.pelmerio.pokeinfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerio.app.AdvancedDialog;
import com.pelmerio.util.StatCalculator;

import java.util.ArrayList;
import java.util.HashMap;

public class TabIVCalculator extends Fragment
{	
	/**
	 * The cached view lets repeated onCreateView calls reuse the built table.
	 */
	private View view = null;
	private Tools activity;
	
	public TabIVCalculator setActivity(Tools pActivity)
	{
		this.activity = pActivity;

		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (this.view != null)
			return this.view;
		
		this.view = inflater.inflate(R.layout.tools_tab_iv_calculator, container, false);
		
		// The row holders are captured by the click listener and matched to query results by stat
		// id.
		final ArrayList<IVCalculatorRow> icRows = new ArrayList<IVCalculatorRow>();
		
		this.activity.loadPokemon((AutoCompleteTextView) this.view.findViewById(R.id.ACTVPokemon));
		this.activity.loadNatures((Spinner) this.view.findViewById(R.id.SNature));
		
		LinearLayout llTBody = (LinearLayout) this.view.findViewById(R.id.LLTBody);
		
		final SQLiteDatabase db = this.activity.getDBInstance();
				
		// Rows appear in stat_id order. Battle-only stats get no row, so their base values are
		// skipped later.
		Cursor c = db.rawQuery("select stat_id, short_name from stats where not is_battle_only order by stat_id", null);
	
		while (c.moveToNext())
		{
			final String name = c.getString(c.getColumnIndex("short_name"));
			final String id = c.getString(c.getColumnIndex("stat_id"));
			
			// Each row is inflated without a parent and then appended to LLTBody.
			View vRow = inflater.inflate(R.layout.iv_calculator_row, null);
					
			((TextView) vRow.findViewById(R.id.TVName)).setText(name);

			IVCalculatorRow icRow = new IVCalculatorRow();
			
			icRow.fieldStat = (EditText) vRow.findViewById(R.id.ETFieldStat);
			icRow.fieldEV = (EditText) vRow.findViewById(R.id.ETFieldEV);
			icRow.range = (TextView) vRow.findViewById(R.id.TVRange);
			icRow.baseStat = (TextView) vRow.findViewById(R.id.TVBaseStat);
			icRow.possibleIVs = (TextView) vRow.findViewById(R.id.TVPossibleIVs);
			// The id links the row to pokemon_stats rows. The name is used to detect the HP row.
			icRow.id = id;
			icRow.name = name;
			
			icRows.add(icRow);
			
			llTBody.addView(vRow);
		}
		
		c.close();
		
		/* Botão Calcular */
		
		((Button) this.view.findViewById(R.id.BTCalculate)).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View pView)
				{
					String name = ((TextView) view.findViewById(R.id.ACTVPokemon)).getText().toString();
							
					Tools.PokemonData data = activity.findPokemonDataByName(name);
					
					if (data == null)
					{
						AdvancedDialog.showWarning(activity, activity.getString(R.string.warning), activity.getString(R.string.enter_valid_pokemon_name), AdvancedDialog.BUTTON_OK, null);
						
						return;
					}
					
					EditText etLevel = (EditText) view.findViewById(R.id.ETLevel);
					
					// The level is parsed with bounds 1–100 and written back, so the field shows
					// the value actually used.
					int level = activity.parseInt(etLevel.getText().toString(), 1, 100);
					int baseStat;
					int ev;
					int stat;
					
					etLevel.setText(String.valueOf(level));
					
					HashMap<String, String> nature = (HashMap<String, String>) ((Spinner) view.findViewById(R.id.SNature)).getSelectedItem();
					
					// A nature counts as neutral when its description equals the localized
					// "neutral" string.
					Boolean isNeutral = nature.get("description").equals(activity.getString(R.string.neutral));
					
					// Fetches this Pokémon's base values, with the id bound as a query parameter.
					Cursor c = db.rawQuery("select stat_id, base_value from pokemon_stats where pokemon_id = ?", new String[] { data.id });
										
					while (c.moveToNext())
					{
						String id = c.getString(c.getColumnIndex("stat_id"));
						
						baseStat = c.getInt(c.getColumnIndex("base_value"));
						
						// A linear search over the rows. A stat_id with no row matches nothing and
						// is ignored.
						for (IVCalculatorRow icRow : icRows)
						{
							if (icRow.id.equals(id))
							{
								int min;
								int max;
								Boolean isHP = icRow.name.equals("HP");
									
								// The stat is parsed with bounds 0–999 and the EV with bounds
								// 0–MAX_EV. Both are written back into their fields.
								stat = activity.parseInt(icRow.fieldStat.getText().toString(), 0, 999);
								ev = activity.parseInt(icRow.fieldEV.getText().toString(), 0, StatCalculator.MAX_EV);
									
								icRow.fieldStat.setText(String.valueOf(stat));
								icRow.fieldEV.setText(String.valueOf(ev));
									
								icRow.baseStat.setText(String.valueOf(baseStat));
								
								// The nature value is static state, so it is reset to 1 for each
								// row. Otherwise a previous row's 1.1 or 0.9 would carry over. A
								// non-neutral nature then sets 1.1 for its increased stat or 0.9
								// for its decreased stat.
								StatCalculator.setNatureValue(1.f);
								
								if (! isNeutral)
								{
									if (nature.get("increased_stat_id").equals(id))
										StatCalculator.setNatureValue(1.1f);
									else if (nature.get("decreased_stat_id").equals(id))
										StatCalculator.setNatureValue(.9f);
								}
								
								// HP uses its own formula. min and max come from IV 0 and MAX_IV
								// with the same EV and level, and are shown as "min-max".
								if (isHP)
								{
									min = StatCalculator.calculateHP(baseStat, 0, ev, level);
									max = StatCalculator.calculateHP(baseStat, StatCalculator.MAX_IV, ev, level);
								}
								else
								{
									min = StatCalculator.calculate(baseStat, 0, ev, level);
									max = StatCalculator.calculate(baseStat, StatCalculator.MAX_IV, ev, level);
								}
								
								icRow.range.setText(min + "-" + max);
								// Possible IVs are computed by the activity from base stat, level,
								// EV and the entered stat.
								icRow.possibleIVs.setText(activity.calculateIVs(baseStat, level, ev, stat, isHP));
					
								break;
							}
						}
					}
					
					c.close();
				}
			}
		);
		
		return this.view;
	}
		
	/**
	 * Holds one table row's widgets together with its stat id and short name.
	 */
	private class IVCalculatorRow
	{
		public EditText fieldStat;
		public EditText fieldEV;
		public TextView range;
		public TextView baseStat;
		public TextView possibleIVs;
		public String id;
		public String name;
	}
}
