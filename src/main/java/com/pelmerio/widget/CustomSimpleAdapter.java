package com.pelmerio.widget;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter that binds each row's values to the TextViews of the given layout.
 */
public class CustomSimpleAdapter extends SimpleAdapter {

	public CustomSimpleAdapter(Context context, ArrayList<HashMap<String, String>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
