/*
 * Shows one Elite Four member or champion, found by the elite_four_id extra: name, specialty type,
 * the game names of its version group, and a picture. It then lists that trainer's Pokémon with
 * their levels. Champions get a different title and their information text, while regular members
 * show their position. Each Pokémon row opens PokemonDetail.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.AssetImageView;

public class EliteFourDetail extends Activity {

    private SQLiteDatabase db;
    private String eliteFourID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elite_four_detail);

        Intent intent = getIntent();
        eliteFourID = intent.getStringExtra("elite_four_id");

        db = SQLiteHelper.getDatabase(this);

        // A type_id of -1 is shown as 'Mixed'. The left join keeps the row even when no types row
        // matches. game joins every version name in the trainer's version group with "/", so two
        // versions A and B give "A/B".
        Cursor c = db.rawQuery("select el.name, el.image, (case when el.type_id = -1 then 'Mixed' else t.name end) as type, el.information, el.is_champion, (select group_concat(name, '/') from versions where version_group_id = el.version_group_id) as game, position, is_rematch " +
                               "from elite_four as el left join types as t using(type_id) " +
                               "where el.elite_four_id = ?", new String[]{eliteFourID});
        if (c.moveToFirst()){
            TextView tvName = findViewById(R.id.TVName);
            tvName.setText(c.getString(c.getColumnIndex("name")));

            TextView tvSpecialty = findViewById(R.id.TVSpecialty);
            // For example, type "Fire" is shown as "Fire-" followed by the type_pokemon string.
            tvSpecialty.setText(c.getString(c.getColumnIndex("type")) + "-" + getString(R.string.type_pokemon));

            TextView tvDescription = findViewById(R.id.TVDescription);
            int isChampion = c.getInt(c.getColumnIndex("is_champion"));
            // Champions replace the action-bar title and show information, and the description
            // view is hidden when information is "".
            if (isChampion == 1){
                Button btActionBarTitle = findViewById(R.id.BTActionBarTitle);
                btActionBarTitle.setText(R.string.champion_detail);

                String information = c.getString(c.getColumnIndex("information"));
                if (!information.equals("")){
                    tvDescription.setText(information);
                } else {
                    tvDescription.setVisibility(View.GONE);
                }
            } else {
                // Non-champions ignore information and show their position, so position 2 reads as
                // the elite_four string followed by " #2".
                tvDescription.setText(getString(R.string.elite_four) + " #" + c.getString(c.getColumnIndex("position")));
            }

            TextView tvGame = findViewById(R.id.TVGame);
            tvGame.setText(c.getString(c.getColumnIndex("game")));

            // The image column holds a file name relative to ELITE_FOUR_IMG_DIR.
            String filename = GymLeaderEliteFour.ELITE_FOUR_IMG_DIR + c.getString(c.getColumnIndex("image"));
            AssetImageView aivPicture = findViewById(R.id.AIVPicture);
            aivPicture.setImagePath(filename, R.drawable.unknown);

            loadPokemon();
        }
        // loadPokemon opens its own cursor, so this one only serves the header fields.
        c.close();
    }

    private void loadPokemon(){
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout llPokemon = findViewById(R.id.LLPokemon);

        // p.is_default limits each species to its default Pokémon row. Rows are sorted by national
        // number, not by team order, and each elite_four_pokemon row yields its own list entry
        // with its own level.
        Cursor c = db.rawQuery("select p.pokemon_id, ps.name, pdn.pokedex_number, efp.level " +
                                "from pokemon_species as ps inner join pokemon_dex_numbers as pdn using(pokemon_species_id) " +
                                    "inner join pokedex as pd using(pokedex_id) " +
                                    "inner join pokemon as p on p.pokemon_species_id = ps.pokemon_species_id and p.is_default " +
                                    "inner join elite_four_pokemon as efp using(pokemon_id) " +
                                "where pd.identifier = 'national' and efp.elite_four_id = ? " +
                                "order by pdn.pokedex_number", new String[]{eliteFourID});
        // getCount chooses between building rows and showing TVNoInformation; moveToNext then
        // starts from before the first row.
        if (c.getCount() > 0) {
            while (c.moveToNext()){
                // An exception while building one row is printed and that row is skipped; the
                // remaining rows are still added.
                try {
                    View view = inflater.inflate(R.layout.pokemon_list_item, null);
                    final String pokemonID = c.getString(c.getColumnIndex("pokemon_id"));
                    view.setBackgroundResource(R.color.list_item);
                    view.setClickable(true);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(EliteFourDetail.this, PokemonDetail.class);
                            intent.putExtra("pokemon_id", pokemonID);
                            startActivity(intent);
                        }

                    });

                    String pokedexNumber = c.getString(c.getColumnIndex("pokedex_number"));
                    AssetImageView aivPicture = view.findViewById(R.id.AIVPicture);
                    // The image path uses only the Pokédex number, with no form suffix.
                    aivPicture.setImagePath(Pokemon.POKEMON_MAIN_IMG_DIR + pokedexNumber + ".png", R.drawable.unknown);

                    TextView tvName = view.findViewById(R.id.TVName);
                    tvName.setText(c.getString(c.getColumnIndex("name")));

                    LinearLayout llItemList = view.findViewById(R.id.LLItemList);
                    AppTools.loadPokemonType(pokemonID, db, llItemList);

                    TextView tvRightText = view.findViewById(R.id.TVRightText);
                    // For example, level 50 reads as the lv string followed by " 50"; TVRightText
                    // is made visible only here.
                    tvRightText.setText(getString(R.string.lv) + " " + c.getString(c.getColumnIndex("level")));
                    tvRightText.setVisibility(View.VISIBLE);

                    TextView tvDescription = view.findViewById(R.id.TVDescription);
                    tvDescription.setText(AppTools.formatPokemonNo(pokedexNumber));

                    llPokemon.addView(view);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            TextView tvNoInformation = findViewById(R.id.TVNoInformation);
            tvNoInformation.setVisibility(View.VISIBLE);
        }
        c.close();
    }

    public void onBTBackClick(View view) {
        finish();
    }

}
