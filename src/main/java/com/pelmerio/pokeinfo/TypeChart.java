/*
 * Shows a type-effectiveness chart read from the SQLite types and type_efficacy tables. Single
 * mode lists every attack type against every single defending type, and dual mode lists every
 * attack type against each pairing of the spinner-selected type with another type. onCreate opens
 * the database, builds the mode menu and the type spinner, then calls refresh, which picks a
 * loader from mode. Each loader shows a preloader and builds a whole grid view on a new thread. It
 * then hands the grid to populateContainer, which swaps it onto the screen on the UI thread, links
 * header and body scrolling, clears isLoading and dismisses the preloader.
 */
package com.pelmerio.pokeinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerio.app.MenuDialog;
import com.pelmerio.app.PreloaderDialog;
import com.pelmerio.database.SQLiteHelper;
import com.pelmerio.util.AdsBuilder;
import com.pelmerio.util.AppTools;
import com.pelmerio.widget.MenuAdapter;
import com.pelmerio.widget.SimpleSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TypeChart extends Activity {
    private MenuDialog menuDialog = null;
    private SQLiteDatabase db;
    private LinearLayout bottomBar;
    /**
     * Either "single" or "dual", set from the menu item tags; refresh loads nothing for any other
     * value.
     */
    private String mode = "single";
    /**
     * True from refresh until populateContainer's posted runnable finishes, so spinner selections
     * made during a load only record typeID instead of starting a second load.
     */
    private Boolean isLoading = false;
    /**
     * type_id of the selected type, spliced into the dual-mode query; loadSpinnerTypes gives it
     * the first listed type so dual mode has a value before the user picks one.
     */
    private String typeID;
    /**
     * Header-sync listener of the grid currently on screen, kept so populateContainer can drop it
     * when a new grid replaces that grid.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_chart);
        if (!MainActivity.isProVersion(this)) new AdsBuilder(this, R.id.LLAdMob, getString(R.string.admob_unit_id)).load();
        db = SQLiteHelper.getDatabase(this);
        createMenuDialog();
        // Must run before refresh, because it assigns bottomBar, which refresh shows or hides, and
        // gives typeID its default.
        loadSpinnerTypes();
        refresh();
    }

    private void loadSpinnerTypes() {
        bottomBar = (LinearLayout) findViewById(R.id.LLBottomBar);
        // Lists types in type_id order without the unknown and shadow identifiers, the same filter
        // and order the dual-mode column headers use.
        Cursor c = db.rawQuery("select type_id, name from types where identifier not in ('unknown', 'shadow') order by type_id", null);
        ArrayList<HashMap<String, String>> types = new ArrayList<>();
        while (c.moveToNext()) {
            // Only the first row sets typeID, and only if nothing has set it before.
            if (typeID == null) typeID = c.getString(c.getColumnIndex("type_id"));
            types.add(new HashMap<String, String>(){{
                put("type_id", c.getString(c.getColumnIndex("type_id")));
                put("name", c.getString(c.getColumnIndex("name")));
            }});
        }
        c.close();
        final SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(this, types, "name");
        final Spinner sTypes = (Spinner) findViewById(R.id.STypes);
        sTypes.setAdapter(adapter);
        sTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.onItemSelected(parent, view, position, id);
                HashMap<String, String> item = (HashMap<String, String>) sTypes.getItemAtPosition(position);
                typeID = item.get("type_id");
                // Reloads only when the spinner's own visibility is VISIBLE and no load is
                // running; otherwise the new typeID is just stored for the next refresh.
                if (sTypes.getVisibility() == View.VISIBLE && !isLoading) refresh();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Builds the single-type grid off the UI thread, with one row per attacking type and one cell
     * per defending type.
     */
    private void loadSingleMode() {
        PreloaderDialog.makeAndShow(this);
        final Activity chart = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(chart);
                View vGrid = inflater.inflate(R.layout.type_chart_grid, null);
                LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                LinearLayout llTopBar = (LinearLayout) vGrid.findViewById(R.id.LLTopBar);
                LinearLayout llLeftBar = (LinearLayout) vGrid.findViewById(R.id.LLLeftBar);
                LinearLayout llBody = (LinearLayout) vGrid.findViewById(R.id.LLBody);
                // Ordering by damage type and then target type keeps each attacker's cells
                // together and puts them in the same column order as the top bar labels.
                Cursor c = db.rawQuery(
                        "select t.type_id, t.name, t.identifier, te.damage_factor, (t.name || ' -> ' || tt.name) as damage_text " +
                        "from type_efficacy as te " +
                            "inner join types as t on t.type_id = te.damage_type_id " +
                            "inner join types as tt on tt.type_id = te.target_type_id " +
                        "order by te.damage_type_id, te.target_type_id", null);
                LinearLayout llContent = null;
                // The empty start value never equals a type_id, so the first row always opens a
                // new row layout before llContent is used.
                String attackTypeRef = "";
                String typeID;
                while (c.moveToNext()) {
                    typeID = c.getString(c.getColumnIndex("type_id"));
                    String typeName = c.getString(c.getColumnIndex("name"));
                    // A change of damage type starts a new grid row: a three-letter label in the
                    // top bar, a full-name label in the left bar and an empty horizontal row in
                    // the body. Because rows arrive in type_id order, the top bar labels also
                    // serve as column headers for the defending types.
                    if (!attackTypeRef.equals(typeID)) {
                        attackTypeRef = typeID;
                        String identifier = c.getString(c.getColumnIndex("identifier"));
                        View view = inflater.inflate(R.layout.type_chart_cell_label, null);
                        TextView textView = AppTools.createTextViewType(chart, typeName.substring(0, 3), identifier, null);
                        textView.setLayoutParams(lpView);
                        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.RLTopBarCell);
                        relativeLayout.setVisibility(View.VISIBLE);
                        relativeLayout.addView(textView);
                        llTopBar.addView(view);
                        view = inflater.inflate(R.layout.type_chart_cell_label, null);
                        textView = AppTools.createTextViewType(chart, typeName, identifier, null);
                        textView.setLayoutParams(lpView);
                        relativeLayout = (RelativeLayout) view.findViewById(R.id.RLLeftBarCell);
                        relativeLayout.setVisibility(View.VISIBLE);
                        relativeLayout.addView(textView);
                        llLeftBar.addView(view);
                        llContent = new LinearLayout(chart);
                        llContent.setLayoutParams(lpLL);
                        llContent.setOrientation(LinearLayout.HORIZONTAL);
                        llBody.addView(llContent);
                    }
                    // damage_factor becomes display data (text, colors, effectiveness), and the
                    // hint becomes "<attacker> -> <defender> = <effectiveness>", shown when the
                    // cell is tapped.
                    ContentValues data = AppTools.getDamageTakenData(chart, c.getInt(c.getColumnIndex("damage_factor")));
                    data.put("hint", c.getString(c.getColumnIndex("damage_text")) + " = " + data.getAsString("effectiveness"));
                    llContent.addView(createViewCellValue(data, inflater));
                }
                c.close();
                // The grid is attached only after the cursor is drained, and populateContainer
                // moves that work onto the UI thread.
                populateContainer(vGrid, llLeftBar);
            }
        }).start();
    }

    /**
     * Inflates one chart cell from the text, bgColor and textColor entries of values, and makes a
     * tap show the hint entry as a toast; values must hold all four keys.
     */
    private View createViewCellValue(ContentValues values, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.type_chart_cell_value, null);
        TextView textView = (TextView) view.findViewById(R.id.TVValue);
        textView.setText(values.getAsString("text"));
        textView.setBackgroundColor(values.getAsInteger("bgColor"));
        textView.setTextColor(values.getAsInteger("textColor"));
        final String hint = values.getAsString("hint");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTools.showToast(TypeChart.this, hint);
            }
        });
        return view;
    }

    /**
     * Builds the dual grid for the current typeID. Columns are attacking types, rows are the
     * selected type paired with each type it has an efficacy row for, and each cell is the
     * combined factor against that pair.
     */
    private void loadDualMode() {
        PreloaderDialog.makeAndShow(this);
        final Activity chart = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(chart);
                View vGrid = inflater.inflate(R.layout.type_chart_grid, null);
                // The head corner is relabeled with the attack and defense strings, so its first
                // two children must be TextViews.
                LinearLayout llHeadLabel = (LinearLayout) vGrid.findViewById(R.id.LLHeadLabel);
                ((TextView) llHeadLabel.getChildAt(0)).setText(R.string.attack);
                ((TextView) llHeadLabel.getChildAt(1)).setText(R.string.defense);
                LinearLayout llTopBar = (LinearLayout) vGrid.findViewById(R.id.LLTopBar);
                LinearLayout llLeftBar = (LinearLayout) vGrid.findViewById(R.id.LLLeftBar);
                LinearLayout llBody = (LinearLayout) vGrid.findViewById(R.id.LLBody);
                // Column headers come from this query, and types keeps their names in the same
                // order so a cell's index in _values maps back to its attacker name for the hint.
                Cursor c = db.rawQuery("select * from types where identifier not in ('unknown', 'shadow') order by type_id", null);
                final ArrayList<String> types = new ArrayList<>();
                LinearLayout.LayoutParams lpLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                String identifier;
                while (c.moveToNext()) {
                    String typeName = c.getString(c.getColumnIndex("name"));
                    identifier = c.getString(c.getColumnIndex("identifier"));
                    View view = inflater.inflate(R.layout.type_chart_cell_label, null);
                    TextView textView = AppTools.createTextViewType(chart, typeName.substring(0, 3), identifier, null);
                    textView.setLayoutParams(lpView);
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.RLTopBarCell);
                    relativeLayout.setVisibility(View.VISIBLE);
                    relativeLayout.addView(textView);
                    llTopBar.addView(view);
                    types.add(typeName);
                }
                c.close();
                // Combined damage factor of the selected attack type's pairing against every dual-type defender
                c = db.rawQuery(
                        "select " +
                                "t1.name as type1, " +
                                "t2.name as type2, " +
                                "t1.identifier as identifier1, " +
                                "t2.identifier as identifier2, " +
                                "group_concat((\t" +
                                    "select case when count(*) > 1 then (max(damage_factor)*min(damage_factor))/100 else damage_factor end \t" +
                                    "from type_efficacy \t" +
                                    "where damage_type_id = te2.target_type_id and target_type_id in ( \t\t" +
                                        "te1.damage_type_id, te2.damage_type_id \t" +
                                    ") " +
                                "), ',') as _values " +
                                "from type_efficacy as te1 " +
                                    "inner join type_efficacy as te2 on te2.damage_type_id = te1.target_type_id " +
                                    "inner join types as t1 on t1.type_id = te1.damage_type_id " +
                                    "inner join types as t2 on t2.type_id = te2.damage_type_id " +
                                "where te1.damage_type_id = " + TypeChart.this.typeID + " " +
                                "group by te1.damage_type_id, te2.damage_type_id " +
                                "order by te1.damage_type_id, te2.damage_type_id, te2.target_type_id", null);
                // Each row is one defender pairing: te1 fixes the selected type as type1, te2
                // walks every type2, and grouping by both gives one row per pair. For each
                // attacker (te2.target_type_id) the subquery reads its factors against type1 and
                // type2. With two rows it multiplies them and divides by 100, so 200 and 50 give
                // 100. When type1 equals type2 only one row matches, so that single factor is
                // kept.
                while (c.moveToNext()) {
                    String type1 = c.getString(c.getColumnIndex("type1"));
                    String type2 = c.getString(c.getColumnIndex("type2"));
                    String identifier1 = c.getString(c.getColumnIndex("identifier1"));
                    String identifier2 = c.getString(c.getColumnIndex("identifier2"));
                    LinearLayout llContent = new LinearLayout(chart);
                    llContent.setLayoutParams(lpLL);
                    llContent.setOrientation(LinearLayout.HORIZONTAL);
                    View view = inflater.inflate(R.layout.type_chart_cell_label, null);
                    TextView textView = AppTools.createTextViewType(chart, type1.substring(0, 3), identifier1, null);
                    textView.setLayoutParams(lpView);
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.RLCellDualMode1);
                    relativeLayout.setVisibility(View.VISIBLE);
                    relativeLayout.addView(textView);
                    // A same-type pairing is a pure type, so the second slot shows "-" instead of
                    // repeating the name.
                    if (!type1.equals(type2)) {
                        textView = AppTools.createTextViewType(chart, type2.substring(0, 3), identifier2, null);
                    }
                    else {
                        textView = AppTools.createTextViewType(chart, "-", "none", null);
                    }
                    textView.setLayoutParams(lpView);
                    relativeLayout = (RelativeLayout) view.findViewById(R.id.RLCellDualMode2);
                    relativeLayout.setVisibility(View.VISIBLE);
                    relativeLayout.addView(textView);
                    llContent.addView(view);
                    // The label row goes to the left bar and a fresh layout is made for the value
                    // cells, so labels and values live in separate containers and only the values
                    // sit in the horizontally scrolled body.
                    llLeftBar.addView(llContent);
                    llContent = new LinearLayout(chart);
                    llContent.setLayoutParams(lpLL);
                    llContent.setOrientation(LinearLayout.HORIZONTAL);
                    // _values is the comma-joined factor list from group_concat, with one integer
                    // per attacking type.
                    String[] values = c.getString(c.getColumnIndex("_values")).split(",");
                    for (int i = 0; i < values.length; i++) {
                        ContentValues contentValues = AppTools.getDamageTakenData(chart, Integer.parseInt(values[i]));
                        // The hint reads attacker -> defender, where the defender is written as
                        // type1/type2, or just type1 for a pure type.
                        contentValues.put("hint", String.format(
                                "%s -> %s = %s",
                                types.get(i),
                                type1.equals(type2) ? type1 : type1 + "/" + type2,
                                contentValues.getAsString("effectiveness"))
                        );
                        llContent.addView(createViewCellValue(contentValues, inflater));
                    }
                    llBody.addView(llContent);
                }
                c.close();
                populateContainer(vGrid, llLeftBar);
            }
        }).start();
    }

    /**
     * Called from a loader thread; every change to the on-screen hierarchy is posted to the UI
     * thread through container.
     */
    private void populateContainer(final View vGrid, final LinearLayout llLeftBar) {
        final HorizontalScrollView hsvHead = (HorizontalScrollView) vGrid.findViewById(R.id.HSVHead);
        final HorizontalScrollView hsvBody = (HorizontalScrollView) vGrid.findViewById(R.id.HSVBody);
        final ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Keeps the top-bar labels aligned with the body columns by copying the body's
                // horizontal offset to the head, while the head's vertical offset stays 0.
                hsvHead.scrollTo(hsvBody.getScrollX(), 0);
            }
        };
        hsvBody.getViewTreeObserver().addOnScrollChangedListener(listener);
        final RelativeLayout container = (RelativeLayout) findViewById(R.id.RLContainer);
        container.post(new Runnable() {
            @Override
            public void run() {
                // Drops the listener stored for the previous grid before recording the new one and
                // swapping in vGrid.
                container.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                scrollListener = listener;
                container.removeAllViews();
                container.addView(vGrid);
                // Posted again so it runs after vGrid has been laid out, since before that
                // llLeftBar's width has not been measured.
                llLeftBar.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout linearLayout = (LinearLayout) vGrid.findViewById(R.id.LLHeadLabel);
                        // Sizes the head corner to the left bar's measured width less 2 pixels, so
                        // it sits over the row labels.
                        linearLayout.getLayoutParams().width = llLeftBar.getWidth()-2;
                        linearLayout.requestLayout();
                    }
                });
                // Loading ends only after the new grid is attached, which re-enables
                // spinner-triggered refreshes.
                isLoading = false;
                PreloaderDialog.destroy();
            }
        });
    }

    private void refresh() {
        // Set before either loader starts and cleared in populateContainer's posted runnable.
        isLoading = true;
        if (this.mode.equals("single")) {
            // The bottom bar is hidden in single mode, which does not use typeID, and shown in
            // dual mode.
            bottomBar.setVisibility(View.GONE);
            loadSingleMode();
        }
        else if (this.mode.equals("dual")) {
            bottomBar.setVisibility(View.VISIBLE);
            loadDualMode();
        }
    }

    public void onBTMenuClick(View view) {
        menuDialog.show();
    }

    private void createMenuDialog() {
        menuDialog = new MenuDialog(this);
        menuDialog.setItems(new ArrayList<MenuAdapter.MenuItem>(){{
            add(new MenuAdapter.MenuItem(getString(R.string.single), 0, "single"));
            add(new MenuAdapter.MenuItem(getString(R.string.dual), 0, "dual"));
        }});
        menuDialog.setTitle(getString(R.string.mode));
        menuDialog.setShowRadioButton(true);
        menuDialog.setOnItemClickListener(new MenuDialog.OnItemClickListener() {
            @Override
            public void onItemClick(MenuAdapter.MenuItem item, int position, View view) {
                // The item tags are the mode strings refresh compares against, and the grid
                // reloads even when the current mode is picked again.
                mode = item.tag.toString();
                refresh();
            }
        });
        menuDialog.create();
    }

    public void onBTBackClick(View view) {
        this.finish();
    }
}
