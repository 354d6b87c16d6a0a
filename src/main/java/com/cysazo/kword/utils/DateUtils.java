/*
 * formatDate and parseDate convert between Date and text with a fresh formatter on each call;
 * parseDate tries two patterns in turn, and methodDays builds on it to count days.
 */
package com.cysazo.kword.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores and shows them: "yyyy-MM-dd". parseDate also reads the form that
 * String.valueOf(Date) writes, which rows stored by earlier versions may hold.
 */
public class DateUtils {
	private static final String DAY = "yyyy-MM-dd";
	private static final String DATE_STRING = "EEE MMM dd HH:mm:ss zzz yyyy";

	/**
	 * Returns null for a null date.
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return null;
		}
		// A new formatter on every call, since a SimpleDateFormat holds mutable state and must not
		// be shared between threads.
		return new SimpleDateFormat(DAY).format(date);
	}

	/**
	 * Reads "2024-3-5", "2024-03-05" or "Tue Mar 05 10:00:00 CST 2024". Returns null for null,
	 * "null" or any other text.
	 */
	public static Date parseDate(String str) {
		if (str == null) {
			return null;
		}
		try {
			// parse(String) reads from the start and ignores anything after the date, and numeric
			// fields accept a single digit, so "2024-3-5" is read.
			return new SimpleDateFormat(DAY).parse(str);
		} catch (ParseException e) {
			try {
				// Locale.US, so English day and month names parse whatever language the device
				// uses.
				return new SimpleDateFormat(DATE_STRING, Locale.US).parse(str);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	/**
	 * Whole days from start to end, both read by parseDate; negative when end lies before start.
	 * Example: "2024-3-5", "2024-4-5" gives 31.
	 */
	public static long methodDays(String start, String end) {
		// Text that cannot be read gives null here, and the subtraction below then throws
		// NullPointerException.
		Date s = parseDate(start);
		Date e = parseDate(end);
		// Rounded, so a daylight-saving hour does not lose a day.
		return Math.round((e.getTime() - s.getTime()) / (24 * 60 * 60 * 1000.0));
	}
}
