/*
 * Shows a list that mixes section header rows and item rows, each backed by an ItemMap of string
 * values. getView picks the section or item layout from the item's section flag, then copies map
 * values into TextViews by key: one key for a header, and textKey[i] into view textResId[i] for an
 * item.
 */
package com.pelmerio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionAdapter extends BaseAdapter {

	private ArrayList<ItemMap> items = new ArrayList<ItemMap>();
	private LayoutInflater inflater;
	private int sectionResource;
	private int resource;
	private String[] textKey;
	/**
	 * Paired with textKey by index, so it needs at least as many ids as textKey has keys.
	 */
	private int[] textResId;
	private String sectionTextKey;
	private int sectionTextResId;

	public SectionAdapter(Context context, int resource, int sectionResource, String[] textKey, int[] textResId, String sectionTextKey, int sectionTextResId) {
		this.sectionResource = sectionResource;
		this.resource = resource;
		this.textKey = textKey;
		this.textResId = textResId;
		this.sectionTextKey = sectionTextKey;
		this.sectionTextResId = sectionTextResId;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The adapter keeps the given list itself, so later addItem calls append to the caller's list.
	 */
	public void setItems(ArrayList<ItemMap> items) {
		this.items = items;
	}

	public void addItem(ItemMap item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ItemMap getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Gives -1 for items whose id was never set.
		return items.get(index).getId();
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		ItemMap item = items.get(index);
		// A fresh view is inflated on every call and the recycled view is ignored, so a header is
		// never filled into an item layout or the other way round.
		View convertView = inflater.inflate(item.isSection() ? sectionResource : resource, null);

		if (item.isSection()) {
			TextView textView = (TextView) convertView.findViewById(sectionTextResId);
			textView.setText(item.get(sectionTextKey));
		} else {
			for (int i = 0; i < textKey.length; i++) {
				TextView textView = (TextView) convertView.findViewById(textResId[i]);
				textView.setText(item.get(textKey[i]));
			}
		}

		return convertView;
	}

	public static class ItemMap {

		private Boolean isSection = false;
		private long id = -1;
		private HashMap<String,String> map = new HashMap<String,String>();

		public String get(String key) {
			return map.get(key);
		}

		/**
		 * Returns the inner map itself, so changes made through it show up in this item.
		 */
		public HashMap<String,String> put(String key, String value) {
			map.put(key, value);
			return map;
		}

		public Boolean isSection() {
			return isSection;
		}

		public void setIsSection(Boolean isSection) {
			this.isSection = isSection;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}
	}
}
