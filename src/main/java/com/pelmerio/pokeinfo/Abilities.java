/*
 * Lists all abilities sorted by name, each with how many Pokémon have it as a normal or hidden
 * ability. The list narrows by name as the user types, and tapping a row opens AbilityDetail with
 * that row's ability_id. Ads are loaded only when MainActivity reports a non-pro build.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AdsBuilder;
import com.pelmerio.widget.ListViewHelper;
import com.pelmerio.widget.SearchableAdapter;

import java.util.HashMap;

public class Abilities extends Activity {

    private SQLiteDatabase db = null;
    private ListView listView;

    private ListViewHelper lvh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abilities);

        if (!MainActivity.isProVersion(this)){
            AdsBuilder adsBuilder = new AdsBuilder(this, R.id.LLAdMob, this.getString(R.string.admob_unit_id));
            adsBuilder.load();
        }

        db = SQLiteHelper.getDatabase(this);

        listView = findViewById(R.id.ListView);
        listView.setEmptyView(findViewById(R.id.TVEmptyListView));
        // The cast assumes each adapter row is a String map keyed by the query's column aliases.
        // ability_id is selected in load only so it can be passed here as the string extra that
        // AbilityDetail reads.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String, String> map = (HashMap<String, String>)parent.getItemAtPosition(position);

                    Intent intent = new Intent(Abilities.this, AbilityDetail.class);
                    intent.putExtra("ability_id", map.get("ability_id"));
                    startActivity(intent);
            }

        });

        EditText etKeyword = findViewById(R.id.ETKeyword);
        // Every keystroke filters on the "name" column, which relies on the list adapter being a
        // SearchableAdapter.
        etKeyword.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((SearchableAdapter)listView.getAdapter()).getFilter().filter(s.toString(), "name");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}

        });

        // A static field, so it holds whichever database the most recent screen assigned.
        ListViewHelper.db = db;

        // The arrays pair by index (name to TVTitle, normal_count to TVNormalCount, hidden_count
        // to TVHiddenCount), so the keys must match the column aliases in load.
        lvh = new ListViewHelper(listView, R.layout.abilities_list_item, new String[] {"name", "normal_count", "hidden_count"}, new int[] {R.id.TVTitle, R.id.TVNormalCount, R.id.TVHiddenCount});
        load();
    }

    private void load() {
        // The correlated subqueries count pokemon_abilities rows per ability. For example, three
        // rows with one marked is_hidden give normal_count 2 and hidden_count 1.
        String sql = "select ability_id, name, (select count(*) from pokemon_abilities where ability_id = abilities.ability_id and not is_hidden) as normal_count," +
                                            "(select count(*) from pokemon_abilities where ability_id = abilities.ability_id and is_hidden) as hidden_count " +
                     "from abilities " +
                     "order by name";
        lvh.loadFromDatabase(sql, null);
    }

    public void onBTBackClick(View view) {
        finish();
    }

}
