package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerio.app.MenuDialog;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.database.SQLiteTools;
import com.pelmerio.util.AdsBuilder;
import com.pelmerio.util.AppTools;
import com.pelmerio.util.PokemonFavorite;
import com.pelmerio.util.StringUtils;
import com.pelmerio.widget.AssetImageView;
import com.pelmerio.widget.ListViewHelper;
import com.pelmerio.widget.MenuAdapter;
import com.pelmerio.widget.MenuAdapter.MenuItem;
import com.pelmerio.widget.SearchableAdapter;
import com.pelmerio.widget.SearchableAdapter.ItemFilter;
import com.pelmerio.widget.SearchableAdapter.OnGetViewListener;

import java.util.ArrayList;
import java.util.HashMap;

public class Pokemon extends Activity {
	
	public static final String DEFAULT_POKEDEX_IDENTIFIER = "national"; 
	public static final String POKEMON_MAIN_IMG_DIR = "imgs/pokemon/main/";
	public static final String POKEMON_SHINY_IMG_DIR = "imgs/pokemon/shiny/";
	public static final String DISPLAY_MODE_LIST_VIEW = "list_view";
	public static final String DISPLAY_MODE_GRID_VIEW = "grid_view";
	
	private MenuDialog mdPokedex = null;
	private MenuDialog mdTypes = null;
	private MenuDialog mdEggGroups = null;
	private SharedPreferences preferences;
	private SQLiteDatabase db = null;
	private ListViewHelper lvh;
	private GridView gridView;
	private ListView listView;
	private EditText etKeyword;
	private String pokedexIdentifier = DEFAULT_POKEDEX_IDENTIFIER;
	private String typeID = null;
	private String eggGroupID = null;
	private boolean showEffortValues = false;
	private boolean selectionMode = false;
	private String displayMode = DISPLAY_MODE_LIST_VIEW;
	private int pokemonFavCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pokemon);
				
		// Objeto com preferências do programa.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Mostra banner publicitário.
		if(! MainActivity.isProVersion(this))
			new AdsBuilder(this, R.id.LLAdMob, getString(R.string.admob_unit_id)).load();
				
		// Armazena o "selection_mode".
		selectionMode = getIntent().getBooleanExtra("selection_mode", false);
		// In selection mode the saved dex and display mode are not read, so the list always shows
		// the national dex as a list.
		if(selectionMode){
			// No modo de seleção de Pokémon é ocultado o botão "Pokedex".
			findViewById(R.id.BTPokedex).setVisibility(View.GONE);
		}else{
			// Recebe o último identificador selecionado.
			pokedexIdentifier = preferences.getString("pokedex_identifier", DEFAULT_POKEDEX_IDENTIFIER);
			
			// Armazena o último modo de exibição.
			displayMode = preferences.getString("display_mode", DISPLAY_MODE_LIST_VIEW);
		
			// Atualiza texto "Nenhum Pokemon encontrado".
			updateEmptyListText();
		}
		
		// Muda a ação quando clicar na lista.
		OnItemClickListener onItemClickListener = new OnItemClickListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				HashMap<String,String> item = (HashMap<String,String>) parent.getItemAtPosition(position);
				// In selection mode the chosen pokemon_id is returned to the caller instead of
				// opening the detail screen.
				if(selectionMode){
					Intent intent = new Intent();
					intent.putExtra("pokemon_id", item.get("pokemon_id"));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}else{
					Intent intent = new Intent(Pokemon.this, PokemonDetail.class);
					// The form is passed only when present, so normal species open the detail
					// screen without a form extra.
					if(item.get("form_identifier") != null && ! item.get("form_identifier").equals("")) 
						intent.putExtra("form_identifier", item.get("form_identifier"));
					intent.putExtra("pokemon_id", item.get("pokemon_id"));
					startActivity(intent);
				}
			}
		};
		
		// Define alguns atributos da "GridView".
		gridView = (GridView) findViewById(R.id.GridView);
		gridView.setEmptyView(findViewById(R.id.TVEmptyListView)); // Adiciona texto "Nenhum Pokemon encontrado".
		gridView.setOnItemClickListener(onItemClickListener);
		
		// Define alguns atributos do "ListView".
		listView = (ListView) findViewById(R.id.ListView);
		listView.setEmptyView(findViewById(R.id.TVEmptyListView)); // Adiciona texto "Nenhum Pokemon encontrado".
		listView.setOnItemClickListener(onItemClickListener);
		
		// Banco de dados.
		db = SQLiteHelper.getDatabase(this);
		
		// "EditText" com a palavra-chave.
		etKeyword = (EditText) findViewById(R.id.ETKeyword); 
		etKeyword.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				ItemFilter itemFilter = null;
				
				// The filter is taken from whichever view currently holds the adapter, because
				// load() clears the adapter of the hidden view.
				if(displayMode.equals(DISPLAY_MODE_GRID_VIEW))
					itemFilter = ((SearchableAdapter)gridView.getAdapter()).getFilter();
				else if(displayMode.equals(DISPLAY_MODE_LIST_VIEW))
					itemFilter = ((SearchableAdapter)listView.getAdapter()).getFilter();
				
				// Verifica se a palavra-chave é um número.
				String fieldKey = "name";
				// A purely numeric keyword filters by dex number and, after the leading zeros are
				// stripped, "007" matches 7; any other text filters by name.
				if(s.toString().matches("^[0-9]+$"))
					fieldKey = "pokedex_number";
				
				// Define o tipo de filtro e executa.
				itemFilter.setFilterType(fieldKey.equals("pokedex_number") ? SearchableAdapter.FT_STRING_EQUALS : SearchableAdapter.FT_STRING_CONTAINS);
				
				// Removendo todos os zeros à esquerda.
				itemFilter.filter(s.toString().replaceAll("^0+",""), fieldKey);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void afterTextChanged(Editable s){}
		});
		
		// Inicializa classe utilitária para lidar com listas.
		ListViewHelper.db = db;
		// ListViewHelper.db is static and must be set before the helper is built and used by
		// load().
		lvh = new ListViewHelper(listView, R.layout.pokemon_list_item, new String[]{"name","pokemon_no"}, new int[]{R.id.TVName,R.id.TVDescription});
		
		// Carrega os dados do banco de dados.
		load();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// Recarrega a lista se estiver no modo favoritos.
		if(pokedexIdentifier.equals("favorites"))
			load();
	}

	/**
	 * Carrega Pokémon do banco de dados.
	 */
	private void load(){
		// Define se devem ser carregados todos os Pokémon do Pokedex nacional (modo favoritos ou modo de seleção),
		// incluindo as formas padrão.
		final boolean boolMegaEvolution = pokedexIdentifier.equals("mega-evolution"),
				boolFavorites = pokedexIdentifier.equals("favorites"),
				boolGlobalDex = (boolFavorites || selectionMode);
		
		if(boolGlobalDex || boolMegaEvolution)
			showEffortValues = false; // Desabilita o "option" para mostrar valores de esforço.
		
		// Define a query.
		String where = "where pd.identifier = '" + ((! boolGlobalDex && ! boolMegaEvolution) ? pokedexIdentifier : "national") + "'";
		if(typeID != null)
			where += " and (select count(*) from pokemon_types where pokemon_id = p.pokemon_id and type_id = " + typeID + ") > 0";
		if(eggGroupID != null)
			where += " and (select count(*) from pokemon_egg_groups where pokemon_species_id = ps.pokemon_species_id and egg_group_id = " + eggGroupID + ") > 0";
		if(boolFavorites)
			where += " and p.pokemon_id in (" + new PokemonFavorite(this).toString() + ")";
		
		// Variável usada para mudar o "select" e "join" no Pokedex global.
		String custom_select = "ps.name", custom_join = "";
		// Variável usada para mudar o "select" e "join" no Pokedex do modo Mega Evolução.
		if(boolMegaEvolution){
			custom_select = "pf.name, pf.form_identifier";
			// The inner join keeps only rows that have a mega form, so a species with two megas
			// appears twice, once per form.
			custom_join = "inner join pokemon_forms as pf on pf.pokemon_id = p.pokemon_id and pf.is_mega ";
		}
		if(boolGlobalDex){
			custom_select = "(case when pf.name is not null then pf.name else ps.name end) as name, pf.form_identifier";
			// The left join only attaches a default form whose pokemon_id is above the highest
			// species id, so alternate default forms get their own name and form identifier while
			// ordinary species fall back to ps.name with a null form.
			custom_join = "left join pokemon_forms as pf on pf.pokemon_id = p.pokemon_id and pf.is_default and pf.pokemon_id > (select max(pokemon_species_id) from pokemon_species) ";
		}
		
		final String sql = 
				"select p.pokemon_id, pdn.pokedex_number, " + custom_select + ", " +
					"(case when pd.identifier != 'national' then (" +
							"select pokedex_number " +
							"from pokemon_dex_numbers as pdn " +
							"inner join pokedex as pd using(pokedex_id) " +
							"where pd.identifier = 'national' and pdn.pokemon_species_id = p.pokemon_species_id" +
						") else pdn.pokedex_number end) as national_no " +
				"from pokemon_species as ps " +
				"inner join pokemon as p on p.pokemon_species_id = ps.pokemon_species_id " + ((! boolMegaEvolution && ! boolGlobalDex) ? "and p.is_default " : "") +
				"inner join pokemon_dex_numbers as pdn using(pokemon_species_id) " +
				"inner join pokedex as pd using(pokedex_id) " + custom_join + where + // Obs.: Caso mude o "inner join" para "left join" o modo Mega Evolução não deve funcionar corretamente, ou seja, deve ser "inner join".
				" order by pdn.pokedex_number";
		
		// Carrega Pokémon na lista/grade.
		SearchableAdapter adapter = null;
		// Only the visible view keeps an adapter; the other is cleared and hidden so the keyword
		// watcher and the click listener act on one list.
		if(displayMode.equals(DISPLAY_MODE_GRID_VIEW)){
			listView.setAdapter(null);
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			
			ArrayList<HashMap<String,String>> data = SQLiteTools.query(sql, db);
			adapter = new SearchableAdapter(Pokemon.this, data, R.layout.pokemon_grid_cell, 
					new String[]{"name"}, new int[]{R.id.TVName});
			gridView.setAdapter(adapter);
		}else if(displayMode.equals(DISPLAY_MODE_LIST_VIEW)){
			gridView.setAdapter(null);
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
			adapter = lvh.loadFromDatabase(sql, null);
		}
		// The view hook runs for every row the adapter draws, so image, types and effort values
		// follow the current mode when the list scrolls.
		adapter.setOnGetView(new OnGetViewListener(){
			@Override
			public View onGetView(int position, View view, HashMap<String,String> item){
				((TextView)view.findViewById(R.id.TVDescription)).setText(AppTools.formatPokemonNo(item.get("pokedex_number")));
				
				AppTools.loadPokemonType(item.get("pokemon_id"), db, (LinearLayout)view.findViewById(R.id.LLItemList));
				
				// Guarda a sequência: "-<forma>" (exemplo: "-megay").
				String suffix = "";
				
				// Verifica se é o Pokedex do modo Mega Evolução ou com todos os Pokémon.
				if(boolMegaEvolution || boolGlobalDex){
					// In these modes a row without a form gives an empty form_identifier, leaving
					// suffix empty and the path "<national_no>.png"; a mega form turns national
					// number 6 with "megay" into "6-megay.png".
					suffix = item.get("form_identifier");
					if(! suffix.equals(""))
						suffix = "-" + suffix;
				}
				
				// showEffortValues is forced off in global and mega modes, so effort values only
				// appear in regular dex listings.
				if(showEffortValues)
					loadEffortValues(item.get("pokemon_id"), view);
				
				// Obtém a imagem do Pokemon.
				AssetImageView assetImageView = (AssetImageView)view.findViewById(R.id.AIVPicture);
				assetImageView.setImagePath(POKEMON_MAIN_IMG_DIR + item.get("national_no") + suffix + ".png", R.drawable.unknown);
				
				return view;
			}
		});
		
		// Reseta a palavra-chave.
		etKeyword.setText("");
	}
	
	/**
	 * Carrega os valores de esforço.
	 */
	private void loadEffortValues(String pokemonID, View parent){
		LinearLayout listLayout = (LinearLayout)parent.findViewById(R.id.LLEVList);
		Cursor cursor = db.rawQuery("select s.short_name, ps.effort from pokemon_stats as ps inner join stats as s using(stat_id) where pokemon_id = " + pokemonID + " order by s.stat_id", null);
		
		// Adiciona view ao "listLayout" se necessário, e depois define os valores para as "cells".
		listLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		int total = 0;
		while(cursor.moveToNext()){
			int effort = cursor.getInt(cursor.getColumnIndex("effort"));
			String shortName = cursor.getString(cursor.getColumnIndex("short_name"));
			// Cells are tagged with the stat short name and reused when found, so a recycled row
			// view is updated in place instead of gaining duplicate cells.
			View view = listLayout.findViewWithTag(shortName);
			if(view == null){
				view = LayoutInflater.from(this).inflate(R.layout.effort_value_cell, null);
				view.setTag(shortName);
				listLayout.addView(view, params);
			}
			((TextView)view.findViewById(R.id.TVLabel)).setText(shortName);
			((TextView)view.findViewById(R.id.TVValue)).setText(String.valueOf(effort));
			
			// The total cell holds the sum of all effort values of this pokemon, for example 2 + 1
			// = 3.
			total += effort;
		}
		cursor.close();
		
		// "Cell" com o total dos valores de esforço.
		View view = listLayout.findViewWithTag("total");
		// The total cell is tagged "total" and is looked up after the stat cells, so on first
		// inflation it is added last and stays at the end of the row.
		if(view == null){
			view = LayoutInflater.from(this).inflate(R.layout.effort_value_cell, null);
			view.setTag("total");
			listLayout.addView(view, params);
		}
		((TextView)view.findViewById(R.id.TVLabel)).setText(getString(R.string.total));
		((TextView)view.findViewById(R.id.TVValue)).setText(String.valueOf(total));
	}
	
	/**
	 * Atualiza o texto "Nenhum Pokemon encontrado." com o valor correto.
	 */
	private void updateEmptyListText(){
		TextView textView = (TextView)findViewById(R.id.TVEmptyListView);
		textView.setText(pokedexIdentifier.equals("favorites") ? 
				R.string.no_pokemon_found_favorites : R.string.no_results);
		
	}
	
	/**
	 * Cria o menu de opções para selecionar a região do Pokedex.
	 */
	private void createMenuDialogPokedex(){
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		
		// Nome dos Pokedex regionais e seus respectivos os identificadores.
		Cursor cursor = db.rawQuery(
				"select name, identifier, version_id " +
				"from pokedex " +
				"where identifier != 'national' and is_main_series " +
				"order by pokedex_id desc", null);
		
		// The three fixed entries come first; their tags are the identifiers load() recognises.
		items.add(new MenuItem(getString(R.string.national_dex), 0, DEFAULT_POKEDEX_IDENTIFIER));
		// Pokédex especial para Mega Evoluções.
		items.add(new MenuItem(getString(R.string.mega_evolutions), 0, "mega-evolution"));
		// Exibe o número de Pokémon adicionados aos favoritos.
		items.add(new MenuItem(getString(R.string.favorites) + " (" + new PokemonFavorite(this).getCount() + ")", 0, "favorites"));
		String groupsName, pokedexName;
		Cursor tmp;
		while(cursor.moveToNext()){
			// Remove Original, Updated ou Extended do nome.
			pokedexName = cursor.getString(cursor.getColumnIndex("name")).replaceAll("^(Original|Updated|Extended) ","");
			
			// Pega o nome das versões, separado por ", ".
			tmp = db.rawQuery("select group_concat(name, ', ') as games from versions where version_id in (" + cursor.getString(cursor.getColumnIndex("version_id")) + ")", null);
			// If the version query returns no row the regional dex is left out of the menu.
			if(tmp.moveToFirst()){
				groupsName = tmp.getString(0);
				items.add(new MenuItem(groupsName, 0, cursor.getString(cursor.getColumnIndex("identifier")), pokedexName));
			}
			tmp.close();
		}
		cursor.close();
		
		// Pega a posição do Pokedex e define como o menu selecionado.
		int position = 0;
		// The saved identifier picks the checked item; an identifier not in the list falls back to
		// position 0, the national dex.
		String tmp_id = preferences.getString("pokedex_identifier", DEFAULT_POKEDEX_IDENTIFIER);
		for(int i=0;i<items.size();i++)
			if(items.get(i).tag.toString().equals(tmp_id)){
				position = i;
				break;
			}
		
		// Cria menu de opções para escolher o ID do Pokedex.
		mdPokedex = new MenuDialog(this);
		mdPokedex.setItems(items);
		mdPokedex.setTitle(getString(R.string.pokedex));
		mdPokedex.setShowRadioButton(true);
		mdPokedex.setOnItemClickListener(new MenuDialog.OnItemClickListener(){
			@Override
			public void onItemClick(MenuItem item, int position, View view){
				pokedexIdentifier = item.tag.toString();
				updateEmptyListText(); // Atualiza texto "Nenhum Pokemon encontrado".
				load();
				
				// Salva identificador como padrão.
				preferences.edit().putString("pokedex_identifier", pokedexIdentifier).commit();
			}
		});
		((MenuAdapter)mdPokedex.create().getAdapter()).setSingleLine(true);
		((MenuAdapter)mdPokedex.getAdapter()).setSelectedPosition(position);
	}
	
	/**
	 * Cria o menu de opções para selecionar o tipo do Pokémon.
	 */
	private void createMenuDialogTypes(){
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		Cursor cursor = db.rawQuery(
				"select type_id, name " +
				"from types " +
				"where identifier not in ('unknown', 'shadow') " +
				"order by name", null);
		
		// This entry has no tag, so choosing it sets typeID to null and removes the type filter.
		items.add(new MenuItem(getString(R.string.all_types)));
		while(cursor.moveToNext())
			items.add(new MenuItem(cursor.getString(cursor.getColumnIndex("name")), 0, cursor.getString(cursor.getColumnIndex("type_id"))));
		cursor.close();
		
		mdTypes = new MenuDialog(this);
		mdTypes.setItems(items);
		mdTypes.setTitle(getString(R.string.pokemon_type));
		mdTypes.setShowRadioButton(true);
		mdTypes.setOnItemClickListener(new MenuDialog.OnItemClickListener(){
			@Override
			public void onItemClick(MenuItem item, int position, View view){
				typeID = item.tag != null ? item.tag.toString() : null;
				load();
			}
		});
		mdTypes.create();
		((MenuAdapter)mdTypes.getAdapter()).setSingleLine(true);
	}
	
	/**
	 * Cria o menu de opções para selecionar o grupo do ovo.
	 */
	private void createMenuDialogEggGroups(){
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		Cursor cursor = db.rawQuery(
				"select eg.egg_group_id, (eg.name || ' (' || (" +
				"\tselect count(*) " +
				"\tfrom pokemon_egg_groups " +
				"\twhere egg_group_id = eg.egg_group_id) || ')') as name " +
				"from egg_groups as eg " +
				"order by eg.name", null);
		
		// This entry has no tag, so choosing it clears the egg-group filter.
		items.add(new MenuItem(getString(R.string.all_egg_groups)));
		while(cursor.moveToNext())
			items.add(new MenuItem(cursor.getString(cursor.getColumnIndex("name")), 0, cursor.getString(cursor.getColumnIndex("egg_group_id"))));
		cursor.close();
		
		mdEggGroups = new MenuDialog(this);
		mdEggGroups.setItems(items);
		mdEggGroups.setTitle(getString(R.string.egg_groups));
		mdEggGroups.setShowRadioButton(true);
		mdEggGroups.setOnItemClickListener(new MenuDialog.OnItemClickListener(){
			@Override
			public void onItemClick(MenuItem item, int position, View view){
				eggGroupID = item.tag != null ? item.tag.toString() : null;
				load();
			}
		});
		mdEggGroups.create();
		((MenuAdapter)mdEggGroups.getAdapter()).setSingleLine(true);
	}
	
	/* Eventos dos botões */
	
	/**
	 * Quando clicada no botão "Pokedex" serão mostradas as opções:
	 * - Pokedex nacional
	 * - Pokedex de outra região
	 * - Mega Evoluções
	 * - Favoritos
	 */
	public void onBTPokedexClick(View view){
		// Atualiza a exibição se adicionou um novo Pokémon aos favoritos.
		int tmp = new PokemonFavorite(this).getCount();
		// The dialog is rebuilt when the favorites count changes, so the count shown in the
		// favorites entry stays current.
		if(tmp != pokemonFavCount){
			pokemonFavCount = tmp;
			// Let's recreate the dialog.
			mdPokedex = null;
		}
		
		if(mdPokedex == null) // Caso ainda não estiver sido iniciado...
			createMenuDialogPokedex();
		
		// Mostra menu de opções para escolher o ID do Pokedex.
		mdPokedex.show();
	}
	
	/**
	 * Quando clicada no botão "Options" serão mostradas as opções:
	 * - Tipo
	 * - Grupo do ovo
	 * - Modo de exibição
	 * - Mostrar valores de esforço
	 */
	public void onBTOptionsClick(View view){
		// In selection mode only the type filter is offered.
		if(selectionMode){
			// Se o menu de tipos estiver nulo, então crie ele.
			if(mdTypes == null)
				// Cria menu de opções para escolher o tipo de Pokémon.
				createMenuDialogTypes();

			// Mostra menu de opções para escolher o tipo de Pokémon.
			mdTypes.show();
		}else{
			// Pega o "tipo" e o "grupo do ovo" selecionados.
			String type_name =
					typeID != null ? SQLiteTools.selectSingle(db, "types", "name", new String[]{"type_id = " + typeID}) : getString(R.string.all_types);
			String egg_group_name =
					eggGroupID != null ? SQLiteTools.selectSingle(db, "egg_groups", "name", new String[]{"egg_group_id = " + eggGroupID}) : getString(R.string.all_egg_groups);
			
			ArrayList<MenuItem> items = new ArrayList<MenuItem>();
			items.add(new MenuItem(getString(R.string.pokemon_type), 0, null, type_name));
			items.add(new MenuItem(getString(R.string.egg_groups), 0, null, egg_group_name));
			items.add(new MenuItem(getString(R.string.display_mode), 0, null, StringUtils.getStringByResID(this, displayMode)));
			items.add(new MenuItem(getString(R.string.show_effort_values)){ // Adiciona a opção: "Mostrar valores de esforço"
				{showToggleButton = true; checked = showEffortValues;}
			});
			
			MenuDialog menuDialog = new MenuDialog(this);
			menuDialog.setItems(items);
			menuDialog.setTitle(getString(R.string.options));
			menuDialog.setOnItemClickListener(new MenuDialog.OnItemClickListener(){
				@Override
				public void onItemClick(MenuItem item, int position, View view){
					// The cases follow the order in which the items were added above.
					switch(position){
					case 0: // Tipo do Pokémon
						// Se o menu de tipos estiver nulo, então crie ele.
						if(mdTypes == null)
							// Cria menu de opções para escolher o tipo de Pokémon.
							createMenuDialogTypes();

						// Mostra menu de opções para escolher o tipo de Pokémon.
						mdTypes.show();
						break;
					case 1: // Grupo do ovo
						// Se o menu de grupos do ovo estiver nulo, então crie ele.
						if(mdEggGroups == null)
							// Cria menu de opções para escolher o grupo do ovo.
							createMenuDialogEggGroups();

						// Mostra menu de opções para escolher o grupo do ovo.
						mdEggGroups.show();
						break;
					case 2: // Modo de exibição
						final ArrayList<MenuItem> items = new ArrayList<MenuItem>(){{
							add(new MenuItem(getString(R.string.list_view), 0, DISPLAY_MODE_LIST_VIEW));
							add(new MenuItem(getString(R.string.grid_view), 0, DISPLAY_MODE_GRID_VIEW));
						}};
						MenuDialog menuDialog = new MenuDialog(Pokemon.this);
						menuDialog.setItems(items);
						menuDialog.setTitle(getString(R.string.display_mode));
						menuDialog.setShowRadioButton(true);
						menuDialog.setOnItemClickListener(new MenuDialog.OnItemClickListener(){
							@Override
							public void onItemClick(MenuItem item, int position, View view){
								displayMode = item.tag.toString();
								preferences.edit().putString("display_mode", displayMode).commit();
								load();
							}
						});
						menuDialog.create();
						// Acha a posição do "item" e marca ele como itemSelecionado.
						int tmp_position = 0;
						for(int i=0;i<items.size();i++)
							if(items.get(i).tag.toString().equals(displayMode)){
								tmp_position = i;
								break;
							}
						((MenuAdapter)menuDialog.getAdapter()).setSelectedPosition(tmp_position);
						menuDialog.show();
						break;
					case 3: // Mostrar valores de esforço
						showEffortValues = item.checked;
						// Effort-value cells are only in the list layout, so turning this option
						// on or off switches back to list view.
						displayMode = DISPLAY_MODE_LIST_VIEW;
						load();
						break;
					}
				}
			});
			menuDialog.create().show();
		}
	}
	
	/**
	 * Quando clicada no botão "Voltar" a janela é fechada.
	 */
	public void onBTBackClick(View view){
		finish();
	}

}
