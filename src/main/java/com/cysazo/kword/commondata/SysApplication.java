/*
 * Keeps one process-wide list of screens, created on the first getInstance call; screens add
 * themselves, and exit() finishes them in the order added and then empties the list. Every method
 * holds a lock, so calls from different threads do not interleave.
 */
package com.cysazo.kword.commondata;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so that exit() can finish all of them. exit() returns to its caller; it
 * does not end the process.
 */
public class SysApplication {
	private static SysApplication instance;
	/**
	 * Entries leave only through exit(); until then the list holds each screen, and adding one
	 * screen twice lists it twice.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
