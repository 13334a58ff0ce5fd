/*
 * Builds the catch-rate form and runs one catch-rate calculation each time Calculate is pressed.
 * setActivity must run before onCreateView, because view setup uses the activity for the Pokémon
 * lists, the database and number parsing. The HP bar and the HP percent field keep each other in
 * sync, and the updateHPBarView flag stops that sync from looping. On Calculate, the click handler
 * reads every input into the single shared CatchRateCalculator and shows its toString() in the
 * result area.
 */
package com.pelmerio.pokeinfo;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerio.app.AdvancedDialog;
import com.pelmerio.database.SQLiteTools;
import com.pelmerio.util.CatchRateCalculator;
import com.pelmerio.widget.HPBarView;
import com.pelmerio.widget.ImageSpinnerAdapter;
import com.pelmerio.widget.SimpleSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TabCatchRateCalculator extends Fragment
{	
	/**
	 * The inflated view is cached, so a later onCreateView call returns the same tree and the
	 * values already entered are kept.
	 */
	private View view = null;
	private Tools activity;
	/**
	 * One calculator is reused for every click. Its setters overwrite most inputs each time, but
	 * the source Pokémon is only set while its section is visible, so an earlier source stays in
	 * place otherwise.
	 */
	private CatchRateCalculator crc = new CatchRateCalculator();
	private HPBarView hpBarView;
	/**
	 * False only while the bar's listener writes into ETHPLeft. This stops afterTextChanged from
	 * pushing the same value back into the bar.
	 */
	private boolean updateHPBarView = true;
	
	/**
	 * Returns this so it can be chained where the tab is created. Must be called before the view
	 * is built.
	 */
	public TabCatchRateCalculator setActivity(Tools pActivity)
	{
		this.activity = pActivity;
		
		return this;
	}
	
	/**
	 * Carrega a lista de Pokéballs.
	 */
	private void loadPokeballs(Spinner pSpinner)
	{
		// The item query, adapter and selection listener below are all built on this database
		// instance from the activity.
		SQLiteDatabase db = activity.getDBInstance();

		// Keeps the items whose pocket identifier is 'pokeballs', sorted by name. Each row map
		// carries "name" and "identifier", which the adapter and the listener both read. The list
		// is final because the anonymous listener captures it.
		final ArrayList<HashMap<String, String>> data = SQLiteTools.query("select i.name, i.identifier from items as i " +
				"inner join item_categories as ic using(item_category_id) inner join item_pockets as ip using(item_pocket_id) " +
				"where ip.identifier = 'pokeballs' order by i.name", db);

		// The adapter gets the same row list, the "name" and "identifier" keys, and
		// Items.ITEMS_IMG_DIR. Spinner positions therefore index data directly.
		final ImageSpinnerAdapter adapter = new ImageSpinnerAdapter(this.activity, data, "name", "identifier", Items.ITEMS_IMG_DIR);
		
		pSpinner.setAdapter(adapter);
		pSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> pParent, View pView, int pPosition, long pID)
					{
						// Valid because the adapter was built from data, so pPosition is an index
						// into that list.
						String itemIdentifier = data.get(pPosition).get("identifier");

						// This is found through the activity rather than this.view, so it needs
						// the fragment's view to be attached to the activity.
						LinearLayout ll = (LinearLayout) activity.findViewById(R.id.LLPokeballFields);

						// Every child is hidden first. A child is shown again only if its tag,
						// split on commas, contains the selected identifier. For example, a tag
						// "a,b" shows the child for "a" or "b". Children without a tag always stay
						// hidden.
						for (int i = 0; i < ll.getChildCount(); i++)
						{
							View child = ll.getChildAt(i);

							child.setVisibility(View.GONE);

							String[] tokens = null;

							if (child.getTag() != null)
								tokens = child.getTag().toString().split(",");

							if (tokens != null)
							{
								for (String s : tokens)
								{
									if (s.equals(itemIdentifier))
										child.setVisibility(View.VISIBLE);
								}
							}
						}

						// Tells the adapter which row is selected.
						adapter.setSelectedPosition(pPosition);
					}
					@Override
					public void onNothingSelected(AdapterView<?> pParent) {}
				}
		);
				
		/* Marca a Pokéball comum */
		for (int i = 0; i < data.size(); i++)
		{
			// Preselects the "poke-ball" row when it exists. Otherwise the spinner keeps its
			// default position.
			if (data.get(i).get("identifier").equals("poke-ball"))
			{
				pSpinner.setSelection(i);
	
				break;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Returns the cached tree instead of inflating the layout again.
		if (this.view != null)
			return this.view;
		
		this.view = inflater.inflate(R.layout.tools_tab_catch_rate_calculator, container, false);
		
		// Both name fields get their Pokémon suggestions from the activity.
		this.activity.loadPokemon((AutoCompleteTextView) this.view.findViewById(R.id.ACTVSourcePokemon));
		this.activity.loadPokemon((AutoCompleteTextView) this.view.findViewById(R.id.ACTVTargetPokemon));

		loadPokeballs((Spinner) this.view.findViewById(R.id.SPokeball));
		
		/* Carregando a lista de efeitos de status */
		
		final SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this.activity, CatchRateCalculator.statusEffects, "name");

		// The SimpleSpinnerAdapter also acts as the spinner's selection listener.
		Spinner s = (Spinner) this.view.findViewById(R.id.SStatusEffect); 
		s.setAdapter(adapter);
		s.setOnItemSelectedListener(adapter);
		
		/* Inicializando o HPBarView e etc */
		
		this.hpBarView = (HPBarView) this.view.findViewById(R.id.HPBarView);
		// When the bar changes, its value is copied into the HP percent text field.
		this.hpBarView.setOnValueChangedListener(new HPBarView.OnValueChangedListener()
				{
					@Override
					public void onValueChange(int pValue, int pOldValue)
					{
						/* Atualizar o campo de Percent HP com o valor mudado na barra */
						
						TabCatchRateCalculator.this.updateHPBarView = false;
						
						((EditText) TabCatchRateCalculator.this.view.findViewById(R.id.ETHPLeft)).setText(String.valueOf(pValue));
						
						// Restored right after setText, so that typing by the user drives the bar
						// again.
						TabCatchRateCalculator.this.updateHPBarView = true;
					}
				}
			);
		
		((EditText) this.view.findViewById(R.id.ETHPLeft)).addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence pS, int pStart, int pBefore, int pCount) {}
					@Override
					public void beforeTextChanged(CharSequence pS, int pStart, int pCount, int pAfter) {}
					// Typed text is parsed with bounds 1 and 100. It is pushed to the bar only
					// when the change did not come from the bar itself.
					@Override
					public void afterTextChanged(Editable pS)
					{
						/* Atualizar o HPBarView de acordo com o valor digitado */
						
						if (TabCatchRateCalculator.this.updateHPBarView)
							TabCatchRateCalculator.this.hpBarView.setValue(activity.parseInt(pS.toString(), 1, 100));
					}
				}
			);

		/* Definindo HP inicial como 100% */
		
		this.hpBarView.setValue(100);
		
		((Button) this.view.findViewById(R.id.BTCalculate)).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View pView)
					{
						Tools.PokemonData data;
						View rb;
						
						// The target Pokémon must match a known name. If it does not, a warning is
						// shown and nothing is calculated.
						data = activity.findPokemonDataByName(((TextView) view.findViewById(R.id.ACTVTargetPokemon)).getText().toString());
						
						if (data == null)
							AdvancedDialog.showWarning(activity, activity.getString(R.string.warning), activity.getString(R.string.enter_valid_pokemon_name), AdvancedDialog.BUTTON_OK, null);
						else
						{
							crc.setTargetPokemonData(data);
							
							// The source Pokémon is read only while LLSourcePokemon is visible. An
							// invalid source name aborts with a warning, after the target has
							// already been set on crc.
							if (view.findViewById(R.id.LLSourcePokemon).getVisibility() == View.VISIBLE)
							{
								data = activity.findPokemonDataByName(((TextView) view.findViewById(R.id.ACTVSourcePokemon)).getText().toString());
								
								if (data == null)
								{
									AdvancedDialog.showWarning(activity, activity.getString(R.string.warning), activity.getString(R.string.enter_valid_pokemon_name), AdvancedDialog.BUTTON_OK, null);
									
									return;
								}
								
								crc.setSourcePokemonData(data);
							}
							
							// The selected item is the HashMap row from loadPokeballs, and its
							// "identifier" names the ball.
							crc.setPokeball(((HashMap<String, String>) ((Spinner) view.findViewById(R.id.SPokeball)).getSelectedItem()).get("identifier"));
							// The spinner position indexes CatchRateCalculator.statusEffects. Its
							// "value" string must parse as a float and becomes the status
							// modifier.
							crc.setStatusEffectMod(Float.parseFloat(CatchRateCalculator.statusEffects.get(((Spinner) view.findViewById(R.id.SStatusEffect)).getSelectedItemPosition()).get("value")));
							
							// Each gender group needs a checked button, whose tag holds the gender
							// string passed to the calculator.
							int id = ((RadioGroup) view.findViewById(R.id.RGTargetGender)).getCheckedRadioButtonId();
							rb = view.findViewById(id);
							
							crc.setTargetGender(rb.getTag().toString());
							
							id = ((RadioGroup) view.findViewById(R.id.RGSourceGender)).getCheckedRadioButtonId();
							rb = view.findViewById(id);
							
							crc.setSourceGender(rb.getTag().toString());
							
							// HP percent is taken from the bar, which always mirrors the last
							// accepted value of the text field.
							crc.setPercentHP(hpBarView.getValue());
							crc.setTargetLevel(activity.parseInt(((EditText) view.findViewById(R.id.ETTargetLevel)).getText().toString(), 1, 100));
							crc.setSourceLevel(activity.parseInt(((EditText) view.findViewById(R.id.ETSourceLevel)).getText().toString(), 1, 100));
							crc.setWaterBattlefield(((CheckBox) view.findViewById(R.id.CBIsWaterBattlefield)).isChecked());
							crc.setCaughtPreviously(((CheckBox) view.findViewById(R.id.CBCaughtPreviously)).isChecked());
							crc.setInsideCaveOrNight(((CheckBox) view.findViewById(R.id.CBIsInsideCaveOrNight)).isChecked());
							crc.setFishing(((CheckBox) view.findViewById(R.id.CBIsFishing)).isChecked());
							// Levels are parsed with bounds 1–100 and the battle turn with 1–99.
							crc.setBattleTurn(activity.parseInt(((EditText) view.findViewById(R.id.ETBattleTurn)).getText().toString(), 1, 99));
							
							((TextView) view.findViewById(R.id.TVCaptureRate)).setText(crc.toString());
							
							// The result area is revealed only after a calculation succeeds.
							view.findViewById(R.id.LLCaptureRate).setVisibility(View.VISIBLE);
						}
					}
				}
			);
		
		return this.view;
	}
}
