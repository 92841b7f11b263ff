/*
 * Writes the current time as zero-padded 24-hour HH:MM and the date as "Day, N Month" into two
 * given views. Each call reads the clock afresh, and the day and month names are fixed English.
 */
package com.tordaria.voice.screen.lock.service;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeAndDateSetter {

	private TextView tvTime, tvDate;

	private String[] days = new String[] { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };

	private String[] months = new String[] { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };

	public TimeAndDateSetter(TextView tvTime, TextView tvDate) {
		this.tvTime = tvTime;
		this.tvDate = tvDate;
	}

	public void setTimeAndDate() {

		// If either view is null, neither view is updated.
		if (tvTime != null && tvDate != null) {
			String time = "";
			String date = "";
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
			// days array.
			String dayOfWeek = days[cal.get(Calendar.DAY_OF_WEEK) - 1];
			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based
			String month = months[cal.get(Calendar.MONTH)];

			// For example, 9:05 becomes "09:05", while 14:30 gets no padding.
			if (hour < 10) {
				time = time + "0";
			}
			time = time + hour;
			time = time + ":";
			if (minute < 10) {
				time = time + "0";
			}
			time = time + minute;

			// For example, "Monday, 3 March"; the day of the month is not padded.
			date = dayOfWeek + ", " + dayOfMonth + " " + month;

			tvTime.setText(time);
			tvDate.setText(date);
		}

	}

}
