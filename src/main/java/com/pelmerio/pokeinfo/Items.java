/*
 * Lists items alphabetically with their category and picture, optionally limited to one pocket
 * chosen from the menu dialog. onCreate builds the menu first, then sets up the ListViewHelper,
 * then calls load. load rebuilds the adapter through the helper whenever the pocket changes.
 * Typing filters rows by "name", and tapping a row opens ItemDetail with that row's item_id.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmerio.app.MenuDialog;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AdsBuilder;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.AssetImageView;
import com.pelmerio.widget.ListViewHelper;
import com.pelmerio.widget.MenuAdapter;
import com.pelmerio.widget.SearchableAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class Items extends Activity 
{
	public static final String ITEMS_IMG_DIR = "imgs/items/";
	
	private SQLiteDatabase db = null;
	private ListView listView;
	private MenuDialog menuDialog;
	private ListViewHelper lvh;
	
	/**
	 * 0 means all pockets. A positive value restricts the list to that pocket id.
	 */
	private int itemPocketID = 0;
	private EditText etKeyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items);
		
		if (!MainActivity.isProVersion(this))
		{
			// Exibe o banner ad mob
			new AdsBuilder(this, R.id.LLAdMob, getString(R.string.admob_unit_id)).load();
		}
		
		db = SQLiteHelper.getDatabase(this);
		
		listView = (ListView) findViewById(R.id.ListView);
		listView.setEmptyView(findViewById(R.id.TVEmptyListView));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
				Intent intent = new Intent(Items.this, ItemDetail.class);
				intent.putExtra("item_id", map.get("item_id"));
				
				startActivity(intent);
			}
		});
		
		createMenuDialog();
		
		etKeyword = (EditText) findViewById(R.id.ETKeyword);
		etKeyword.addTextChangedListener(new TextWatcher() 
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Filtra os dados da lista ao pesquisar por um item
				((SearchableAdapter) listView.getAdapter()).getFilter().filter(s.toString(), "name");
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{

			}

			public void afterTextChanged(Editable s) 
			{

			}

		});
		
		// The helper's static db is assigned before the helper is created and load runs.
		ListViewHelper.db = db;
		lvh = new ListViewHelper(listView, R.layout.image_list_item,
				new String[] { "name", "category" },
				new int[] { R.id.TVTitle, R.id.TVDescription });
		
		load();
	}
	
	private void load() 
	{
		String where = "";

		// For example, itemPocketID 3 gives "where ic.item_pocket_id = 3 ", while 0 adds no where
		// clause.
		if (itemPocketID > 0) 
		{
			where = "ic.item_pocket_id = " + itemPocketID;
		}

		if (!where.equals("")) 
		{
			where = "where " + where + " ";
		}
		
		// The returned adapter exposes the item_id and identifier columns that the click listener
		// and the row listener read.
		SearchableAdapter adapter = lvh.loadFromDatabase(
				"select i.item_id, i.name, i.identifier, ic.name as category from items as i inner join " +
				"item_categories as ic using(item_category_id) " + 
				where + "order by i.name", null);
		
		adapter.setOnGetView(new SearchableAdapter.OnGetViewListener() {

			public View onGetView(int position, View view,
					HashMap<String, String> item) 
			{
				// The picture file name comes from fixItemIdentifier's result plus ".png".
				String identifier = AppTools.fixItemIdentifier(item.get("item_id"),
						item.get("identifier"), db);
				
				((AssetImageView) view.findViewById(R.id.AIVPicture)).
						setImagePath(ITEMS_IMG_DIR + identifier + ".png", R.drawable.unknown);
				
				return view;
			}
		});
	}
	
	private void createMenuDialog() 
	{
		// Create menu items
		ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<MenuAdapter.MenuItem>();
		
		Cursor c = db.rawQuery("select * from item_pockets " +
				"order by item_pocket_id", null);
		
		// The "all items" entry comes first. Its tag is itemPocketID, which is still 0 here, so
		// choosing it clears the pocket filter.
		menuItems.add(new MenuAdapter.MenuItem(getString(R.string.all_items),
				0, itemPocketID));
		
		while (c.moveToNext()) {
			String identifier = c.getString(c.getColumnIndex("identifier"));
			
			// Each pocket's icon is found by the drawable name "item_pocket_<identifier>", and its
			// tag is the pocket id as an int.
			menuItems.add(new MenuAdapter.MenuItem(c.getString(c.getColumnIndex("name")),
					getResources().getIdentifier("item_pocket_" + identifier, 
							"drawable", getPackageName()),
					c.getInt(c.getColumnIndex("item_pocket_id"))));
		}
		c.close();
		
		// Create the menu dialog
		menuDialog = new MenuDialog(this);
		menuDialog.setItems(menuItems);
		menuDialog.setTitle(getString(R.string.item_pockets));
		menuDialog.setShowRadioButton(true);
		menuDialog.setOnItemClickListener(new MenuDialog.OnItemClickListener() {

			public void onItemClick(MenuAdapter.MenuItem item, int position, View view) {
				etKeyword.setText("");
				// The cast holds because every tag is an Integer: the boxed 0 and the getInt
				// values.
				itemPocketID = (Integer) item.tag;
				load();
			}
		});
		
		// Shows the pocket icons on the right of each entry and keeps labels to one line.
		MenuAdapter adapter = menuDialog.create().getAdapter();
		adapter.setIconPosition(MenuAdapter.POSITION_RIGHT);
		adapter.setSingleLine(true);
	}
	
	/*
	 * Evento de click do botão do menu
	 */
	public void onBTMenuClick(View view) 
	{
		// Opens the pocket menu built once in createMenuDialog.
		menuDialog.show();
	}
	
	/*
	 * Evento de click do botão voltar
	 */
	public void onBTBackClick(View view) 
	{
		// Closes this list and returns to the launching screen.
		finish();
	}
	
}
