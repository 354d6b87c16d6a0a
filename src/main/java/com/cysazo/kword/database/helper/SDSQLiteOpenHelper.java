/*
 * Subclasses still supply onCreate and onUpgrade; only the file location changes, because the
 * constructor hands SQLiteOpenHelper a full path instead of a bare name.
 */
package com.cysazo.kword.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * An SQLiteOpenHelper whose database file lies on the SD card (external storage), in the kwords
 * folder, rather than in the app's private data.
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {

	public SDSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, sdPath(name), factory, version);
	}

	/**
	 * Must stay static, because it runs inside the super(...) argument before the object exists.
	 * mkdirs also creates absent parent folders; its result is ignored, and it is false as well
	 * when the folder already exists.
	 */
	private static String sdPath(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "kwords");
		dir.mkdirs();
		return new File(dir, name).getPath();
	}

	@Override
	public abstract void onCreate(SQLiteDatabase db);

	@Override
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
