package com.pelmerio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelmerio.pokeinfo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter that shows the text in the closed spinner and, in the dropdown, adds a radio
 * mark to each row.
 */
public class SimpleSpinnerAdapter extends SimpleAdapter implements AdapterView.OnItemSelectedListener {
	private Context context;
	private ArrayList<HashMap<String, String>> data;
	private String textKey;
	/**
	 * Set through onItemSelected, so the adapter has to be registered as the spinner's
	 * item-selected listener (or be called by it) for the radio mark to follow the selection.
	 */
	private int selectedPosition = 0;

	public SimpleSpinnerAdapter(Context context, ArrayList<HashMap<String, String>> data, String textKey) {
		super(context, data, R.layout.simple_spinner_item,
			new String[] { textKey },
			new int[] { R.id.TVText });

		this.data = data;
		this.context = context;
		this.textKey = textKey;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;

	    if (convertView == null) {
	        LayoutInflater inflater = LayoutInflater.from(this.context);
	        view = inflater.inflate(R.layout.simple_spinner_dropdown_item, parent, false);
	    }

	    TextView TVText = (TextView) view.findViewById(R.id.TVText);
	    TVText.setText(this.data.get(position).get(this.textKey));
	    RadioButton RBCheckItem = (RadioButton) view.findViewById(R.id.RBCheckItem);
	    RBCheckItem.setChecked(position == this.selectedPosition);

	    return view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.selectedPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
