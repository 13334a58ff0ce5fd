/*
 * Stores teams as one JSON array string under the "teams" key of the default shared preferences;
 * each team is an object with a "name" and a six-slot "pokemon_list". Every method reads and
 * parses the whole string, and each write serializes the whole array back with a synchronous
 * commit. Teams are addressed by their position in that array, passed as text: getTeams produces
 * those positions as its "value" entries, with "-1" for its leading placeholder, which deleteTeam
 * refuses.
 */
package com.pelmerio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.pelmerio.app.AdvancedDialog;
import com.pelmerio.pokeinfo.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamBuilder {
	public static final String PREFS_KEY = "teams";
	private SharedPreferences preferences;
	private Context context;
	
	public TeamBuilder(Context context) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}
	
	/**
	 * Overwrites one slot of a team's list: position is the slot, 0 to 5 for teams made by
	 * addTeam, and teamIndex is the team's array position as text, so a non-numeric index throws
	 * NumberFormatException, which is not caught here.
	 */
	public void savePokemon(int position, String id, String teamIndex) {
		try {
			String preferenceValue = this.preferences.getString(TeamBuilder.PREFS_KEY, null);
			JSONArray teamList = new JSONArray(preferenceValue);
			JSONArray pokemonList = teamList.getJSONObject(Integer.parseInt(teamIndex)).getJSONArray("pokemon_list");
			pokemonList.put(position, id);
			this.preferences.edit().putString(TeamBuilder.PREFS_KEY, teamList.toString()).commit();
    	} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public boolean addTeam(String name) {
		try {	    		
			JSONArray teamList;
			String preferenceValue = this.preferences.getString(TeamBuilder.PREFS_KEY, null);
			
			// With no saved teams yet, the first team starts a fresh array.
			if (preferenceValue != null) {
				teamList = new JSONArray(preferenceValue);
			} else {
				teamList = new JSONArray();
			}
			
			JSONObject team = new JSONObject();
			team.put("name", name);
			JSONArray pokemonList = new JSONArray();
			
			// Pre-sizes the list to six null slots so that savePokemon and getPokemonList can
			// address positions 0 to 5 directly.
			for (int i = 0; i < 6; i++) {
				pokemonList.put(i, null);
			}
			
			team.put("pokemon_list", pokemonList);
			teamList.put(team);
			this.preferences.edit().putString(TeamBuilder.PREFS_KEY, teamList.toString()).commit();
	    	
	    	return true;
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return false;
	}
	
	/**
	 * Only asks for confirmation here; the removal runs later in the dialog callback, so this
	 * method returns before anything is deleted, and the listener is the only signal that it
	 * finished.
	 */
	public void deleteTeam(final String index, final OnTeamDeletedListener onTeamDeletedListener) {
		final String jsonArrayStr = this.preferences.getString(TeamBuilder.PREFS_KEY, null);
		
		// "-1" is the placeholder value from getTeams, so choosing the placeholder, or having no
		// saved teams, shows a toast instead of the dialog.
		if (index != null && !index.equals("-1") && jsonArrayStr != null) {
			AdvancedDialog.showQuestion(this.context, this.context.getString(R.string.delete_team),
				this.context.getString(R.string.do_you_want_to_delete), AdvancedDialog.BUTTON_YESNO, new AdvancedDialog.OnClickListener() {

				public void onClick(int which) {
					switch (which) {
						// Only the Yes button deletes; any other button leaves the
						// teams unchanged.
						case AdvancedDialog.RESULT_YES:
							try {
								final JSONArray jsonArray = new JSONArray(jsonArrayStr);
								final JSONArray tempJsonArray = new JSONArray();
								
								// Rebuilds the array without the chosen entry, so every later team
								// moves down one position and indices taken earlier from getTeams
								// go stale: deleting team 1 of three makes the old team 2 become
								// team 1.
								for (int i = 0; i < jsonArray.length(); i++) {
									if (i != Integer.parseInt(index)) {
										tempJsonArray.put(jsonArray.get(i));
									}
								}
								
								TeamBuilder.this.preferences.edit().putString(TeamBuilder.PREFS_KEY, tempJsonArray.toString()).commit();
								
								if (onTeamDeletedListener != null) {
									onTeamDeletedListener.onTeamDeleted();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
					}
				}
			});
		} else {
			Toast.makeText(this.context, R.string.no_team_selected, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the six slots of one team; with no saved teams, or when parsing or reading a slot
	 * fails, any slot not yet filled stays null.
	 */
	public String[] getPokemonList(String teamIndex) {
		final String[] result = new String[6];
		final String jsonArrayStr = this.preferences.getString(TeamBuilder.PREFS_KEY, null);
		
		if (jsonArrayStr != null) {
			try {
				final JSONArray jsonArray = new JSONArray(jsonArrayStr);
				final JSONArray pokemonList = jsonArray.getJSONObject(Integer.parseInt(teamIndex)).getJSONArray("pokemon_list");
				
				for (int i = 0; i < 6; i++) {
					result[i] = pokemonList.getString(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public ArrayList<HashMap<String, String>> getTeams() {
		final ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		
		// insere o item padrão
		result.add(new HashMap<String, String>() {
			{
				// The placeholder row always comes first, so a team's value is not its row index:
				// team 0 sits in row 1.
				put("text", "-- " + TeamBuilder.this.context.getString(R.string.select_team) + " --");
				put("value", "-1");
			}
		});
		
		// pega a string dos times
		final String jsonArrayStr = this.preferences.getString(TeamBuilder.PREFS_KEY, null);
		
		if (jsonArrayStr != null) {
			try {
				final JSONArray jsonArray = new JSONArray(jsonArrayStr);
				
				for (int i = 0; i < jsonArray.length(); i++) {
					final JSONObject team = jsonArray.getJSONObject(i);
					final String name = team.getString("name");
					// The value is the team's position in the stored array, which is the index
					// that savePokemon, getPokemonList and deleteTeam expect.
					final String value = String.valueOf(i);
					result.add(new HashMap<String, String>() {
						{
							put("text", name);
							put("value", value);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public interface OnTeamDeletedListener {
		public void onTeamDeleted();
	}
}
