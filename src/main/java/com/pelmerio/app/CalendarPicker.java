/*
 * Shows a month, year or decade grid inside a dialog and reports the day the user taps. A single
 * Calendar holds the shown position. The arrow icons and horizontal flings shift it by a month, a
 * year or ten years depending on displayType. Tapping the header climbs from days to months to
 * years, and tapping a month or year cell drills back down. Each of these ends in render(), which
 * rebuilds a list of string maps (text, value, type, is_event_date) and hands it to
 * GridViewAdapter, which draws each cell from those keys. render() uses the views that construct()
 * finds, so construct() must run first; the constructor does this.
 */
package com.pelmerio.app;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.globallib.R;
import com.pelmerio.util.StringUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarPicker {
	/**
	 * Values for displayType. Each one picks the grid render() builds and the step that gotoLeft()
	 * and gotoRight() take.
	 */
	public static final int DT_MONTH_DAYS = 1;
	public static final int DT_MONTHS = 2;
	public static final int DT_YEARS = 3;

	private GridViewAdapter adapter;

	private DateFormatSymbols dfs = new DateFormatSymbols();
	private Context context;
	private View container;
	private AdvancedDialog dialog;
	private Calendar calendar;
	private int displayType = DT_MONTH_DAYS;
	private OnDateSelectedListener onDateSelectedListener;
	/**
	 * Dates in yyyy-MM-dd form to mark. render() matches day cells by exact string and month and
	 * year cells by prefix, so entries written in another form are never marked.
	 */
	private ArrayList<String> eventDate = new ArrayList<String>();

	/**
	 * Each CalendarPicker holds its own views, so a second picker does not take over the first
	 * one's.
	 */
	private ViewHolder viewHolder = new ViewHolder();

	/**
	 * Views looked up once in construct() and reused by every render().
	 */
	private static class ViewHolder {
		public LinearLayout llWeekdays;
		public TextView tvSmallTitle;
		public TextView tvLargeTitle;
		public GridView gridView;
	}

	/**
	 * Called with a 0-based month, as Calendar gives it, and the date in the device's short date
	 * format. Returning true closes the dialog, if show() created one.
	 */
	public interface OnDateSelectedListener {
		public boolean onDateSelected(int year, int monthOfYear, int dayOfMonth, String formattedDate);
	}

	/**
	 * The picker starts at the current date. Its views exist after construction, but nothing is
	 * filled in until render() or show() runs.
	 */
	public CalendarPicker(Context context) {
		this.context = context;
		this.calendar = Calendar.getInstance();
		this.construct();
	}

	public ArrayList<String> getEventDate() {
		return eventDate;
	}

	public void setEventDate(ArrayList<String> eventDate) {
		this.eventDate = eventDate;
	}

	/**
	 * Steps back by the unit the grid shows (one month, one year or one decade), then fades the
	 * grid and redraws it. gotoRight() mirrors this forward.
	 */
	public void gotoLeft() {
		switch (displayType) {
		case DT_MONTH_DAYS:
			calendar.add(Calendar.MONTH, -1);
			break;
		case DT_MONTHS:
			calendar.add(Calendar.YEAR, -1);
			break;
		case DT_YEARS:
			calendar.add(Calendar.YEAR, -10);
			break;
		}

		viewHolder.gridView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calendar_picker_fade_in_out));
		render();
	}

	public void gotoRight() {
		switch (displayType) {
		case DT_MONTH_DAYS:
			calendar.add(Calendar.MONTH, 1);
			break;
		case DT_MONTHS:
			calendar.add(Calendar.YEAR, 1);
			break;
		case DT_YEARS:
			calendar.add(Calendar.YEAR, 10);
			break;
		}

		viewHolder.gridView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calendar_picker_fade_in_out));
		render();
	}

	public OnDateSelectedListener getOnDateSelectedListener() {
		return onDateSelectedListener;
	}

	public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
		this.onDateSelectedListener = onDateSelectedListener;
	}

	public String getFormattedDate() {
		java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * Gives a fixed yyyy-MM-dd string, the same form the eventDate entries are compared in, unlike
	 * getFormattedDate(), which follows the device locale.
	 */
	public String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}
	
	/**
	 * Only moves the calendar. The grid shows the new date on the next render(), for example from
	 * show().
	 */
	public void setTime(Date date) {
		calendar.setTime(date);
	}
	
	public Date getTime() {
		return calendar.getTime();
	}

	/**
	 * Returns the live Calendar, so changes a caller makes to it also move the picker.
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Constrói o objeto de gradeamento com os dados do calendário.
	 */
	private void construct() {
		container = LayoutInflater.from(context).inflate(R.layout.calendar_picker, null);

		// getShortWeekdays() is indexed by Calendar's day constants and has an empty entry at 0.
		// The loop therefore starts at 1 and adds labels Sunday first, matching the Sunday-first
		// columns render() builds.
		String[] weekdays = dfs.getShortWeekdays();
		viewHolder.llWeekdays = (LinearLayout) container.findViewById(R.id.LLWeekdays);
		viewHolder.llWeekdays.removeAllViews();
		for (int i = 1; i < weekdays.length; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.calendar_picker_grid_item, null);
			TextView textView = (TextView) view.findViewById(R.id.TVWeekday);
			textView.setVisibility(View.VISIBLE);
			textView.setText(weekdays[i].toUpperCase());
			// Zero width with weight 1 gives each of the seven labels an equal share, lining them
			// up over the 7-column day grid.
			viewHolder.llWeekdays.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}

		ImageView imageView = (ImageView) container.findViewById(R.id.IVIconLeft);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gotoLeft();
			}
		});

		imageView = (ImageView) container.findViewById(R.id.IVIconRight);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gotoRight();
			}
		});

		adapter = new GridViewAdapter();
		viewHolder.gridView = (GridView) container.findViewById(R.id.GridView);
		// Swipes move between periods the same way the arrow icons do.
		viewHolder.gridView.setOnTouchListener(new OnSwipeTouchListener());
		viewHolder.gridView.setAdapter(adapter);
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);
				int value = Integer.parseInt(item.get("value"));

				switch (displayType) {
				case DT_MONTH_DAYS:
					String type = item.get("type");
					// Padding days from the neighboring months ignore taps.
					if (type.equals("PREVIOUS_MONTH_DAY") || type.equals("NEXT_MONTH_DAY")) {
						break;
					}

					if (onDateSelectedListener != null) {
						// The chosen day is written into calendar only when a listener exists, so
						// without one a tap on a day changes nothing.
						calendar.set(Calendar.DAY_OF_MONTH, value);

						java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
						String formattedDate = dateFormat.format(calendar.getTime());
						boolean result = onDateSelectedListener.onDateSelected(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), formattedDate);
						if (result && dialog != null) {
							dialog.dismiss();
						}
					}

					break;
				case DT_MONTHS:
					// Picking a month or a year drills back down one level: year to months, month
					// to days. add() keeps the day within the new month, so the 31st does not roll
					// over into the next month.
					calendar.add(Calendar.MONTH, value - calendar.get(Calendar.MONTH));
					setDisplayType(DT_MONTH_DAYS);
					break;
				case DT_YEARS:
					// Moves by the difference so the calendar lands on the tapped year. For
					// example, showing 1234 and tapping 1238 adds 4.
					calendar.add(Calendar.YEAR, value - calendar.get(Calendar.YEAR));
					setDisplayType(DT_MONTHS);
					break;
				}
			}

		});

		// Tapping the header climbs one level. At the decade level it does nothing.
		LinearLayout llHeader = (LinearLayout) container.findViewById(R.id.LLHeader);
		llHeader.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (displayType == DT_MONTH_DAYS) {
					setDisplayType(DT_MONTHS);
				} else if (displayType == DT_MONTHS) {
					setDisplayType(DT_YEARS);
				}
			}
		});

		viewHolder.tvSmallTitle = (TextView) container.findViewById(R.id.TVSmallTitle);
		viewHolder.tvLargeTitle = (TextView) container.findViewById(R.id.TVLargeTitle);
	}

	public int getDisplayType() {
		return displayType;
	}

	/**
	 * Every change of level, including the drill-downs from cell taps, redraws at once.
	 */
	public void setDisplayType(int displayType) {
		this.displayType = displayType;

		viewHolder.gridView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.calendar_picker_fade_in_out));
		render();
	}

	/**
	 * Processa os dados do calendário, indicando-os no gradeamento.
	 */
	public View render() {
		int i, day, previousLastDay, previousLastWeekday, month, year, nextMonthDay, currentDay, lastDay, today;
		HashMap<String, String> item;
		boolean isCurrentMonth;
		String type;
		String[] months = dfs.getMonths();

		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		// All three titles are hidden first, and each case re-shows only the ones it uses. The day
		// grid shows the weekday labels, the year and the month name; the other two grids show
		// only the large title.
		viewHolder.llWeekdays.setVisibility(View.GONE);
		viewHolder.tvSmallTitle.setVisibility(View.GONE);
		viewHolder.tvLargeTitle.setVisibility(View.GONE);

		switch (displayType) {

		// DIAS DO MÊS
		case DT_MONTH_DAYS:
			viewHolder.gridView.setNumColumns(7);

			viewHolder.llWeekdays.setVisibility(View.VISIBLE);
			viewHolder.tvSmallTitle.setVisibility(View.VISIBLE);
			viewHolder.tvLargeTitle.setVisibility(View.VISIBLE);
			viewHolder.tvSmallTitle.setText(String.valueOf(year));
			viewHolder.tvLargeTitle.setText(StringUtils.ucFirst(months[month]));

			// Captura o último dia do mês anterior.
			Calendar tmpCalendar = Calendar.getInstance();
			tmpCalendar.setTime(calendar.getTime());
			tmpCalendar.set(Calendar.DAY_OF_MONTH, 1);
			tmpCalendar.add(Calendar.MONTH, -1);
			previousLastDay = tmpCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			// Captura o dia da semana referente ao último dia do mês anterior.
			tmpCalendar.set(Calendar.DAY_OF_MONTH, previousLastDay);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and that number is also how many
			// leading cells hold previous-month days. If the previous month has 30 days and ends
			// on a Tuesday (3), cells 0 to 2 hold 28, 29 and 30, so day 1 lands in the Wednesday
			// column.
			previousLastWeekday = tmpCalendar.get(Calendar.DAY_OF_WEEK);

			// Captura o último dia do mês atual.
			lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			// Captura a data atual.
			nextMonthDay = currentDay = 1;
			Calendar now = Calendar.getInstance();
			today = now.get(Calendar.DAY_OF_MONTH);
			isCurrentMonth = now.get(Calendar.MONTH) == month && now.get(Calendar.YEAR) == year;
			// 42 cells give six full rows of seven. Cells past lastDay count on from 1 as
			// next-month days.
			for (i = 0; i < 42; i++) {
				item = new HashMap<String, String>();
				item.put("is_event_date", "false");

				if (i < previousLastWeekday || currentDay > lastDay) {
					if (i < previousLastWeekday) {
						day = (previousLastDay - previousLastWeekday) + 1 + i;
						type = "PREVIOUS_MONTH_DAY";
					} else {
						day = nextMonthDay++;
						type = "NEXT_MONTH_DAY";
					}
				} else {
					day = currentDay++;
					if (isCurrentMonth && day == today) {
						type = "TODAY";
					} else {
						type = "MONTH_DAY";
					}

					// The today cell is never marked as an event, here or in the adapter, so its
					// own highlight stays. Other days match eventDate by exact string, using month
					// + 1 because Calendar months start at 0.
					if (!type.equals("TODAY")) {
						String date = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
						if (eventDate.contains(date)) {
							item.put("is_event_date", "true");
						}
					}
				}

				item.put("text", String.valueOf(day));
				item.put("value", String.valueOf(day));
				item.put("type", type);
				data.add(item);
			}
			break;

		// MESES DO ANO
		case DT_MONTHS:
			viewHolder.gridView.setNumColumns(4);

			viewHolder.tvLargeTitle.setVisibility(View.VISIBLE);
			viewHolder.tvLargeTitle.setText(String.valueOf(year));

			// getMonths() ends with an empty 13th name, so only the first 12 are shown; labels are
			// cut to their first three characters.
			for (i = 0; i < 12; i++) {
				item = new HashMap<String, String>();
				item.put("text", months[i].substring(0, 3));
				// value is the 0-based month index that the DT_MONTHS tap handler subtracts the
				// current month from.
				item.put("value", String.valueOf(i));
				item.put("type", "MONTH");

				final String prefix = year + "-" + String.format("%02d", i + 1) + "-";
				// ArrayList.indexOf calls equals on the object it is given, once for each element
				// in turn. This anonymous object therefore acts as a prefix test, and the result
				// is the index of the first entry in that year and month, or -1.
				boolean isEventDate = eventDate.indexOf(new Object() {
					public boolean equals(Object obj) {
						return obj.toString().startsWith(prefix);
					}
				}) != -1;
				
				item.put("is_event_date", isEventDate ? "true" : "false");
				data.add(item);
			}
			break;

		// ANOS
		case DT_YEARS:
			viewHolder.gridView.setNumColumns(4);

			viewHolder.tvLargeTitle.setVisibility(View.VISIBLE);
			// The decade view shows twelve years, one before the decade through one after it. For
			// 1234, 1234 % 10 is 4, so the range runs from 1229 to 1240 and fills three rows of
			// four.
			int startYear = year - (year % 10) - 1;
			int endYear = year + (10 - (year % 10));
			viewHolder.tvLargeTitle.setText(String.valueOf(startYear) + "-" + String.valueOf(endYear));

			for (i = startYear; i <= endYear; i++) {
				item = new HashMap<String, String>();
				item.put("text", String.valueOf(i));
				item.put("value", String.valueOf(i));
				item.put("type", "YEAR");

				// Any entry in that year marks the year cell.
				final String prefix = i + "-";
				boolean isEventDate = eventDate.indexOf(new Object() {
					public boolean equals(Object obj) {
						return obj.toString().startsWith(prefix);
					}
				}) != -1;
				
				item.put("is_event_date", isEventDate ? "true" : "false");
				data.add(item);
			}
			break;
		}

		// setData replaces the adapter's list and notifies the grid. The returned container is the
		// same view every time, so a caller can embed it instead of calling show().
		adapter.setData(data);
		return container;
	}

	/**
	 * The dialog is built once around the shared container and then reused. render() runs before
	 * each showing, so the grid reflects the current calendar and eventDate.
	 */
	public void show() {
		if (dialog == null) {
			AdvancedDialog.Builder adBuilder = new AdvancedDialog.Builder(context);
			adBuilder.setContentView(container);
			adBuilder.setNegativeButton(StringUtils.getStringByResID(context, "cancel"), null);
			dialog = adBuilder.create();
		}

		render();
		dialog.show();
	}

	/**
	 * Draws each cell from its map. The type key picks the colors or background and which text
	 * view to fill, and is_event_date adds the event background.
	 */
	private class GridViewAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		private LayoutInflater inflater;

		public GridViewAdapter() {
			inflater = LayoutInflater.from(context);
		}

		public void setData(ArrayList<HashMap<String, String>> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh item view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.calendar_picker_grid_item, parent, false);
			// Day cells use TVMonthDay. Month and year cells switch to TVMonthYear at 20sp further
			// down.
			TextView textView = (TextView) view.findViewById(R.id.TVMonthDay);

			HashMap<String, String> item = data.get(position);
			String type = item.get("type");
			if (type.equals("PREVIOUS_MONTH_DAY") || type.equals("NEXT_MONTH_DAY")) {
				textView.setTextColor(0xFF909090);
			} else if (type.equals("TODAY")) {
				textView.setBackgroundResource(R.drawable.calendar_picker_today);
				textView.setTextColor(0xFFFFFFFF);
			} else if (type.equals("MONTH") || type.equals("YEAR")) {
				textView = (TextView) view.findViewById(R.id.TVMonthYear);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			}

			if (textView != null) {
				textView.setText(item.get("text"));
				textView.setVisibility(View.VISIBLE);

				if (!type.equals("TODAY") && item.get("is_event_date").equals("true")) {
					textView.setBackgroundResource(R.drawable.calendar_picker_event_date);
				}
			}

			return view;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}
	}

	public class OnSwipeTouchListener implements View.OnTouchListener {
		private final GestureDetector gestureDetector = new GestureDetector(context, new GestureListener());

		/**
		 * Returns false whatever the detector did, so the GridView still handles the touch itself
		 * and item taps keep working.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			return false;
		}

		private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
			private static final int SWIPE_DISTANCE_THRESHOLD = 100;
			private static final int SWIPE_VELOCITY_THRESHOLD = 100;

			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float distanceX = e2.getX() - e1.getX();
				float distanceY = e2.getY() - e1.getY();
				// A fling counts only if it is mostly horizontal, covers more than 100 px and
				// moves faster than 100 px per second. A fling to the right (positive distanceX)
				// moves forward; a fling to the left moves back.
				if ((Math.abs(distanceX) > Math.abs(distanceY)) && (Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD) && (Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)) {
					if (distanceX > 0) {
						gotoRight();
					} else {
						gotoLeft();
					}
					return true;
				}
				return false;
			}
		}
	}
}
