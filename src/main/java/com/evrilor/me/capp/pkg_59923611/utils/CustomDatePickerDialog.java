/*
 * Shows a title-less dialog with a DatePicker for a birth date. The range runs from 1 January of
 * the given year up to the date 18 years before today. The picker starts at the given birthdate,
 * or at the upper bound when that value is at or before the cutoff. A change listener snaps
 * out-of-range dates back to the nearer bound and updates a weekday header. Set stores the picked
 * date as text and milliseconds, then calls the caller's listener.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilor.me.capp.pkg_59923611.R;

import java.util.Calendar;

public class CustomDatePickerDialog extends Dialog {

	Context mContext;
	/**
	 * minMonth and minDay are fixed at 0 and 1, so the lower bound is 1 January of minYear.
	 */
	int minYear, minMonth, minDay, weekday;
	Button btnSet, btnCancel;
	String checkdate;
	private static final String TAG="CustomDatePickerDialog";
	int maxYear;
	int maxMonth;
	int maxDay;
	private int incrId = 0;
	private int decrId = 0;
	/**
	 * These stay "" and 0 until Set is pressed.
	 */
	public String date_selected = "";
	public long date_in_millis=0;
	public static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	public static final String[] DAYS = { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };
	TextView actualtime;
	private int mYear;
	private int mMonth;
	private int mDay;
	long mBirthdate;
	DatePicker BirthDateDP = null;

	public CustomDatePickerDialog(Context context, int minyear, long birthdate,
			View.OnClickListener listener) {
		super(context);
		this.mContext = context;
		this.minYear = minyear;
		this.mBirthdate = birthdate;
		// The bounds must be set before the view is built, because the initial position and the
		// change listeners read them.
		intializeValues();
		showcustomdatepickerDialog(listener);
	}

	private void intializeValues() {
		Calendar c = Calendar.getInstance();
		// latest selectable birth date is 18 years before today
		maxYear = c.get(Calendar.YEAR)-18;
		// Calendar months run from 0 to 11, matching both the DatePicker and the MONTHS index.
		maxMonth = c.get(Calendar.MONTH);
		maxDay = c.get(Calendar.DAY_OF_MONTH);
		weekday = c.get(Calendar.DAY_OF_WEEK);
		minMonth = 0;
		minDay = 1;
		checkdate = "";
		
	}

	public String getDate_selected() {
		return date_selected;
	}
	
	public long getDate_selected_inMillis() {
		return date_in_millis;
	}

	private void setDate_selected() {
		// c.set changes only the date, so date_in_millis keeps the current time of day rather than
		// midnight.
		Calendar c = Calendar.getInstance();
		c.set(BirthDateDP.getYear(), BirthDateDP.getMonth(), BirthDateDP.getDayOfMonth());
		date_in_millis = c.getTimeInMillis();
		// Gives text such as "1 Jan, 2000".
		date_selected = BirthDateDP.getDayOfMonth() + " "
				+ MONTHS[BirthDateDP.getMonth()] + ", " + BirthDateDP.getYear();
		Log.d(TAG,"PickerDate Selected: "+date_selected);
	}

	public void showcustomdatepickerDialog(final View.OnClickListener listener) {
		// This must come before setContentView, because Android rejects window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date_picker);
		actualtime = (TextView) findViewById(R.id.actualtime);
		BirthDateDP = (DatePicker) findViewById(R.id.datepick);
		btnSet = (Button) findViewById(R.id.set);
		btnCancel = (Button) findViewById(R.id.cancel);
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(BirthDateDP.getWindowToken(), 0);
		// Makes the picker's inner text fields neither clickable nor focusable, so the date can
		// only be changed through the picker controls, not typed.
		setDisabledTextViews(BirthDateDP);
		// birthdates at or before 1900-01-01 count as unset
		if (mBirthdate <= Long.parseLong("-2208988800000")) {
			UpdateDate(maxYear, maxMonth, maxDay);
			BirthDateDP.init(maxYear, maxMonth, maxDay,
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Example with minYear 1950: picking 10 Jun 1949 fails the first test
							// and snaps to 1 Jan 1950. The other branch likewise pulls any date
							// after the upper bound back to that bound.
							if (year < minYear
									|| (monthOfYear < minMonth && year == minYear)
									|| (dayOfMonth < minDay && year == minYear
											&& monthOfYear == minMonth)) {

								// updateDate fires this listener once more with the bound itself,
								// which passes both tests, so the snapping does not repeat.
								view.updateDate(minYear, minMonth, minDay);
								UpdateDate(minYear, minMonth, minDay);
							} else if ((year > maxYear)
									|| (monthOfYear > maxMonth && year == maxYear)
									|| (dayOfMonth > maxDay && year == maxYear && monthOfYear == maxMonth)) {
								view.updateDate(maxYear, maxMonth, maxDay);
								UpdateDate(maxYear, maxMonth, maxDay);
							}

						}
					});
		} else {
			// Any later value lands here, including 0, which opens the picker at the epoch date in
			// the device time zone.
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(mBirthdate);
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			UpdateDate(mYear, mMonth, mDay);
			BirthDateDP.init(mYear, mMonth, mDay,
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							if (year < minYear
									|| (monthOfYear < minMonth && year == minYear)
									|| (dayOfMonth < minDay && year == minYear
											&& monthOfYear == minMonth)) {

								view.updateDate(minYear, minMonth, minDay);
								UpdateDate(minYear, minMonth, minDay);
							} else if ((year > maxYear)
									|| (monthOfYear > maxMonth && year == maxYear)
									|| (dayOfMonth > maxDay && year == maxYear && monthOfYear == maxMonth)) {
								view.updateDate(maxYear, maxMonth, maxDay);
								UpdateDate(maxYear, maxMonth, maxDay);
							}

						}
					});

		}

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		btnSet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The date is stored before the caller's listener runs so that the listener can
				// read the getters; Cancel skips this and leaves the earlier values.
				setDate_selected();
				if (listener != null)
					listener.onClick(v);
				dismiss();
			}
		});
	
	}

	public void UpdateDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		String dayName = getweekString(c.get(Calendar.DAY_OF_WEEK));
		// Renders a header such as "Saturday, 1 Jan, 2000".
		actualtime.setText(dayName + ", " + day + " " + MONTHS[month] + ", "
				+ year);
	}

	String getmonthString(int month_num) {
		return MONTHS[month_num];
	}

	String getweekString(int dayno) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one.
		return DAYS[dayno - 1];
	}
	
	/**
	 * Recurses through nested ViewGroups, because EditText children may sit at any depth.
	 */
	private void setDisabledTextViews(ViewGroup viewGroup) {

	    int childCount = viewGroup.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        View child = viewGroup.getChildAt(i);
	        if (child instanceof EditText) {
	            child.setClickable(false);
	            child.setFocusable(false);
	        } else if (child instanceof ViewGroup) {
	            setDisabledTextViews((ViewGroup) child);
	            }
	        }
	    }

}
