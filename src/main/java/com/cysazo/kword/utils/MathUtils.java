/*
 * Two numeric helpers for display: rounding to a number of decimals, and a whole percentage.
 */
package com.cysazo.kword.utils;

import java.math.BigDecimal;

public class MathUtils {

	/**
	 * Rounds half up to scale decimals. Example: round(2.5, 0) gives 3.0.
	 */
	public static double round(double value, int scale) {
		// Built from Double.toString, so the decimal text is rounded rather than the binary value:
		// round(1.005, 2) gives 1.01.
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * part of total as a whole percent, rounded down so that only a complete book reads "100%".
	 * Example: 1 of 3 gives "33%". A total of 0 gives "0%".
	 */
	public static String myPercent(int part, long total) {
		if (total <= 0) {
			return "0%";
		}
		// 100L makes the product a long, so a large part cannot overflow int; 2 of 3 gives 200 / 3
		// = "66%".
		return part * 100L / total + "%";
	}
}
