/*
 * Shows one item, identified by the Intent's "item_id" extra. A header query fills the name,
 * category, cost, pocket and picture. The description then comes either from the moves taught by a
 * TM/HM or from the item's newest stored description. Finally, two queries split the item's
 * locations into non-shop and shop lists. If the item row is missing, only the header query runs.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.AssetImageView;

public class ItemDetail extends Activity 
{
	private SQLiteDatabase db;
	private String itemID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_detail);
		
		Intent intent = getIntent();
		itemID = intent.getStringExtra("item_id");
		db = SQLiteHelper.getDatabase(this);
		
		// The inner joins to category and pocket mean an item lacking either one returns no row.
		Cursor c = db
				.rawQuery(
						"select ip.identifier as ip_identifier, ip.name as pocket, ic.name as category, i.identifier, i.name, i.cost from items as i inner join "
								+ "item_categories as ic using(item_category_id) inner join "
								+ "item_pockets as ip using(item_pocket_id) where "
								+ "i.item_id = ?", new String[] { itemID });
		
		if (c.moveToFirst()) 
		{
			String identifier = c.getString(c.getColumnIndex("identifier"));
			((TextView) findViewById(R.id.TVName)).setText(c.getString(c.getColumnIndex("name")));
			((TextView) findViewById(R.id.TVCategory)).setText(c.getString(c.getColumnIndex("category")));
			((TextView) findViewById(R.id.TVCost)).setText(c.getString(c.getColumnIndex("cost")));
			
			TextView TVPocket = (TextView) findViewById(R.id.TVPocket);
			// Looks up a drawable named "item_pocket_<identifier>". getIdentifier returns 0 when
			// none exists, and 0 in setCompoundDrawablesWithIntrinsicBounds leaves the pocket
			// label without an icon.
			int resID = getResources().getIdentifier(
					"item_pocket_" + c.getString(c.getColumnIndex("ip_identifier")), 
					"drawable", getPackageName());
			
			TVPocket.setText(c.getString(c.getColumnIndex("pocket")));
			TVPocket.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
			
			String filename = Items.ITEMS_IMG_DIR +
					AppTools.fixItemIdentifier(itemID, identifier, db) + ".png"; 
			((AssetImageView) findViewById(R.id.AIVPicture)).setImagePath(filename, R.drawable.unknown);

			// Closed here because c is reused for the description query.
			c.close();
			
			/* Load item description */
			String description = "";
			
			// If item is a HM or TM, find move name
			if (identifier.matches("(tm|hm)[0-9]+")) 
			{
				// Collects the distinct moves this machine teaches across version groups, joined
				// with '/'. Two moves give "A/B", which is inserted into the teaches_move format
				// string.
				c = db.rawQuery("select group_concat(name, '/') as names from " + 
						"(select distinct mo.move_id, mo.name from " + 
						"machines as m inner join moves as mo using(move_id) " + 
						"where m.item_id = ? group by mo.name order by m.version_group_id)",
						new String[] { itemID });
				
				if (c.moveToFirst()) {
					description = String.format(getString(R.string.teaches_move),
							c.getString(c.getColumnIndex("names")));
				}
				
				c.close();
			}
			// If is a common item, search its description
			else 
			{
				// Only the description from the highest version group is used.
				c = db.rawQuery("select description from item_descriptions " + 
						"where item_id = ? " + 
						"order by version_group_id desc limit 1", new String[] { itemID });

				if (c.moveToFirst()) {
					description = c.getString(c.getColumnIndex("description"));
				}
				
				c.close();
			}
			
			// An empty description leaves TVDescription at its layout text.
			if (!description.equals("")) {
				((TextView) findViewById(R.id.TVDescription)).setText(description);
			}
			
			/* Load item's locations */
			loadLocations();
			// Both lists query by itemID and run only for an item that was found.
			loadShoppingDetails();
		}
		else {
			c.close();
		}
	}
	
	public void loadLocations() {
		// Distinct location and version pairs where the item is found outside shops.
		Cursor c = db.rawQuery("select distinct l.name as location, il.version_id from " +
				"item_location as il inner join locations as l using(location_id) " +
				"where not il.is_shop and il.item_id = ?", new String[] { itemID });
		
		// With zero rows, only the "no location" notice is shown.
		if (c.getCount() > 0) {
			AppTools.createLocationViews((LinearLayout) findViewById(R.id.LLLocations), c, db);
		}
		else {
			((TextView) findViewById(R.id.TVNoLocation)).setVisibility(View.VISIBLE);
			c.close();
		}
	}
	
	public void loadShoppingDetails() {
		// Same as loadLocations, but keeps only the rows flagged is_shop.
		Cursor c = db.rawQuery("select distinct l.name as location, il.version_id from " +
				"item_location as il inner join locations as l using(location_id) " +
				"where is_shop and il.item_id = ?", new String[] { itemID });
		
		if (c.getCount() > 0) {
			AppTools.createLocationViews((LinearLayout) findViewById(R.id.LLShoppingDetails), c, db);
		}
		else {
			((TextView) findViewById(R.id.TVNoShoppingDetails)).setVisibility(View.VISIBLE);
			c.close();
		}
	}
	
	public void onBTBackClick(View view) 
	{
		finish();
	}
}
