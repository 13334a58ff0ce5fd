/*
 * Shows one saved team of six slots, chosen from a spinner, with a damage-taken chart and a
 * base-stat table that each hold one column per slot. onCreateView builds everything once: six
 * slot views, one row per type tagged "rowType_<identifier>", and one row per stat tagged
 * "rowStat_<stat_id>". In each row the label sits at child 0 and slot i uses child i + 1. Picking
 * a team saves its spinner position to preferences and calls load, which always calls clear first
 * and then fills each slot from TeamBuilder and the database. setActivity must be called before
 * the view is created, because every query, the preferences and the pokemon lookup go through that
 * activity.
 */
package com.pelmerio.pokeinfo;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerio.app.AdvancedDialog;
import com.pelmerio.util.AppTools;
import com.pelmerio.util.TeamBuilder;
import com.pelmerio.widget.AssetImageView;
import com.pelmerio.widget.SimpleSpinnerAdapter;
import com.pelmerio.widget.StrokedTextView;

import java.util.HashMap;

public class TabTeamBuilder extends Fragment {
    /**
     * Stays null until setActivity; it supplies the database, preferences, pokemon lookup and the
     * route for the pokemon picker's result.
     */
    private Tools activity;
    /**
     * Cached so that a later onCreateView returns the same tree, instead of adding a second set of
     * slots and table rows.
     */
    private View view;
    private TeamBuilder teamBuilder;
    /**
     * Index i is slot i, and also column i + 1 in both tables; entries stay null until
     * onCreateView fills them.
     */
    private View[] pokemonViews = new View[6];
    private Spinner sTeams;

    /**
     * Returns this so the call can be chained where the fragment is created.
     */
    public TabTeamBuilder setActivity(Tools activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Clears the grid before swapping the adapter, so no cells from the old team stay visible.
     * selectLast is used after a team is added, so the newest entry becomes the selection.
     */
    private void populateSpinner(boolean selectLast) {
        clear();
        SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this.activity, this.teamBuilder.getTeams(), "text");
        this.sTeams.setAdapter(adapter);
        if (selectLast)
            this.sTeams.setSelection(this.sTeams.getCount() - 1);
    }

    /**
     * Puts every slot back to its placeholder state and empties its column in both tables. Null
     * slots are skipped; before onCreateView fills the array they are all null, so nothing is
     * looked up.
     */
    private void clear() {
        LinearLayout llDamageTakenHead = view.findViewById(R.id.LLDamageTakenHead);
        LinearLayout llDamageTakenBody = view.findViewById(R.id.LLDamageTakenBody);
        LinearLayout llStatsHead = view.findViewById(R.id.LLStatsHead);
        LinearLayout llStatsBody = view.findViewById(R.id.LLStatsBody);
        for (int i = 0; i < this.pokemonViews.length; i++) {
            if (this.pokemonViews[i] == null) continue;
            AssetImageView aivPokemon = this.pokemonViews[i].findViewById(R.id.AIVPicture);
            aivPokemon.clear();
            aivPokemon.setVisibility(View.GONE);
            this.pokemonViews[i].findViewById(R.id.STVChoosePokemon).setVisibility(View.VISIBLE);
            StrokedTextView stvName = this.pokemonViews[i].findViewById(R.id.STVName);
            stvName.setText("");
            stvName.setVisibility(View.GONE);
            // Each head child is a RelativeLayout whose first child is the slot's icon, which goes
            // back to the unknown drawable.
            aivPokemon = (AssetImageView) ((RelativeLayout) llDamageTakenHead.getChildAt(i)).getChildAt(0);
            aivPokemon.setImageResource(R.drawable.unknown);
            for (int n = 0; n < llDamageTakenBody.getChildCount(); n++) {
                LinearLayout llTypeRow = (LinearLayout) llDamageTakenBody.getChildAt(n);
                // k starts at 1 so the type label in cell 0 is kept.
                for (int k = 1; k < llTypeRow.getChildCount(); k++) {
                    View viewCell = llTypeRow.getChildAt(k);
                    TextView tvCell = viewCell.findViewById(R.id.TVValue);
                    tvCell.setText("");
                    tvCell.setBackgroundColor(Color.TRANSPARENT);
                    // Resets the colours that load sets on each cell according to its
                    // effectiveness.
                    tvCell.setTextColor(Color.BLACK);
                }
            }
            aivPokemon = (AssetImageView) ((RelativeLayout) llStatsHead.getChildAt(i)).getChildAt(0);
            aivPokemon.setImageResource(R.drawable.unknown);
            for (int n = 0; n < llStatsBody.getChildCount(); n++) {
                LinearLayout llStatRow = (LinearLayout) llStatsBody.getChildAt(n);
                for (int k = 1; k < llStatRow.getChildCount(); k++)
                    ((TextView) llStatRow.getChildAt(k)).setText("");
            }
        }
    }

