/*
 * Shows one ability, found by the ability_id extra, with its name, generation and description. It
 * then lists the Pokémon that have the ability, split into a normal section and a hidden section.
 * Each row opens PokemonDetail with the Pokémon id and, for non-default forms, a form identifier.
 * Boolean tags on the two section layouts record whether any row landed there, so an empty section
 * shows its "no information" text instead.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.AssetImageView;

public class AbilityDetail extends Activity {

    private String abilityID;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ability_detail);

        Intent intent = getIntent();
        abilityID = intent.getStringExtra("ability_id");

        db = SQLiteHelper.getDatabase(this);

        // The inner join means an ability whose generation_id has no generations row returns
        // nothing. In that case the labels stay unfilled and loadPokemon is never called.
        Cursor c = db.rawQuery("select g.name as generation, a.name, a.description " +
                                "from abilities as a inner join generations as g using(generation_id) " +
                                "where a.ability_id = ?", new String[] {abilityID});
        if (c.moveToFirst()){
            TextView tvName = findViewById(R.id.TVName);
            tvName.setText(c.getString(c.getColumnIndex("name")));

            TextView tvGeneration = findViewById(R.id.TVGeneration);
            tvGeneration.setText(c.getString(c.getColumnIndex("generation")));

            TextView tvDescription = findViewById(R.id.TVDescription);
            tvDescription.setText(c.getString(c.getColumnIndex("description")));

            c.close();

            loadPokemon();
        }
    }

    private void loadPokemon(){
        LayoutInflater inflater = LayoutInflater.from(this);

        LinearLayout llPokemonN = findViewById(R.id.LLPokemonN);
        LinearLayout llPokemonH = findViewById(R.id.LLPokemonH);

        // The tags start false and flip to true on the first row added; the checks after the loop
        // read them.
        llPokemonN.setTag(false);
        llPokemonH.setTag(false);

        // Uses national Pokédex numbers and left-joins each Pokémon's default form. When that
        // form's form_order is above 1, its own name and identifier replace the species name and
        // ''. For example, a form_order of 1 yields the species name and an empty identifier.
        // distinct removes duplicate rows produced by the joins.
        Cursor c = db.rawQuery("select distinct p.pokemon_id, (case when pf.name is not null and pf.form_order > 1 then pf.name else ps.name end) as name, pdn.pokedex_number, pa.is_hidden, " +
                                    "(case when pf.form_identifier is not null and pf.form_order > 1 then pf.form_identifier else '' end) as form_identifier " +
                                "from pokemon_species as ps inner join pokemon_dex_numbers as pdn using(pokemon_species_id) " +
                                    "inner join pokedex as pd using(pokedex_id) " +
                                    "inner join pokemon as p on p.pokemon_species_id = ps.pokemon_species_id " +
                                    "inner join pokemon_abilities as pa using(pokemon_id) " +
                                    "left join pokemon_forms as pf on pf.pokemon_id = pa.pokemon_id and pf.is_default " +
                                "where pd.identifier = 'national' and pa.ability_id = ? " +
                                "order by pdn.pokedex_number", new String[] {abilityID});
        while (c.moveToNext()){
            View view = inflater.inflate(R.layout.pokemon_list_item, null);
            // The query's case expression turns a missing identifier into '', so the equals calls
            // below never see null; final lets the click listener capture it.
            final String formIdentifier = c.getString(c.getColumnIndex("form_identifier"));
            final String pokemonID = c.getString(c.getColumnIndex("pokemon_id"));
            view.setBackgroundResource(R.color.list_item);
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AbilityDetail.this, PokemonDetail.class);
                    intent.putExtra("pokemon_id", pokemonID);

                    // The form extra is sent only for non-default forms, so PokemonDetail receives
                    // no form key for plain species.
                    if (!formIdentifier.equals("")) {
                        intent.putExtra("form_identifier", formIdentifier);
                    }

                    startActivity(intent);
                }

            });

            String pokedexNumber = c.getString(c.getColumnIndex("pokedex_number"));
            // For example, number "6" with identifier "mega-x" gives POKEMON_MAIN_IMG_DIR +
            // "6-mega-x.png", and with an empty identifier it gives "6.png". R.drawable.unknown is
            // passed as the fallback image.
            String filename = Pokemon.POKEMON_MAIN_IMG_DIR + pokedexNumber + (!formIdentifier.equals("") ? "-" + formIdentifier : "") + ".png";
            AssetImageView aivPicture = view.findViewById(R.id.AIVPicture);
            aivPicture.setImagePath(filename, R.drawable.unknown);

            TextView tvName = view.findViewById(R.id.TVName);
            tvName.setText(c.getString(c.getColumnIndex("name")));

            LinearLayout llItemList = view.findViewById(R.id.LLItemList);
            AppTools.loadPokemonType(pokemonID, db, llItemList);

            TextView tvDescription = view.findViewById(R.id.TVDescription);
            tvDescription.setText(AppTools.formatPokemonNo(pokedexNumber));

            int isHidden = c.getInt(c.getColumnIndex("is_hidden"));
            // Only a value of exactly 1 counts as hidden; 0 or any other value goes to the normal
            // section.
            if (isHidden == 1){
                llPokemonH.addView(view);
                llPokemonH.setTag(true);
            } else {
                llPokemonN.addView(view);
                llPokemonN.setTag(true);
            }
        }
        c.close();

        // Unboxing the tag is always possible because both tags were set before the loop.
        if (!(boolean)llPokemonN.getTag()){
            TextView tvNoInformation = findViewById(R.id.TVNoInformationN);
            tvNoInformation.setVisibility(View.VISIBLE);
        }

        if (!(boolean)llPokemonH.getTag()){
            TextView tvNoInformation = findViewById(R.id.TVNoInformationH);
            tvNoInformation.setVisibility(View.VISIBLE);
        }
    }

    public void onBTBackClick(View view) {
        finish();
    }

}
