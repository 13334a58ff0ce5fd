/*
 * Lists every move whose type is neither unknown nor shadow, sorted by name, with a type badge and
 * damage-class image on each row. Typing in the keyword box filters the list by name, and tapping
 * a row opens MoveDetail with that row's move_id.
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
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.ListViewHelper;
import com.pelmerio.widget.SearchableAdapter;

import java.util.HashMap;

/**
 * Moves activity.
 */
public class Moves extends Activity {
	/** The database object. */
	private SQLiteDatabase db = null;

	/** ListView helper handler. */
	private ListViewHelper lvh;

	/** The List View object. */
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moves);

		// The banner is loaded only when the installed package is not the pro one.
		if (!MainActivity.isProVersion(this)) {
			// Create banner ad.
			new AdsBuilder(this, R.id.LLAdMob, getString(R.string.admob_unit_id)).load();
		}

		db = SQLiteHelper.getDatabase(this);

		listView = findViewById(R.id.ListView);
		// The empty view appears when the query or the keyword filter leaves no rows.
		listView.setEmptyView(findViewById(R.id.TVEmptyListView));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each adapter item is the row map built from the query, so move_id is one of its
			// keys.
			@SuppressWarnings("unchecked")
			HashMap<String, String> result = (HashMap<String, String>) parent.getItemAtPosition(position);
				Intent intent = new Intent(Moves.this, MoveDetail.class);
				intent.putExtra("move_id", result.get("move_id"));
				startActivity(intent);
			}
		});

		EditText etKeyword = findViewById(R.id.ETKeyword);
		// Each text change refilters the adapter on its name column; the cast relies on load
		// having set a SearchableAdapter.
		etKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((SearchableAdapter) listView.getAdapter()).getFilter().filter(s.toString(), "name");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The helper reads the database from this static field, so it is set before the helper is
		// built and before load queries through it.
		ListViewHelper.db = db;
		lvh = new ListViewHelper(listView, R.layout.moves_list_item, new String[]{"name"}, new int[]{R.id.TVTitle});
		load();
	}

	/**
	 * Loads the moves list.
	 */
	private void load() {
		// The selected columns become the keys of each row map: name fills TVTitle through the
		// helper's mapping, and the rest feed the row callback below.
		SearchableAdapter adapter = lvh.loadFromDatabase("select m.move_id, m.name, dc.name as class, t.name as type_name, t.identifier as type_identifier from moves as m inner join types as t using(type_id) inner join damage_class as dc using(damage_class_id) where t.identifier not in ('unknown', 'shadow') order by m.name", null);
		adapter.setOnGetView(new SearchableAdapter.OnGetViewListener() {
			@Override
			public View onGetView(int position, View view, HashMap<String, String> result) {
				// For each row view, the type badge and class image are filled from that row's
				// values.
				AppTools.createTextViewType(getApplicationContext(), result.get("type_name"), result.get("type_identifier"), view.findViewById(R.id.RLType));
				AppTools.loadMoveClassImage(result.get("class"), view);
				return view;
			}
		});
	}

	/**
	 * Called when the button 'Back' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTBackClick(View v) {
		finish();
	}
}
