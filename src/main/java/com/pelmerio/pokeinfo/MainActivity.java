package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.pelmerio.app.AboutDialog;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AdsBuilder;

/**
 * Main Activity.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before AdsBuilder runs, since the banner goes into the LLAdMob
		// view from this layout.
		setContentView(R.layout.main);

		// Check the database.
		new SQLiteHelper(this).checkDatabase();

		// Create banner ad.
		if (!isProVersion(this)) {
			// Only non-pro installs get a banner; the unit ID comes from a string resource so it
			// can differ between builds.
			new AdsBuilder(this, R.id.LLAdMob, getString(R.string.admob_unit_id)).load();
		}
	}

	/**
	 * Checks if the application installed is a pro version or not.
	 *
	 * @param context the context.
	 * @return true if is a pro version, otherwise false.
	 */
	public static Boolean isProVersion(Context context) {
		Boolean isPro = false;
		try {
			// Reads the package name back from the package manager and compares it with the
			// pro_package string resource, so one build can tell whether ads should be hidden.
			String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			isPro = packageName.equals(context.getString(R.string.pro_package));
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to false on lookup failure, so an unresolved package is treated as the
			// free version and still shows ads.
			e.printStackTrace();
		}
		return isPro;
	}

	/**
	 * Called when the button 'Pokemon' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTPokemonClick(View v) {
		startActivity(new Intent(this, Pokemon.class));
	}

	/**
	 * Called when the button 'Items' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTItemsClick(View v) {
		startActivity(new Intent(this, Items.class));
	}

	/**
	 * Called when the button 'Moves' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTMovesClick(View v) {
		startActivity(new Intent(this, Moves.class));
	}

	/**
	 * Called when the button 'Locations' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTLocationsClick(View v) {
		startActivity(new Intent(this, Locations.class));
	}

	/**
	 * Called when the button 'Tools' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTToolsClick(View v) {
		startActivity(new Intent(this, Tools.class));
	}

	/**
	 * Called when the button 'Abilities' is pressed.
	 * 
	 * @param v the pressed view.
	 */
	public void onBTAbilitiesClick(View v) {
		startActivity(new Intent(this, Abilities.class));
	}

	/**
	 * Called when the button 'Gym Leaders & Elite Four' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTGymLeaderClick(View v) {
		startActivity(new Intent(this, GymLeaderEliteFour.class));
	}

	/**
	 * Called when the button 'Type Chart' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTTypeChartClick(View v) {
		startActivity(new Intent(this, TypeChart.class));
	}

	/**
	 * Called when the button 'About' is pressed.
	 *
	 * @param v the pressed view.
	 */
	public void onBTAboutClick(View v) {
		// The About dialog is shown in place and does not start a separate activity.
		AboutDialog.show(this, getString(R.string.copyright_text));
	}

}
