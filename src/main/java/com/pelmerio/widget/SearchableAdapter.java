package com.pelmerio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * This adapter receive a list of items and makes possible filter the list by
 * a search text query.
 */
public class SearchableAdapter extends BaseAdapter implements Filterable {

	/** Full text matching type. */
	public static final int FT_STRING_EQUALS = 1;
	/** Partial text matching type. */
	public static final int FT_STRING_CONTAINS = 2;
	/** Whole word text matching type. */
	public static final int FT_WHOLE_WORD = 3;
	/** Whole keywords matching type. */
	public static final int FT_WHOLE_KEYWORDS = 4;
	/** Partial keywords matching type. */
	public static final int FT_PARTIAL_KEYWORDS = 5;

	/**
	 * The unfiltered source list; every filter pass starts from this one, so earlier results never
	 * narrow a later search.
	 */
	private ArrayList<HashMap<String,String>> originalData = null;
	/**
	 * The list the adapter displays; it starts as the same instance as originalData and is
	 * replaced by each published filter result.
	 */
	private ArrayList<HashMap<String,String>> filteredData = null;
	private LayoutInflater inflater;
	private OnGetViewListener onGetViewListener = null;
	private ItemFilter filter = new ItemFilter();
	private int layout;
	private String[] from;
	private int[] to;

