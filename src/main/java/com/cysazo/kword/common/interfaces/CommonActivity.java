/*
 * Every screen that extends this registers with the shared SysApplication list right after the
 * platform's onCreate, so exit() reaches it; a screen the system recreates registers again as a
 * new instance.
 */
package com.cysazo.kword.common.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.cysazo.kword.commondata.SysApplication;

/**
 * Base of every screen. Each screen registers itself with SysApplication when it is created, so
 * that SysApplication.exit() can close all of them.
 */
public class CommonActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
	}
}