    /**
     * Rebuilds the view of the selected team from scratch; clear runs first, so slots that are now
     * empty show the placeholder.
     */
    private void load() {
        clear();
        HashMap<String, String> selectedTeam = (HashMap<String, String>) this.sTeams.getSelectedItem();
        String teamIndex = selectedTeam.get("value");
        // A value of "-1" marks the entry with no team behind it, so the cleared grid is left as
        // it is.
        if (teamIndex.equals("-1")) return;
        // Each index is a slot, and a null entry is an empty slot; an index also addresses
        // pokemonViews and column i + 1, so the list is expected to hold at most six entries.
        String[] data = this.teamBuilder.getPokemonList(teamIndex);
        LinearLayout llDamageTakenHead = view.findViewById(R.id.LLDamageTakenHead);
        LinearLayout llDamageTakenBody = view.findViewById(R.id.LLDamageTakenBody);
        LinearLayout llStatsHead = view.findViewById(R.id.LLStatsHead);
        LinearLayout llStatsBody = view.findViewById(R.id.LLStatsBody);
        SQLiteDatabase db = this.activity.getDBInstance();
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null) continue;
            Tools.PokemonData pokemonData = this.activity.findPokemonDataByID(data[i]);
            // An id that finds no data leaves the slot in its cleared placeholder state.
            if (pokemonData == null) continue;
            AssetImageView aivPokemon = this.pokemonViews[i].findViewById(R.id.AIVPicture);
            aivPokemon.setImagePath(pokemonData.getArtworkPath(), R.drawable.unknown_large);
            aivPokemon.setVisibility(View.VISIBLE);
            this.pokemonViews[i].findViewById(R.id.STVChoosePokemon).setVisibility(View.GONE);
            StrokedTextView stvName = this.pokemonViews[i].findViewById(R.id.STVName);
            stvName.setVisibility(View.VISIBLE);
            stvName.setText(pokemonData.name);
            aivPokemon = (AssetImageView) ((RelativeLayout) llDamageTakenHead.getChildAt(i)).getChildAt(0);
            aivPokemon.setImagePath(pokemonData.getIconPath(), R.drawable.unknown);
            // Damage factor of each attacking type against this pokemon; dual types multiply both factors
            Cursor c = db.rawQuery("" +
                    "select t.name, t.identifier, " +
                    "(" +
                    "\tselect case when count(*) > 1 then (max(damage_factor)*min(damage_factor))/100 else damage_factor end " +
                    "\tfrom type_efficacy " +
                    "\twhere damage_type_id = t.type_id and target_type_id in ( " +
                    "\t\tselect type_id from pokemon_types where pokemon_id = ?" +
                    "\t)" +
                    ") as total_damage " +
                    "from types as t " +
                    "where t.identifier not in ('unknown', 'shadow') " +
                    "order by t.type_id", new String[]{pokemonData.id});
            // The factors are on a percent scale. With two target types, max times min divided by
            // 100 keeps that scale: 200 and 50 give 100, and 200 and 200 give 400. With one type,
            // its own factor is returned.
            while (c.moveToNext()) {
                String typeIdentifier = c.getString(c.getColumnIndex("identifier"));
                // The row is found by the tag set in onCreateView, which uses the same type
                // filter, so every type returned here has a row.
                LinearLayout rowType = llDamageTakenBody.findViewWithTag("rowType_" + typeIdentifier);
                // i + 1 skips the label cell to reach this slot's column.
                View viewCell = rowType.getChildAt(i + 1);
                String dmgName = c.getString(c.getColumnIndex("name"));
                int dmgValue = c.getInt(c.getColumnIndex("total_damage"));
                // AppTools turns the factor into display text, background and text colours, and an
                // effectiveness label.
                final ContentValues values = AppTools.getDamageTakenData(this.activity, dmgValue);
                TextView tvCell = viewCell.findViewById(R.id.TVValue);
                tvCell.setText(values.getAsString("text"));
                tvCell.setBackgroundColor(values.getAsInteger("bgColor"));
                tvCell.setTextColor(values.getAsInteger("textColor"));
                // Captured as final so the click listener can show it; each load replaces the
                // cell's listener with one for the current pokemon.
                final String toastText = dmgName + " -> " + pokemonData.name + " = " + values.getAsString("effectiveness");
                viewCell.setClickable(true);
                viewCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppTools.showToast(activity, toastText);
                    }
                });
            }
            c.close();
            aivPokemon = (AssetImageView) ((RelativeLayout) llStatsHead.getChildAt(i)).getChildAt(0);
            aivPokemon.setImagePath(pokemonData.getIconPath(), R.drawable.unknown);
            c = db.rawQuery("" +
                    "select stat_id, base_value " +
                    "from pokemon_stats " +
                    "where pokemon_id = ?", new String[]{pokemonData.id});
            while (c.moveToNext()) {
                String statID = c.getString(c.getColumnIndex("stat_id"));
                // Stat rows exist only for stats that are not battle-only, as built in
                // onCreateView.
                LinearLayout rowStat = llStatsBody.findViewWithTag("rowStat_" + statID);
                TextView tvCell = (TextView) rowStat.getChildAt(i + 1);
                tvCell.setText(c.getString(c.getColumnIndex("base_value")));
            }
            c.close();
        }
        // Each stat's average comes from the text just written to the cells, counting only filled
        // slots. For example, 45, 60 and 80 with three empty slots give a total of 185 over 3, so
        // 61.67, which rounds to 62.
        for (int i = 0; i < llStatsBody.getChildCount(); i++) {
            LinearLayout rowStat = (LinearLayout) llStatsBody.getChildAt(i);
            int total = 0;
            int totalStats = 0;
            for (int c = 0; c < 6; c++) {
                try {
                    String statText = ((TextView) rowStat.getChildAt(c + 1)).getText().toString();
                    if (!statText.equals("")) {
                        int statValue = Integer.parseInt(statText);
                        total += statValue;
                        totalStats++;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A row with no filled slots is skipped, which avoids dividing by zero.
            if (totalStats <= 0) continue;
            int avg = Math.round((float) total / totalStats);
            TextView tvAvg = rowStat.findViewById(R.id.TVAvg);
            tvAvg.setText(String.valueOf(avg));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, its listeners and the table rows are built only on the first call.
        if (this.view != null) return this.view;
        // Created here, not in a constructor, because it needs the activity set by setActivity.
        this.teamBuilder = new TeamBuilder(this.activity);
        this.view = inflater.inflate(R.layout.tools_tab_team_builder, container, false);
        SQLiteDatabase db = this.activity.getDBInstance();
        this.sTeams = this.view.findViewById(R.id.STeams);
        // No slot views exist yet, so clear skips every slot at this point.
        populateSpinner(false);
        final SharedPreferences preferences = this.activity.getPreferences();
        this.sTeams.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SimpleSpinnerAdapter adapter = (SimpleSpinnerAdapter) TabTeamBuilder.this.sTeams.getAdapter();
                adapter.onItemSelected(parent, view, position, id);
                // Saves the position synchronously so the end of onCreateView can restore it next
                // time.
                preferences.edit().putInt("selected_team", position).commit();
                // Runs on every selection, including the one restored at the end of onCreateView.
                load();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                SimpleSpinnerAdapter adapter = (SimpleSpinnerAdapter) TabTeamBuilder.this.sTeams.getAdapter();
                adapter.onNothingSelected(parent);
            }
        });
        final View.OnClickListener onBTAddClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvancedDialog.showPrompt(activity, activity.getString(R.string.new_team), new AdvancedDialog.OnPromptListener() {
                    @Override
                    public boolean onConfirm(String value, EditText editText) {
                        // The team is added first, then the spinner is rebuilt with its last entry
                        // selected.
                        TabTeamBuilder.this.teamBuilder.addTeam(value);
                        populateSpinner(true);
                        return true;
                    }

                    @Override
                    public void onCancel(EditText editText) {}
                }).setHint(R.string.team_name);
            }
        };
        ImageButton btAdd = this.view.findViewById(R.id.BTAdd);
        btAdd.setOnClickListener(onBTAddClickListener);
        ImageButton btDelete = this.view.findViewById(R.id.BTDelete);
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is rebuilt only once the deletion callback fires, and it is not
                // asked to select the last entry.
                HashMap<String, String> selectedTeam = (HashMap<String, String>) TabTeamBuilder.this.sTeams.getSelectedItem();
                TabTeamBuilder.this.teamBuilder.deleteTeam(selectedTeam.get("value"), new TeamBuilder.OnTeamDeletedListener() {
                    @Override
                    public void onTeamDeleted() {
                        populateSpinner(false);
                    }
                });
            }
        });
        LinearLayout llPokemon = this.view.findViewById(R.id.LLPokemon);
        LinearLayout row = null;
        // Slots are grouped three per row: i = 0 and i = 3 each start a new horizontal row, which
        // gives two rows of three.
        for (int i = 0; i < 6; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(this.activity);
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                row.setOrientation(LinearLayout.HORIZONTAL);
                llPokemon.addView(row);
            }
            // Final copy of the loop index, so each click listener saves to its own slot.
            final int position = i;
            View view = inflater.inflate(R.layout.team_builder_slot, null);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> selectedTeam = (HashMap<String, String>) TabTeamBuilder.this.sTeams.getSelectedItem();
                    String teamIndex = selectedTeam.get("value");
                    // While the no-team entry is selected, tapping a slot opens the new-team
                    // prompt instead. The shared listener never reads its argument, so null is
                    // passed.
                    if (teamIndex.equals("-1")) {
                        onBTAddClickListener.onClick(null);
                    } else {
                        // Registered before the picker starts, so the selected id can be saved
                        // into this slot. The team is read again when the result arrives.
                        TabTeamBuilder.this.activity.setOnSelectPokemonListener(new Tools.OnSelectPokemonListener() {
                            @Override
                            public void onSelectPokemon(Intent data) {
                                HashMap<String, String> selectedTeam = (HashMap<String, String>) TabTeamBuilder.this.sTeams.getSelectedItem();
                                String pokemonID = data.getStringExtra("pokemon_id");
                                TabTeamBuilder.this.teamBuilder.savePokemon(position, pokemonID, selectedTeam.get("value"));
                                load();
                            }
                        });
                        Intent intent = new Intent(TabTeamBuilder.this.activity, Pokemon.class);
                        intent.putExtra("selection_mode", true);
                        // Opens the Pokemon screen in selection mode with SELECT_POKEMON_REQUEST_CODE.
                        TabTeamBuilder.this.activity.startActivityForResult(intent, Tools.SELECT_POKEMON_REQUEST_CODE);
                    }

                }
            });
            TextView tvPosition = view.findViewById(R.id.TVPosition);
            tvPosition.setText(String.valueOf(i + 1));
            // A width of 0 with weight 1 gives each of the three slots an equal share of the row.
            row.addView(view, new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            this.pokemonViews[i] = view;
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout llDamageTakenBody = this.view.findViewById(R.id.LLDamageTakenBody);
        // Uses the same type filter and order as the query in load, so the tagged rows match the
        // values load writes.
        Cursor c = db.rawQuery("" +
                "select identifier, name " +
                "from types " +
                "where identifier not in ('unknown', 'shadow') " +
                "order by type_id", null);
        while (c.moveToNext()) {
            LinearLayout row1 = new LinearLayout(this.activity);
            row1.setOrientation(LinearLayout.HORIZONTAL);
            row1.setLayoutParams(rowParams);
            row1.setTag("rowType_" + c.getString(c.getColumnIndex("identifier")));
            View v = inflater.inflate(R.layout.type_chart_cell_label, null);
            TextView tvTypeLabel = AppTools.createTextViewType(this.activity,
                    c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("identifier")),
                    null
            );
            tvTypeLabel.setLayoutParams(cellParams);
            RelativeLayout rlLeftBarCell = v.findViewById(R.id.RLLeftBarCell);
            rlLeftBarCell.setVisibility(View.VISIBLE);
            rlLeftBarCell.addView(tvTypeLabel);
            row1.addView(v);
            // Six value cells follow the label, so cell i + 1 belongs to slot i.
            for (int i = 0; i < 6; i++) {
                v = inflater.inflate(R.layout.type_chart_cell_value, null);
                row1.addView(v);
            }
            llDamageTakenBody.addView(row1);
        }
        c.close();
        LinearLayout llStatsBody = this.view.findViewById(R.id.LLStatsBody);
        // Battle-only stats are excluded; each row is tagged with its stat_id so load can find it.
        c = db.rawQuery("" +
                "select stat_id, short_name " +
                "from stats " +
                "where not is_battle_only " +
                "order by stat_id", null);
        while (c.moveToNext()) {
            View view = inflater.inflate(R.layout.team_builder_stat_row, null);
            view.setTag("rowStat_" + c.getString(c.getColumnIndex("stat_id")));
            TextView tvName = view.findViewById(R.id.TVName);
            tvName.setText(c.getString(c.getColumnIndex("short_name")));
            llStatsBody.addView(view);
        }
        c.close();
        int selectedTeam = preferences.getInt("selected_team", 0);
        // Bounds-checked because the stored position may no longer exist, for example after teams
        // were deleted; setSelection then triggers the listener, which calls load.
        if (selectedTeam >= 0 && selectedTeam < this.sTeams.getCount()) {
            this.activity.loadPokemon(null);
            this.sTeams.setSelection(selectedTeam);
        }
        return this.view;
    }
}