	public SearchableAdapter(Context context, ArrayList<HashMap<String,String>> data, int resource, String[] from, int[] to) {
		// Both fields share the caller's list until the first filter runs, so a remove() before
		// filtering also changes the caller's list and originalData.
		filteredData = data;
		originalData = data;
		layout = resource;
		this.from = from;
		this.to = to;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public HashMap<String,String> getItem(int position) {
		return filteredData.get(position);
	}

	public void remove(int position) {
		// After a filter has run, the item is also taken from originalData, so it does not come
		// back on the next filter.
		synchronized (originalData) {
			HashMap<String,String> item = filteredData.remove(position);
			if (filteredData != originalData) originalData.remove(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position in the current filtered list, so it changes when the filter
		// changes.
		return position;
	}

	public void setOnGetView(OnGetViewListener listener) {
		onGetViewListener = listener;
	}

	/**
	 * Gets the data associated with this adapter.
	 * 
	 * @return the data associated with this adapter.
	 */
	public ArrayList<HashMap<String,String>> getData() {
		// This returns the filtered view, not originalData, and it can be a different instance
		// after each filter.
		return filteredData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String,String> map = filteredData.get(position);

		// Each row view keeps its TextViews in the tag, so a recycled view skips findViewById; the
		// tag is only valid for this adapter's layout.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			TextView[] texts = new TextView[from.length];
			for (int i = 0; i < from.length; i++) {
				texts[i] = (TextView) convertView.findViewById(to[i]);
				// A key missing from the map gives null, which TextView shows as empty text.
				texts[i].setText(map.get(from[i]));
			}
			convertView.setTag(texts);
		} else {
			TextView[] texts = (TextView[]) convertView.getTag();
			for (int i = 0; i < from.length; i++) {
				texts[i].setText(map.get(from[i]));
			}
		}

		// The listener can replace the row view, but the view it gets is already filled with text.
		return onGetViewListener != null ? onGetViewListener.onGetView(position, convertView, map) : convertView;
	}

	@Override
	public ItemFilter getFilter() {
		return filter;
	}

	public interface OnGetViewListener {

		/**
		 * Gets a View that displays the data at the specified position in the data set. 
		 * You can either return the given View or create a different one.
		 * 
		 * @param position The position of the item within the adapter's data set of the item whose view we want.
		 * @param convertView The view already filled with the item's texts.
		 * @param item The data of the item at the given position.
		 * 
		 * @return A View corresponding to the data at the specified position.
		 */
		public View onGetView(int position, View convertView, HashMap<String, String> item);

	}

	/**
	 * With this filter you can filter the Adapter data.
	 */
	public class ItemFilter extends Filter {

		private String fieldMatch = "";
		private boolean caseSensitive = false;
		private int filterType = FT_STRING_CONTAINS;

		/**
		 * Filter data by field, the passed data is trimmed and then processed.
		 * 
		 * @param searchText search text passed by the user.
		 * @param field map field name to be used in filter process.
		 */
		public void filter(String searchText, String field) {
			// The field is saved before filtering starts because performFiltering reads it later
			// on a worker thread.
			fieldMatch = field;

			// Leading and trailing spaces are removed, so "  ab " is searched as "ab"; a null
			// searchText throws here.
			super.filter(searchText.trim());
		}

		/**
		 * Gets the map field name that will be used to filter the data.
		 * 
		 * @return map field name.
		 */
		public String getFieldMatch() {
			return fieldMatch;
		}

		/**
		 * Sets the map field name that will be used to filter the data.
		 * 
		 * @param name map field.
		 * @return this {@link ItemFilter} instance.
		 */
		public ItemFilter setFieldMatch(String name) {
			fieldMatch = name;

			return this;
		}
		
		/**
		 * Tells if data is filtered in a case sensitive way or not.
		 * 
		 * @return true if data is filtered case sensitive, false otherwise.
		 */
		public boolean getCaseSensitive() {
			return caseSensitive;
		}

		/**
		 * <p>Specify the case sensitiveness of the filter.</p>
		 * 
		 * @param value determines if data should be filtered case sensitive or not.
		 * 
		 * @return this {@link ItemFilter} instance.
		 */
		public ItemFilter setCaseSensitive(boolean value) {
			caseSensitive = value;

			return this;
		}
		
		/**
		 * Gets the current filtration method.
		 * 
		 * @return type of filtration.
		 */
		public int getFilterType() {
			return filterType;
		}
		
		/**
		 * <p>Changes the filtration method. There are 5 options: FT_STRING_EQUALS, FT_STRING_CONTAINS, FT_WHOLE_WORD, FT_WHOLE_KEYWORDS and FT_PARTIAL_KEYWORDS.</p>
		 * <br/> 
		 * <p>FT_STRING_CONTAINS: filter results that contains the searchText passed by the user.</p>
		 * <p>FT_STRING_EQUALS: filter only items that fully match with the query text.</p>
		 * <p>FT_WHOLE_WORD: filter the results that contains a whole word that matches with the searchText.</p>
		 * <p>FT_WHOLE_KEYWORDS: filter results by keywords, it matches at least one word of the searchText.</p>
		 * <p>FT_PARTIAL_KEYWORDS: filter results by keywords, it matches all words, but the words can be found on any place in the filtered result.</p>
		 * <br/> 
		 * <p>Note that changing the filter type, the next executed {@link #filter(String, String)} will be affected.</p>
		 * 
		 * @param type filtration method.
		 * @return this {@link ItemFilter} instance.
		 */
		public ItemFilter setFilterType(int type) {
			filterType = type;
			return this;
		}

		/**
		 * Normalizes a string, this method tries to remove the accents.
		 * 
		 * @param value string to be normalized.
		 * @return a normalized string.
		 */
		@SuppressLint("NewApi")
		public String normalizeString(String value) {
			String normalized = value;
			try {
				// NFD splits accented letters into a base letter and a combining mark, and the
				// next line drops the non-ASCII marks, so "é" becomes "e". Characters with no
				// ASCII base, such as "ß", are lost.
				normalized = Normalizer.normalize(value, Normalizer.Form.NFD);
				normalized = normalized.replaceAll("[^\\p{ASCII}]", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return normalized;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// When the search is not case-sensitive, only lower case is compared, so the item
			// value is also lowered below.
			String searchText = caseSensitive ? constraint.toString() : constraint.toString().toLowerCase();
			FilterResults filterResults = new FilterResults();

			// A copy, so a remove() on the UI thread does not change the list while it is read here.
			ArrayList<HashMap<String,String>> refList;
			synchronized (originalData) {
				refList = new ArrayList<HashMap<String,String>>(originalData);
			}
			ArrayList<HashMap<String,String>> newList = new ArrayList<HashMap<String,String>>();
			String[] words = null;

			// Only the keyword modes remove accents, from the search text and from item values
			// alike, so "cafe" matches "café".
			if (filterType == FT_WHOLE_KEYWORDS || filterType == FT_PARTIAL_KEYWORDS) {
				// normaliza e extrai as palavras-chaves, sem acentos.
				words = normalizeString(searchText).split(" +");
			}

			for (int i = 0; i < refList.size(); i++) {
				// Every item must have fieldMatch with a non-null value; otherwise toLowerCase or
				// the matching below throws.
				String value = refList.get(i).get(fieldMatch);

				if (!caseSensitive) value = value.toLowerCase();
				if (words != null) value = normalizeString(value);

				switch (filterType) {
					case FT_STRING_EQUALS:
						if (value.equals(searchText)) {
							newList.add(refList.get(i));
						}
						break;
					case FT_STRING_CONTAINS:
						if (value.contains(searchText)) {
							newList.add(refList.get(i));
						}
						break;
					case FT_WHOLE_WORD:
						// (boundary) define que a palavra deve estar isolada, separada por espaços em branco ou pontuações.
						if (value.matches(".*?\\b(" + Pattern.quote(searchText) + ")\\b.*?")) {
							newList.add(refList.get(i));
						}
						break;
					case FT_WHOLE_KEYWORDS: {
						int match = 0;
						for(String word: words) {
							// (boundary) define que a palavra deve estar isolada, separada por espaços em branco ou pontuações.
							if (value.matches(".*?\\b(" + Pattern.quote(word) + ")\\b.*?")) match++;
						}
						// Any one keyword is enough, so "red car" matches "red bus".
						if (match > 0) newList.add(refList.get(i));
						break;
					}
					case FT_PARTIAL_KEYWORDS: {
						boolean match = true;
						for (String word : words) {
							// Every keyword must appear as a substring in any order, so "ar re"
							// matches "red car".
							if (!value.contains(word)) {
								match = false;
								break;
							}
						}
						if (match) newList.add(refList.get(i));
						break;
					}
				}
			}

			filterResults.values = newList;
			filterResults.count = newList.size();

			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// This runs on the UI thread and replaces the displayed list with the new one;
			// originalData stays the same.
			filteredData = (ArrayList<HashMap<String,String>>) results.values; 
			notifyDataSetChanged();
		}
	}
}
