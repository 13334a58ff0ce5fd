/*
 * Adapts an array of MenuItem to list rows. super.getView inflates each row and writes the item's
 * text, then getView shows, hides and fills the optional radio button, toggle button, description
 * and icon views, based on adapter-wide settings and the item's own fields. Settings take effect
 * when rows are next bound.
 */
package com.pelmerio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelmerio.globallib.R;

public class MenuAdapter extends ArrayAdapter<MenuAdapter.MenuItem> {
    public final static int POSITION_LEFT = 1;
    public final static int POSITION_RIGHT = 2;
    private int radioButtonResID;
    private int toggleButtonResID;
    private int textResID;
    private int descriptionResID;
    private MenuItem[] items;
    private Context context;
    /**
     * Starts at 0, so the first row's radio button is checked before any selection is made.
     */
    private int selectedPosition = 0;
    private boolean singleLine = false;
    private int iconPosition = POSITION_LEFT;

    public MenuAdapter(Context context, int resource, int textResID, int descriptionResID, MenuItem[] objects) {
        super(context, resource, textResID, objects);
        this.context = context;
        this.textResID = textResID;
        this.descriptionResID = descriptionResID;
        items = objects;
    }

    /**
     * Leaves descriptionResID at 0; getView only fills a description when the row has a view for
     * that id.
     */
    public MenuAdapter(Context context, int resource, int textResID, MenuItem[] objects) {
        super(context, resource, textResID, objects);
        this.context = context;
        this.textResID = textResID;
        items = objects;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Flips the item's checked flag rather than setting it, so selecting the same position
        // twice restores it, and other items keep their flags. A position outside items throws
        // ArrayIndexOutOfBoundsException.
        items[selectedPosition].checked = !items[selectedPosition].checked;
        notifyDataSetChanged();
    }

    public int getRadioButtonResID() {
        return radioButtonResID;
    }

    public void setRadioButtonResID(int radioButtonResID) {
        this.radioButtonResID = radioButtonResID;
    }

    public int getToggleButtonResID() {
        return toggleButtonResID;
    }

    public void setToggleButtonResID(int toggleButtonResID) {
        this.toggleButtonResID = toggleButtonResID;
    }

    public boolean getSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean value) {
        this.singleLine = value;
        notifyDataSetChanged();
    }

    public int getIconPosition() {
        return iconPosition;
    }

    /**
     * Unlike setSingleLine this does not call notifyDataSetChanged, so rows already on screen keep
     * their icon side until rebound. A value other than POSITION_LEFT or POSITION_RIGHT shows no
     * icon.
     */
    public void setIconPosition(int value) {
        this.iconPosition = value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // A resource id of 0 (the default) turns the radio button off; a positive id must exist in
        // the row layout, or the cast result is null and the next line throws.
        if (radioButtonResID > 0) {
            RadioButton radioButton = (RadioButton) view.findViewById(radioButtonResID);
            radioButton.setVisibility(View.VISIBLE);
            // Only the row at selectedPosition is checked, which makes the radio buttons act as
            // one group across rows.
            radioButton.setChecked(position == selectedPosition);
        }

        if (toggleButtonResID > 0) {
            if (items[position].showToggleButton) {
                ToggleButton toggleButton = (ToggleButton) view.findViewById(toggleButtonResID);
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton.setChecked(items[position].checked);
            } else {
                // Rows can be recycled through convertView, so the toggle must be hidden
                // explicitly or it would stay visible from a row bound earlier.
                view.findViewById(toggleButtonResID).setVisibility(View.GONE);
            }
        }

        TextView descriptionView = (TextView) view.findViewById(descriptionResID);
        if (descriptionView != null) {
            // Null and empty descriptions are treated the same and hide the view.
            if (items[position].description != null && !items[position].description.equals("")) {
                descriptionView.setText(items[position].description);
                descriptionView.setSingleLine(singleLine);
                // Single-line text is cut at the end; otherwise, wherever the view still
                // ellipsizes, the middle is cut.
                descriptionView.setEllipsize(singleLine ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        TextView textView = (TextView) view.findViewById(textResID);
        textView.setSingleLine(singleLine);
        textView.setEllipsize(singleLine ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);

        // An icon of 0 means none; the else branch needs both IVIconLeft and IVIconRight in the
        // layout, since it hides each without a null check.
        if (items[position].icon > 0) {
            ImageView iconView = null;
            switch (iconPosition) {
                case POSITION_LEFT:
                    iconView = (ImageView) view.findViewById(R.id.IVIconLeft);
                    break;
                case POSITION_RIGHT:
                    iconView = (ImageView) view.findViewById(R.id.IVIconRight);
                    break;
            }

            if (iconView != null) {
                iconView.setImageDrawable(context.getResources().getDrawable(items[position].icon));
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView iconView = (ImageView) view.findViewById(R.id.IVIconLeft);
            iconView.setVisibility(View.GONE);
            iconView = (ImageView) view.findViewById(R.id.IVIconRight);
            iconView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * One menu entry; the adapter reads its fields on every getView call, so changes show after
     * notifyDataSetChanged.
     */
    public static class MenuItem {
        public String text;
        public String description;
        public int icon;
        public Object tag;
        public boolean showToggleButton = false;
        public boolean checked = false;

        public MenuItem(String text) {
            this.text = text;
        }

        public MenuItem(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }

        public MenuItem(String text, int icon, Object tag) {
            this.text = text;
            this.icon = icon;
            this.tag = tag;
        }

        public MenuItem(String text, int icon, Object tag, String description) {
            this.text = text;
            this.icon = icon;
            this.tag = tag;
            this.description = description;
        }

        /**
         * ArrayAdapter writes this value into the row's text view, so it sets the label each row
         * shows.
         */
        @Override
        public String toString() {
            return text;
        }
    }
}
