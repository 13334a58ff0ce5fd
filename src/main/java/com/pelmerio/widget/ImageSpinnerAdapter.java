/*
 * Spinner adapter over a list of string maps. The closed spinner shows only text, through
 * SimpleAdapter's binding of textKey to TVText, while each dropdown row adds a radio button and an
 * asset image. The checked radio follows selectedPosition, which changes only through
 * setSelectedPosition or when this adapter is registered as the spinner's item-selected listener.
 */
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

public class ImageSpinnerAdapter extends SimpleAdapter implements AdapterView.OnItemSelectedListener {
	public static String IMAGE_EXT = "png";
	public static int DEFAULT_IMAGE_RES_ID = R.drawable.unknown;
	private Context context;
	private ArrayList<HashMap<String, String>> data;
	private String imageKey;
	private String assetImageDir;
	private String textKey;
	private int selectedPosition = 0;
	
	public ImageSpinnerAdapter(Context context, ArrayList<HashMap<String, String>> data, String textKey,
			String imageKey, String assetImageDir) {
		super(context, data, R.layout.simple_spinner_item,
			new String[] { textKey },
			new int[] { R.id.TVText });
		
		this.data = data;
		this.context = context;
		this.textKey = textKey;
		this.imageKey = imageKey;
		this.assetImageDir = assetImageDir;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    
	    if (convertView == null) {
	        LayoutInflater inflater = LayoutInflater.from(this.context);
	        view = inflater.inflate(R.layout.image_spinner_dropdown_item, parent, false);
	    }
	    
	    HashMap<String, String> data = this.data.get(position);
	    TextView TVText = (TextView) view.findViewById(R.id.TVText);
	    TVText.setText(data.get(this.textKey));
	    RadioButton RBCheckItem = (RadioButton) view.findViewById(R.id.RBCheckItem);
	    // Recycled rows are reset here too, so only the row at selectedPosition shows as checked.
	    RBCheckItem.setChecked(position == this.selectedPosition);
	    AssetImageView AIVPicture = (AssetImageView) view.findViewById(R.id.AIVPicture);
	    // The path is a plain concatenation, so assetImageDir needs its trailing separator:
	    // directory "icons/" and image value "25" give "icons/25.png", and the unknown drawable is
	    // shown if that asset cannot be loaded.
	    AIVPicture.setImagePath(this.assetImageDir + data.get(this.imageKey) + "." + IMAGE_EXT, ImageSpinnerAdapter.DEFAULT_IMAGE_RES_ID);
	    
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
