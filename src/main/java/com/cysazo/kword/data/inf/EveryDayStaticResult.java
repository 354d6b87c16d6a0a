/*
 * Result carrying a list of EveryDayStatic entries and declaring an explicit serialVersionUID.
 */
package com.cysazo.kword.data.inf;

import com.cysazo.kword.entity.EveryDayStatic;

import java.util.ArrayList;
import java.util.List;

public class EveryDayStaticResult extends Result{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so the getter returns non-null unless the setter is given null.
	 */
	private List<EveryDayStatic> everyDayStatic = new ArrayList<EveryDayStatic>();
	public List<EveryDayStatic> getEveryDayStatic() {
		return everyDayStatic;
	}
	public void setEveryDayStatic(List<EveryDayStatic> everyDayStatic) {
		this.everyDayStatic = everyDayStatic;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	

}
