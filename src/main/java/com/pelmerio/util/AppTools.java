/*
 * Static helpers for the screens: they set drawables on TextViews and ImageViews by asset or
 * resource name, format pokedex numbers, heights and weights, and query SQLite to build type
 * badges, location lists and item identifiers. loadPokemonType builds each badge through
 * createTextViewType, and the View overload of loadMoveClassImage delegates to its ImageView
 * overload. Several view helpers print and swallow their exceptions, while the database helpers
 * let them propagate. The one piece of shared state is the last Toast, kept so each new message
 * replaces the one still showing.
 */
package com.pelmerio.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmerio.io.FileTools;
import com.pelmerio.pokeinfo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * App tools library
 */
public class AppTools {

    /**
     * Last toast shown by showToast; kept across calls so the next call can cancel it first.
     */
    private static Toast globalToast = null;

    /**
     * Sets the drawable of a TextView using an image from an Android asset file
     * @param tvText
     * @param assetName
     * @param width
     * @param height
     * @param defaultImageResID
     * @return
     */
    public static Boolean setTextViewCompoundDrawableLeft(TextView tvText, String assetName, int width, int height, int defaultImageResID) {
        // Only IOException is caught, so a failed asset read returns false, while other runtime
        // errors propagate to the caller.
        try {
            Context context = tvText.getContext();

            if (FileTools.assetExists(context, assetName)) {
                InputStream is = context.getAssets().open(assetName);
                Drawable d = Drawable.createFromStream(is, null);
                is.close();
                Rect r = d.getBounds();
                // width and height are passed as right and bottom coordinates, so they equal the
                // drawable's size only relative to its current left and top.
                d.setBounds(r.left, r.top, width, height);
                tvText.setCompoundDrawables(d, null, null, null);
            }
            else {
                // Falls back to the resource image at its intrinsic size; this branch also returns
                // true.
                tvText.setCompoundDrawablesWithIntrinsicBounds(defaultImageResID, 0, 0, 0);
            }

            return true;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Create a TextView type element
     * @param context
     * @param text
     * @param type
     * @param container
     * @return
     */
    public static TextView createTextViewType(Context context, String text, String type, View container) {
        // Stays null if the TextView constructor throws; a failure after that returns a partly
        // styled view.
        TextView tvType = null;

        try {
            tvType = new TextView(context);
            tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvType.setTypeface(tvType.getTypeface(), Typeface.BOLD);
            tvType.setSingleLine(true);
            tvType.setGravity(Gravity.CENTER);
            tvType.setTextColor(Color.WHITE);
            tvType.setText(text);
            tvType.setShadowLayer(1, 0, 1, 0xff333333);

            android.widget.LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT
            );
            llParams.setMargins(2, 0, 2, 0);
            tvType.setLayoutParams(llParams);

            // The background is the drawable resource named type_ plus the type identifier, looked
            // up by name at runtime; e.g. type "fire" resolves to drawable type_fire.
            tvType.setBackgroundResource(
                context.getResources().getIdentifier(
                    "type_" + type, "drawable", context.getPackageName()
                )
            );

            // With a container, the badge replaces all of its children; with null, the caller must
            // add it, as loadPokemonType does.
            if (container != null) {
                // A container that is not a ViewGroup throws here and is caught below, so the
                // built view is returned unattached.
                ViewGroup vg = (ViewGroup) container;
                vg.removeAllViews();
                vg.addView(tvType);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return tvType;
    }

    /**
     * Load move class image
     * @param moveClass Move class
     * @param view Layout with the ImageView
     */
    public static void loadMoveClassImage(String moveClass, View view) {
        try {
            // A view without R.id.IVClass yields null here, and the exception it causes is caught
            // inside the overload.
            ImageView ivClass = (ImageView) view.findViewById(R.id.IVClass);
            loadMoveClassImage(moveClass, ivClass);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Load move class image
     * @param moveClass Move class
     * @param ivClass ImageView
     */
    public static void loadMoveClassImage(String moveClass, ImageView ivClass) {
        try {
            Context context = ivClass.getContext();
            // Picks the drawable named icon_class_ plus the move class; e.g. "physical" gives
            // icon_class_physical.
            ivClass.setImageResource(
                context.getResources().getIdentifier(
                    "icon_class_" + moveClass, "drawable", context.getPackageName()
                )
            );
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Format pokemon pokedex no
     * @param pokedexNo
     * @return
     */
    public static String formatPokemonNo(String pokedexNo) {
        // Zero-pads to three digits: "25" gives "#025", while "151" stays "#151". Non-numeric
        // input throws NumberFormatException.
        return "#" + String.format("%03d", Integer.parseInt(pokedexNo));
    }

    /**
     * Format pokemon height
     * @param height
     * @return
     */
    public static String formatPokemonHeight(int height) {
        // Input is in tenths of a metre. Dividing metres by 0.0254 yields inches, which are then
        // split by 12 into whole feet and remaining inches; e.g. 17 gives 1.7 m, about 66.93 in,
        // printed as 5'6.9" (1.70 m).
        float mt = (float) height / 10;
        float ft = mt / 0.0254f;
        float ft_ft = ft / 12;
        float ft_in = ft % 12;
        return String.format("%d'%.1f\" (%.2f m)", (int) ft_ft, ft_in, mt);
    }

    /**
     * Format pokemon weight
     * @param weight
     * @return
     */
    public static String formatPokemonWeight(int weight) {
        // Input is in tenths of a kilogram, and the pound value works out to weight × 0.220462;
        // e.g. 69 gives 6.9 kg and about 15.2 lbs.
        float kg = (float) weight / 10;
        float lb = (weight * 0.00220462f) * 100;
        return String.format("%.1f lbs (%.1f kg)", lb, kg);
    }

    /**
     * Load pokemon type into layout
     * @param pokemonID
     * @param db
     * @param llPokemonTypes
     * @return
     */
    public static String loadPokemonType(String pokemonID, SQLiteDatabase db, LinearLayout llPokemonTypes) {
        // Clears the layout first so repeated calls show only this pokemon's types.
        llPokemonTypes.removeAllViews();

        // Rows come in slot order, so the badges and the returned string list the types in the
        // same order.
        Cursor crPokemonTypes = db.rawQuery("select t.name, t.identifier from pokemon_types as pt " +
            "inner join types as t using(type_id) where pt.pokemon_id = ? order by pt.slot", new String[] {pokemonID});

        String pokemonTypes = "";
        while (crPokemonTypes.moveToNext()) {
            String name = crPokemonTypes.getString(crPokemonTypes.getColumnIndex("name"));

            TextView tvType = createTextViewType(
                llPokemonTypes.getContext(), name, crPokemonTypes.getString(crPokemonTypes.getColumnIndex("identifier")), null
            );

            llPokemonTypes.addView(tvType);
            // Builds a slash-separated list, e.g. names A then B give "A/B"; with no rows the
            // result is an empty string.
            pokemonTypes += (pokemonTypes.equals("")? "" : "/") + name;
        }
        crPokemonTypes.close();

        return pokemonTypes;
    }

    /**
     * Create pokemon locations views
     * @param llLocations
     * @param crLocations
     * @param db
     */
    public static void createLocationViews(LinearLayout llLocations, Cursor crLocations, SQLiteDatabase db) {
        LayoutInflater vi = LayoutInflater.from(llLocations.getContext());
        // Clearing first keeps each child position in step with the matching entry of groupKeys
        // built below.
        llLocations.removeAllViews();

        // Group locations by version
        ArrayList<String> groupKeys = new ArrayList<String>();
        // Maps each version id to its distinct locations in first-seen order.
        HashMap<Integer, ArrayList<String>> groupVersions = new HashMap<Integer, ArrayList<String>>();
        while (crLocations.moveToNext()) {
            String version_id = crLocations.getString(crLocations.getColumnIndex("version_id"));
            String location = crLocations.getString(crLocations.getColumnIndex("location"));

            // The version_id column holds a comma-separated list, so one row can add its location
            // to several versions; each piece must parse as an integer.
            String[] version_ids = version_id.split(",");
            for (String vid : version_ids) {
                Integer vidInt = Integer.parseInt(vid);

                if (groupVersions.containsKey(vidInt)) {
                    // Skips a location already listed for this version, so duplicates from several
                    // rows appear once.
                    if (groupVersions.get(vidInt).indexOf(location) == -1) {
                        groupVersions.get(vidInt).add(location);
                    }
                }
                else {
                    ArrayList<String> locations = new ArrayList<String>();
                    locations.add(location);
                    groupVersions.put(vidInt, locations);
                }
            }
        }
        crLocations.close();

        // Sort version ids
        SortedSet<Integer> sort = new TreeSet<Integer>(new Comparator<Integer>() {
            @Override
            public int compare(Integer v1, Integer v2) {
                return v1.compareTo(v2);
            }
        });
        sort.addAll(groupVersions.keySet());
        Integer[] keys = sort.toArray(new Integer[sort.size()]);

        // Load version group and name of each version
        Cursor crVersion = db.rawQuery("select * from versions order by version_id", null);
        // Maps each version id to a pair of version group id and display name.
        HashMap<Integer, String[]> versions = new HashMap<Integer, String[]>();
        while (crVersion.moveToNext()) {
            versions.put(
                crVersion.getInt(crVersion.getColumnIndex("version_id")),
                new String[] {
                    crVersion.getString(crVersion.getColumnIndex("version_group_id")),
                    crVersion.getString(crVersion.getColumnIndex("name"))
                }
            );
        }
        crVersion.close();

        // Present locations
        for (Integer key : keys) {
            // Every grouped version id must exist in the versions table for this lookup to return
            // a pair.
            String version_group_id = versions.get(key)[0];
            String version_name = versions.get(key)[1];
            String locations = StringUtils.join(groupVersions.get(key), ", ");

            // If there are previously grouped
            int groupPos = groupKeys.indexOf(version_group_id + "-" + locations);

            if (groupPos != -1) {
                // The groupKeys index equals the child index because each new row is added to the
                // layout and to groupKeys together.
                View view = llLocations.getChildAt(groupPos);
                TextView tvTitle = (TextView) view.findViewById(R.id.TVTitle);
                tvTitle.setText(tvTitle.getText() + "\r\n" + version_name);
            }
            else {
                View v = vi.inflate(R.layout.simple_list_item_1, null);
                TextView tvTitle = (TextView) v.findViewById(R.id.TVTitle);
                tvTitle.setText(version_name);
                TextView tvDescription = (TextView) v.findViewById(R.id.TVDescription);
                tvDescription.setText(locations);
                llLocations.addView(v);

                // Add to the group keys
                groupKeys.add(version_group_id + "-" + locations);
            }
        }

    }

    /**
     * Fix item identifier
     * @param itemID
     * @param itemIdentifier
     * @param db
     * @return
     */
    public static String fixItemIdentifier(String itemID, String itemIdentifier, SQLiteDatabase db) {
        // matches requires the whole identifier to fit, so "data-card-12" becomes "data-card"
        // while other identifiers pass unchanged.
        if (itemIdentifier.matches("data-card-[0-9]+")) {
            itemIdentifier = itemIdentifier.replaceAll("-[0-9]+$", "");
        }

        // For a machine item such as "tm24", the number is replaced by a dash plus the type of its
        // move in the newest version group, giving e.g. "tm-electric"; with no machine row the
        // identifier is returned unchanged.
        if (itemIdentifier.matches("(tm|hm)[0-9]+")) {
            Cursor crMachine = db.rawQuery("select t.identifier from machines as m " +
                "inner join moves as mo using(move_id) " +
                "inner join types as t using(type_id) " +
                "where m.item_id = ? order by m.version_group_id desc limit 1"
            , new String[] {itemID});

            if (crMachine.moveToFirst()) {
                itemIdentifier =
                    itemIdentifier.replaceAll("[0-9]+$", "-") +
                    crMachine.getString(crMachine.getColumnIndex("identifier"));
            }

            crMachine.close();
        }

        return itemIdentifier;
    }

    /**
     * Get the damage taken info
     * @param context
     * @param damageFactor
     * @return
     */
    public static ContentValues getDamageTakenData(Context context, int damageFactor) {
        // damageFactor is a percentage of normal damage: 400 means four times and 25 means a
        // quarter. Any other value leaves text and effectiveness empty, background 0 and the text
        // white.
        ContentValues data = new ContentValues();
        String text = "";
        String effectiveness = "";
        int bgColor = 0;
        int textColor = Color.WHITE;

        switch (damageFactor) {
            case 400:
                text = "4";
                bgColor = context.getResources().getColor(R.color.damage_taken_400);
                effectiveness = context.getString(R.string.super_effective);
                break;
            case 200:
                text = "2";
                bgColor = context.getResources().getColor(R.color.damage_taken_200);
                effectiveness = context.getString(R.string.super_effective);
                break;
            case 100:
                text = "1";
                // Normal damage keeps background 0 and uses grey text instead of white.
                textColor = 0xffa0a0a0;
                effectiveness = context.getString(R.string.normal);
                break;
            case 50:
                text = "½";
                bgColor = context.getResources().getColor(R.color.damage_taken_50);
                effectiveness = context.getString(R.string.not_very_effective);
                break;
            case 25:
                text = "¼";
                bgColor = context.getResources().getColor(R.color.damage_taken_25);
                effectiveness = context.getString(R.string.not_very_effective);
                break;
            case 0:
                text = "0";
                bgColor = context.getResources().getColor(R.color.damage_taken_0);
                effectiveness = context.getString(R.string.no_effect);
                break;
        }

        // Callers read the result by the keys text, bgColor, textColor and effectiveness; the
        // colours are stored as ints.
        data.put("text", text);
        data.put("bgColor", bgColor);
        data.put("textColor", textColor);
        data.put("effectiveness", effectiveness);

        return data;
    }

    /**
     * Show global Toast
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        // Cancelling the previous toast makes rapid calls replace the message on screen rather
        // than queue behind it.
        if (globalToast != null) {
            globalToast.cancel();
        }

        globalToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        globalToast.show();
    }
}
