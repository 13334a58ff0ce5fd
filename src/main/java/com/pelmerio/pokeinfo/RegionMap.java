/*
 * Shows a region's map with a marker for each of its locations that has coordinates, and lets the
 * user move between them with a spinner, next/previous buttons or taps on the markers. Every route
 * sets the shared locationIndex and calls changeLocation, which syncs the spinner, labels the
 * Pokémon button with how many distinct Pokémon appear there and marks the location on the map.
 * The zoom buttons change the map scale in steps of 0.5, and the scale callbacks swap the zoom
 * icons to show enabled or disabled states.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.widget.MapImageView;
import com.pelmerio.widget.MapImageView.Location;
import com.pelmerio.widget.SimpleSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class RegionMap extends Activity {

	/* Members */
	private final float SCALE_INCREMENT = 0.5f;
	/**
	 * Also lowercased to find the map drawable by name.
	 */
	private String region = "";
	/**
	 * Same order as the spinner's data, so one index refers to both.
	 */
	private ArrayList<Location> locations = new ArrayList<>();
	private Spinner sLocations;
	private MapImageView mapImageView;
	private ImageView ivZoomPlus, ivZoomMinus;

	private Location selectedLocation;

	/**
	 * Stays 0 when the location_id extra matches no listed location.
	 */
	private int locationIndex = 0;

	/* Events */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_map);

		String regionID = getIntent().getStringExtra("region_id");
		String locationID = getIntent().getStringExtra("location_id");

		SQLiteDatabase db = SQLiteHelper.getDatabase(this);

		// Sets the region title
		Cursor c = db.rawQuery("select name from regions where region_id = ?",
				new String[] { regionID });
		c.moveToFirst();
		region = c.getString(0);

		TextView tvTitle = (TextView) findViewById(R.id.TVTitle);
		tvTitle.setText(region + " " + getString(R.string.map));

		c.close();

		// Creates the location select data source
		ArrayList<HashMap<String, String>> data = new ArrayList<>();

		// Gets location that have coordinates
		c = db
				.rawQuery(
						"select l.name, l.coords, l.location_id " +
								"from locations as l where l.region_id = ? and l.coords is not null " +
								"order by " + Locations.LOCATION_ORDER_BY_NAME,
						new String[] { regionID });

		// The cursor position equals the list index because each row is appended to both lists in
		// cursor order.
		while (c.moveToNext()) {

			final String name = c.getString(c.getColumnIndex("name"));
			String id = c.getString(c.getColumnIndex("location_id"));

			if (id.equals(locationID))
				locationIndex = c.getPosition();

			locations.add(new Location(name, id, c
					.getString(c.getColumnIndex("coords"))));

			data.add(new HashMap<String, String>() {{
				put("name", name);
			}});

		}

		c.close();

		// changeLocation opens the database again on each call.
		db.close();

		// Creates the spinner adapter
		final SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this,
				data, "name");

		// Configures the spinner
		sLocations = (Spinner) findViewById(R.id.SLocations);
		sLocations.setAdapter(adapter);
		sLocations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				adapter.onItemSelected(parent, view, position, id);

				// When changeLocation itself moves the spinner, the index already matches and
				// nothing reruns. After tapping marker 3, locationIndex is 3 and setSelection(3)
				// calls back with position 3, so it stops here.
				if (locationIndex != position) {

					locationIndex = position;
					changeLocation(false);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Loads the region map and draw locations
		int resID = getResources().getIdentifier(region.toLowerCase(),
				"drawable", getPackageName());

		// resID comes from the lowercased region name looked up among the drawables.
		mapImageView = (MapImageView) findViewById(R.id.MapView);
		mapImageView.setMarkerResource(R.drawable.icon_marker);
		mapImageView.setImageResource(resID);
		mapImageView.setLocations(locations.toArray(new Location[locations.size()]));

		ivZoomPlus = (ImageView) findViewById(R.id.IVZoomPlus);
		ivZoomMinus = (ImageView) findViewById(R.id.IVZoomMinus);

		// Fires when matrix scale change
		mapImageView.setOnScaleChangeListener(new MapImageView.OnScaleChangeListener() {

			// At the minimum scale only zooming in is shown as available; at the maximum, only
			// zooming out.
			@Override
			public void onSetMinScale() {

				ivZoomMinus.setImageResource(R.drawable.icon_zoom_minus_disabled);
				ivZoomPlus.setImageResource(R.drawable.icon_zoom_plus);

			}

			@Override
			public void onSetMaxScale() {

				ivZoomMinus.setImageResource(R.drawable.icon_zoom_minus);
				ivZoomPlus.setImageResource(R.drawable.icon_zoom_plus_disabled);

			}

			@Override
			public void onScaleChange(float currentScale, float previousScale) {

				ivZoomMinus.setImageResource(R.drawable.icon_zoom_minus);
				ivZoomPlus.setImageResource(R.drawable.icon_zoom_plus);

			}

		});

		// Fires when a location click
		mapImageView.setOnLocationClickListener(new MapImageView.OnLocationClickListener() {

			@Override
			public boolean onClick(MapImageView.Location location, int index) {

				locationIndex = index;
				changeLocation(true);

				return false;

			}

		});

		// Selects the initial location
		changeLocation(true);

	}

	/* Methods */
	private void changeLocation(Boolean selectSpinner) {

		// A region with no located places has nothing to select.
		if (locations.isEmpty())
			return;

		// Kept so the Pokémon button knows which location to open.
		selectedLocation = locations.get(locationIndex);

		if (selectSpinner)
			sLocations.setSelection(locationIndex);

		// Configures the button
		SQLiteDatabase db = SQLiteHelper.getDatabase(this);
		// The inner query yields one row per pokemon_id, so the outer count is the number of
		// distinct Pokémon. Rows for Pokémon 1, 1 and 4 give 2, and the button reads "Pokémon
		// (2)".
		Cursor c = db
				.rawQuery(
						"select count(*) from ( \n"
								+ "	select count(*) \n"
								+ "	from pokemon_location \n"
								+ "	where location_id = ? \n"
								+ "	group by pokemon_id \n"
								+ ")",
						new String[] { selectedLocation.id });
		c.moveToFirst();

		Button button = (Button) findViewById(R.id.BTPokemonLocation);
		button.setText(getString(R.string.pokemon) + " (" + c.getString(0) + ")");

		c.close();

		db.close();

		// Marks the location
		mapImageView.setSelectedLocation(selectedLocation);

	}

	public void onBTPokemonLocationClick(View view) {

		// Null while no location has been selected, as when the region has no located places.
		if (selectedLocation == null)
			return;

		Intent intent = new Intent(this, LocationDetail.class);
		intent.putExtra("location_id", selectedLocation.id);
		startActivity(intent);

	}

	/**
	 * Wraps to the first location: with 5 locations, index 4 becomes 5 and then 0.
	 */
	public void onBTNextClick(View v) {

		locationIndex++;

		if (locationIndex >= locations.size())
			locationIndex = 0;

		changeLocation(true);

	}

	/**
	 * Wraps to the last location: index 0 becomes -1 and then size minus 1. With no locations it
	 * stays -1, and changeLocation returns before using it.
	 */
	public void onBTPreviousClick(View view) {

		locationIndex--;

		if (locationIndex < 0)
			locationIndex = locations.size() - 1;

		changeLocation(true);

	}

	/**
	 * E.g. a current scale of 2.0 asks for 1.5.
	 */
	public void onZoomMinusClick(View v) {

		// Zoom to the new scale
		mapImageView.animatedZoomTo(mapImageView.getCurrentScale() - SCALE_INCREMENT);

	}

	public void onZoomPlusClick(View v) {

		// Zoom to the new scale
		mapImageView.animatedZoomTo(mapImageView.getCurrentScale() + SCALE_INCREMENT);

	}

	public void onBTBackClick(View view) {

		finish();

	}

}
