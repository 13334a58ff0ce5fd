/*
 * Keeps a set of favourite Pokémon ids as one comma-separated string in the app's default
 * SharedPreferences. The list is rebuilt on every read, and the whole string is rewritten on every
 * change.
 */
package com.pelmerio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class PokemonFavorite {
    public static final String PREFS_KEY = "pokemon_favs";

    private SharedPreferences preferences;

    public PokemonFavorite(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getFavoriteList() {
        String list = this.toString();
        ArrayList<String> favs = null;
        // "-1" is the marker that toString returns for a missing or empty preference.
        if (list.equals("-1")) {
            favs = new ArrayList<String>();
        } else {
            String[] arFav = list.split(",");
            favs = new ArrayList<String>(Arrays.asList(arFav));
        }
        return favs;
    }

    @Override
    public String toString() {
        String list = this.preferences.getString(PREFS_KEY, null);
        if (list == null || list.equals("")) {
            list = "-1";
        }
        return list;
    }

    public Boolean isFavorite(String id) {
        Boolean result = false;
        try {
            result = this.getFavoriteList().contains(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public int getCount() {
        return this.getFavoriteList().size();
    }

    public void save(String pokemonID, Boolean status) {
        try {
            ArrayList<String> list = this.getFavoriteList();

            // Removal drops only the first matching id. Adding skips an id already present and
            // returns without writing.
            if (!status) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(pokemonID)) {
                        list.remove(i);
                        break;
                    }
                }
            } else if (!list.contains(pokemonID)) {
                list.add(pokemonID);
            } else {
                return;
            }

            SharedPreferences.Editor editor = this.preferences.edit();
            // Example: stored "4,25" plus id 7 is written back as "4,25,7". commit writes
            // synchronously.
            editor.putString(PREFS_KEY, StringUtils.join(list, ","));
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
