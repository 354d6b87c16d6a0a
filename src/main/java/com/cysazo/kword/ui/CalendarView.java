/*
 * Draws the current month in a grid of seven by seven cells: the top row holds the weekday names,
 * Sunday first, and the six rows below hold the days, enough for any month. Days passed to
 * setCheckDate get a filled circle, and today is written in red.
 */
package com.cysazo.kword.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The month calendar on the home screen: the current month in a week grid, Sunday first, with
 * the dates given to setCheckDate marked.
 */
public class CalendarView extends View {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Indexed by day of month, 1 to 31, so index 0 stays unused.
	 */
	private final boolean[] checked = new boolean[32];

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Marks the dates that fall in the current month; others are ignored.
	 */
	public void setCheckDate(ArrayList<Date> dates) {
		Calendar now = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		for (Date date : dates) {
			day.setTime(date);
			if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& day.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
				// Only marks are set here and none are cleared; dates are matched against the
				// current year and month because onDraw always draws that month.
				checked[day.get(Calendar.DAY_OF_MONTH)] = true;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Calendar month = Calendar.getInstance();
		// Read before the calendar moves to the 1st, which the next lines need to find the weekday
		// the month starts on.
		int today = month.get(Calendar.DAY_OF_MONTH);
		month.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the Sunday-first column.
		int first = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / 7f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(cellH / 2);
		for (int i = 0; i < 7; i++) {
			paint.setColor(Color.GRAY);
			canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH * 0.7f, paint);
		}
		for (int d = 1; d <= days; d++) {
			// Cells are counted row by row from the month's first weekday. Example: in a 31-day
			// month that starts on Saturday (first 6), day 31 lands in cell 36, which is column 1
			// and day row 5, and the 1.5 offset puts it in the last grid row below the header.
			int cell = first + d - 1;
			float x = cellW * (cell % 7 + 0.5f);
			float y = cellH * (cell / 7 + 1.5f);
			if (checked[d]) {
				paint.setColor(Color.rgb(255, 180, 49));
				canvas.drawCircle(x, y, Math.min(cellW, cellH) * 0.45f, paint);
			}
			paint.setColor(d == today ? Color.RED : Color.BLACK);
			// The baseline sits 0.2 cell below the centre, so the digits appear roughly centred in
			// the circle.
			canvas.drawText(String.valueOf(d), x, y + cellH * 0.2f, paint);
		}
	}
}
