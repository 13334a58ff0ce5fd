/*
 * Wraps a dialog that holds a DatePicker and a TimePicker, opens at currentTime and reports the
 * user's choice as epoch milliseconds through DateTimePickerListener. Setters set the type, the
 * title, the start time and an optional remove button, and show() builds a new dialog from them on
 * each call. attachView() binds a picker to a view. Tapping the view parses its current text back
 * into currentTime and opens the dialog, and confirming writes the result into the view as text.
 */
package com.pelmerio.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelmerio.globallib.R;
import com.pelmerio.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimePicker {
	/**
	 * onConfirm gets the chosen moment in milliseconds with seconds set to zero. onRemove and
	 * onCancel follow the remove and cancel buttons.
	 */
	public interface DateTimePickerListener {
		public void onConfirm(long time);
		public void onRemove();
		public void onCancel();
	}
	
	/**
	 * Pick which pickers the dialog shows: both behind tabs, the date picker only, or the time
	 * picker only.
	 */
	public final static int TYPE_DATETIME	= 1;
	public final static int TYPE_DATE		= 2;
	public final static int TYPE_TIME		= 3;
	
	private DateTimePickerListener dateTimePickerListener;
	private Context context;
	private int type = TYPE_DATETIME;
	private String title = "";
	/**
	 * Defaults to the moment the picker is constructed.
	 */
	private long currentTime = System.currentTimeMillis();
	private boolean showRemoveButton = false;
	
	public DateTimePicker(Context context) {
		this.context = context;
	}

	public DateTimePickerListener getDateTimePickerListener() {
		return dateTimePickerListener;
	}

	public void setDateTimePickerListener(
			DateTimePickerListener dateTimePickerListener) {
		this.dateTimePickerListener = dateTimePickerListener;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public boolean getShowRemoveButton() {
		return showRemoveButton;
	}
	
	public void setShowRemoveButton(boolean showRemoveButton) {
		this.showRemoveButton = showRemoveButton;
	}
	
	public long getCurrentTime() {
		return currentTime;
	}
	
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void show() {
		AdvancedDialog.Builder adBuilder = new AdvancedDialog.Builder(context);
		final View view = LayoutInflater.from(context).inflate(R.layout.datetime_picker, null);

		adBuilder.setTitle(title);
		
		Calendar cal = Calendar.getInstance();
		// Both pickers are seeded from currentTime in the device's default time zone.
		cal.setTimeInMillis(currentTime);
		
		final DatePicker datePicker = (DatePicker)view.findViewById(R.id.DatePicker);
		final TimePicker timePicker = (TimePicker)view.findViewById(R.id.TimePicker);
		
		datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		
		switch(type) {
		case TYPE_DATETIME:
			((LinearLayout)view.findViewById(R.id.LLTabs)).setVisibility(View.VISIBLE);
			
			final TextView tvDate = (TextView)view.findViewById(R.id.TVDate);
			final TextView tvTime = (TextView)view.findViewById(R.id.TVTime);
			tvDate.setText(StringUtils.getStringByResID(context, "date"));
			tvTime.setText(StringUtils.getStringByResID(context, "time"));
			tvDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					datePicker.setVisibility(View.VISIBLE);
					timePicker.setVisibility(View.GONE);
					tvDate.setBackgroundResource(R.drawable.datetime_picker_tab_active);
					tvTime.setBackgroundResource(R.drawable.datetime_picker_tab);
				}
			});
			tvTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					datePicker.setVisibility(View.GONE);
					timePicker.setVisibility(View.VISIBLE);
					tvTime.setBackgroundResource(R.drawable.datetime_picker_tab_active);
					tvDate.setBackgroundResource(R.drawable.datetime_picker_tab);
				}
			});
			// performClick runs the date tab's listener, so the dialog opens on the date picker
			// with its tab active.
			tvDate.performClick();
			break;
		case TYPE_DATE:
			// Only the date picker is made visible here. The time picker still holds currentTime's
			// hour and minute, and the OK handler reads them.
			datePicker.setVisibility(View.VISIBLE);
			break;
		case TYPE_TIME:
			timePicker.setVisibility(View.VISIBLE);
			break;
		}

		adBuilder.setContentView(view);
		adBuilder.setPositiveButton(StringUtils.getStringByResID(context, "ok"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dateTimePickerListener != null) {
					// DatePicker months are 0-based like GregorianCalendar's, so the month passes
					// straight through. Hour and minute always come from timePicker, even in
					// TYPE_DATE.
					Calendar cal = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
					dateTimePickerListener.onConfirm(cal.getTimeInMillis());
				}
			}
		});
		
		if(showRemoveButton) {
			adBuilder.setNegativeButton(StringUtils.getStringByResID(context, "remove"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Resets the start time to now, so the next show() opens at the current
					// moment.
					currentTime = System.currentTimeMillis();
					if(dateTimePickerListener != null) {
						dateTimePickerListener.onRemove();
					}
				}
			});
		}
		
		adBuilder.setNeutralButton(StringUtils.getStringByResID(context, "cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dateTimePickerListener != null) {
					dateTimePickerListener.onCancel();
				}
			}
		});

		// A new dialog is created on each call, so setter changes take effect on the next show().
		adBuilder.create().show();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static DateTimePicker attachView(final View view, String title, final int type) {
		final Context context = view.getContext();
		final DateTimePicker dtp = new DateTimePicker(context);
		dtp.setType(type);
		dtp.setTitle(title);
		dtp.setDateTimePickerListener(new DateTimePickerListener() {
			@Override
			public void onConfirm(long time) {
				// Writes text only for TYPE_DATE and TYPE_TIME; a TYPE_DATETIME picker leaves the
				// view unchanged.
				if(view instanceof TextView) {
					if(type == TYPE_DATE) {
						((TextView)view).setText(android.text.format.DateFormat.getDateFormat(context).format(time));
					} else if(type == TYPE_TIME) {
						((TextView)view).setText(android.text.format.DateFormat.getTimeFormat(context).format(time));
					}
				}
			}
			
			@Override
			public void onRemove() {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		
		// Without focus in touch mode, the first tap fires onClick instead of only focusing the
		// view.
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(view instanceof TextView) {
					// Empty text leaves currentTime as it was, so the dialog opens at the last
					// value set.
					String text = ((TextView)view).getText().toString().trim();
					if(text != null && !text.equals("")) {
						long currentTime = 0;
						Calendar c = Calendar.getInstance();
						
						if(type == TYPE_DATE) {
							try {
								// A date-only format parses to the start of that day. If parsing
								// fails, currentTime stays 0, the epoch, and that is what the
								// dialog opens at.
								Date date = android.text.format.DateFormat.getDateFormat(context).parse(text);
								currentTime = date.getTime();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if(type == TYPE_TIME) {
							// Read in the device's time format, the one onConfirm writes ("15:05"
							// or "3:05 PM"), onto today's date.
							try {
								Calendar t = Calendar.getInstance();
								t.setTime(android.text.format.DateFormat.getTimeFormat(context).parse(text));
								// Only the hour and minute are copied, so the seconds and
								// milliseconds of the current moment remain in c.
								c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
								c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
								currentTime = c.getTimeInMillis();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						dtp.setCurrentTime(currentTime);
					}
				}
				
				dtp.show();
			}
		});
		return dtp;
	}
}
