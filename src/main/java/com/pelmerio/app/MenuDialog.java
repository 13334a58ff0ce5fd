/*
 * Shows a titled list of menu items in an AdvancedDialog and reports which one the user picks.
 * Callers set items, title, listener and the radio-button flag, then call show, which builds the
 * dialog through create on first use; settings changed after that take effect only when create
 * runs again. A click marks the row selected, passes the item, its index and row view to the
 * listener, and closes the dialog.
 */
package com.pelmerio.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmerio.globallib.R;
import com.pelmerio.widget.MenuAdapter;

import java.util.ArrayList;

/**
 * Dialog with a simple list.
 *
 */
public class MenuDialog {
    private AdvancedDialog advancedDialog;
    private MenuAdapter adapter;
    /**
     * Null until setItems; create gives this array to the adapter and the click handler indexes
     * into it, so keep the same array after create.
     */
    private MenuAdapter.MenuItem[] items = null;
    private OnItemClickListener onItemClickListener = null;
    private Context context;
    private String title;
    private boolean showRadioButton = false;
    /**
     * Set by create; show builds the dialog only while this is false.
     */
    private boolean created = false;

    public MenuDialog(Context context) {
        advancedDialog = null;
        this.context = context;
    }

    public MenuAdapter.MenuItem[] getItems() {
        return items;
    }

    public void setItems(MenuAdapter.MenuItem[] items) {
        this.items = items;
    }

    public void setItems(ArrayList<MenuAdapter.MenuItem> items) {
        // Copies the list into a new array, so later changes to the list are not seen by the
        // dialog.
        this.items = items.toArray(new MenuAdapter.MenuItem[items.size()]);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the menu title.
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the menu title.
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getShowRadioButton() {
        return showRadioButton;
    }

    public void setShowRadioButton(boolean showRadioButton) {
        this.showRadioButton = showRadioButton;
    }

    public MenuAdapter getAdapter() {
        return adapter;
    }

    public MenuDialog create() {
        adapter = new MenuAdapter(context,
                R.layout.menu_dialog_list_item,
                R.id.TVText,
                R.id.TVDescription,
                items);

        final AdvancedDialog.Builder adBuilder = new AdvancedDialog.Builder(context);
        ListView listView = new ListView(context);

        adapter.setToggleButtonResID(R.id.ToggleButton);
        // The toggle button ID is always passed to the adapter; the radio button ID only when
        // showRadioButton is true at create time.
        if (showRadioButton) adapter.setRadioButtonResID(R.id.RadioButton);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);

                // With no listener the row is still marked selected, but the dialog stays open.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(items[position], position, view);
                    advancedDialog.dismiss();
                }
            }
        });

        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adBuilder.setContentView(listView);
        adBuilder.setTitle(title);

        advancedDialog = adBuilder.create();
        created = true;

        return this;
    }

    public void show() {
        if (!created) create();
        advancedDialog.show();
    }

    public void dismiss() {
        // Needs create or show first, as advancedDialog is null until create runs.
        advancedDialog.dismiss();
    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener
     */
    public interface OnItemClickListener {
        void onItemClick(MenuAdapter.MenuItem menuItem, int position, View view);
    }
}
