/*
 * Builds a stat calculator table, with one row per stat that the stats table does not mark as
 * battle-only. On Calculate, the handler looks up the chosen Pokémon's base stats and matches each
 * one to its row by stat_id. It then writes the computed stat for the entered IV, EV, level and
 * nature into that row. Nature bonuses pass through StatCalculator's static nature value, which is
 * reset before each row.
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

public class TabStatCalculator extends Fragment
{	
	/**
	 * The cached view lets repeated onCreateView calls reuse the built table.
	 */
	private View view = null;
	private Tools activity;
	
	public TabStatCalculator setActivity(Tools pActivity)
	{
		this.activity = pActivity;
		
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (this.view != null)
			return this.view;
		
		this.view = inflater.inflate(R.layout.tools_tab_stat_calculator, container, false);
		
		// The row holders are captured by the click listener and matched to pokemon_stats rows by
		// stat id.
		final ArrayList<StatCalculatorRow> scRows = new ArrayList<StatCalculatorRow>();
				
		this.activity.loadPokemon((AutoCompleteTextView) this.view.findViewById(R.id.ACTVPokemon));
		this.activity.loadNatures((Spinner) this.view.findViewById(R.id.SNature));
		
		LinearLayout llTBody = (LinearLayout) this.view.findViewById(R.id.LLTBody);
		
		final SQLiteDatabase db = this.activity.getDBInstance();
				
		// Rows appear in stat_id order. Battle-only stats get no row.
		Cursor c = db.rawQuery("select stat_id, short_name from stats where not is_battle_only order by stat_id", null);
	
		while (c.moveToNext())
		{
			final String name = c.getString(c.getColumnIndex("short_name"));
			final String id = c.getString(c.getColumnIndex("stat_id"));
			
			View vRow = inflater.inflate(R.layout.stat_calculator_row, null);
					
			((TextView) vRow.findViewById(R.id.TVName)).setText(name);

			StatCalculatorRow scRow = new StatCalculatorRow();
			
			scRow.fieldIV = (EditText) vRow.findViewById(R.id.ETFieldIV);
			scRow.fieldEV = (EditText) vRow.findViewById(R.id.ETFieldEV);
			scRow.fieldResult = (EditText) vRow.findViewById(R.id.ETResult);
			scRow.baseStat = (TextView) vRow.findViewById(R.id.TVBaseStat);
			scRow.id = id;
			scRow.name = name;
			
			scRows.add(scRow);
			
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
					// the value used.
					int level = activity.parseInt(etLevel.getText().toString(), 1, 100);
					int iv;
					int baseStat;
					int ev;
					
					etLevel.setText(String.valueOf(level));
					
					HashMap<String, String> nature = (HashMap<String, String>) ((Spinner) view.findViewById(R.id.SNature)).getSelectedItem();
					
					// A nature counts as neutral when its description equals the localized
					// "neutral" string.
					Boolean isNeutral = nature.get("description").equals(activity.getString(R.string.neutral));
					
					// The Pokémon's base values, bound by id. A stat_id with no row is skipped by
					// the inner loop.
					Cursor c = db.rawQuery("select stat_id, base_value from pokemon_stats where pokemon_id = ?", new String[] { data.id });
										
					while (c.moveToNext())
					{
						String id = c.getString(c.getColumnIndex("stat_id"));
						
						baseStat = c.getInt(c.getColumnIndex("base_value"));
						
						for (StatCalculatorRow scRow : scRows)
						{
							if (scRow.id.equals(id))
							{
								// The IV is parsed with bounds 0–MAX_IV and the EV with bounds
								// 0–MAX_EV, and both are written back.
								iv = activity.parseInt(scRow.fieldIV.getText().toString(), 0, StatCalculator.MAX_IV);
								ev = activity.parseInt(scRow.fieldEV.getText().toString(), 0, StatCalculator.MAX_EV);
									
								scRow.fieldIV.setText(String.valueOf(iv));
								scRow.fieldEV.setText(String.valueOf(ev));
									
								scRow.baseStat.setText(String.valueOf(baseStat));
								
								// Reset to 1 per row because the nature value is static. A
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
								
								// The row named "HP" uses calculateHP and every other row uses
								// calculate. The result goes into the row's result field.
								scRow.fieldResult.setText(String.valueOf(scRow.name.equals("HP") ? StatCalculator.calculateHP(baseStat, iv, ev, level) : StatCalculator.calculate(baseStat, iv, ev, level)));
					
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
	private class StatCalculatorRow
	{
		public EditText fieldIV;
		public EditText fieldEV;
		public EditText fieldResult;
		public TextView baseStat;
		public String id;
		public String name;
	}
}
