/*
 * Persists one role's reading progress in one book, keyed by roleCode and bookCode, with a
 * masterNum count. save inserts a row, update rewrites the row that matches a role and a book
 * code, and query_book loads one row back. Each method opens the writable database, runs one
 * statement and closes the database in finally. The study plan is not stored here: loaded profiles
 * carry an empty StudyPlan, which DatabaseManager replaces with the plan from StudyPlanDao.
 */
package com.cysazo.kword.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysazo.kword.database.helper.MySqliteOpenerHelper;
import com.cysazo.kword.entity.BookStudyProfile;
import com.cysazo.kword.entity.StudyPlan;

public class BookStudyProfileDao {

	public static final String TABLE_NAME = "BookStudyProfile";
	public static final String ROLE_CODE = "roleCode";
	public static final String BOOK_CODE = "bookCode";
	public static final String MASTER_NUM = "masterNum";

	MySqliteOpenerHelper sqliteOpenerHelper;

	public BookStudyProfileDao(Context context) {
		sqliteOpenerHelper = new MySqliteOpenerHelper(context);
	}

	/**
	 * 保存角色的书籍信息
	 */
	public boolean save_bookStudyProfile(BookStudyProfile bookStudyProfile) {
		SQLiteDatabase sqld = getSqLiteDatabase();
		// Three positional values in table order: the role id goes into roleCode, followed by
		// bookCode and masterNum.
		StringBuilder sb = new StringBuilder(
				" insert into " + TABLE_NAME + " values(?,?,?)");
		String args[] = { String.valueOf(bookStudyProfile.getRoleId()),
				bookStudyProfile.getBookCode(),
				String.valueOf(bookStudyProfile.getMasterNum()) };
		try {
			sqld.beginTransaction();
			sqld.execSQL(sb.toString(), args);
			sqld.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			sqld.endTransaction();
			sqld.close();
		}
		return true;
	}

	/**
	 * 更新单个相应的角色书籍
	 */
	public boolean update_bookStudyProfile(BookStudyProfile bookStudyProfile,
			String roleId, String bookCode) {
		// isSuccess becomes true once update returns, whatever the row count, and stays false on
		// an exception.
		boolean isSuccess = false;
		SQLiteDatabase sqld = getSqLiteDatabase();
		try {
			sqld.beginTransaction();
			ContentValues cv = new ContentValues();
			// The key columns are rewritten as well, so the row can move to a new role or book
			// code.
			cv.put(ROLE_CODE, bookStudyProfile.getRoleId());
			cv.put(BOOK_CODE, bookStudyProfile.getBookCode());
			cv.put(MASTER_NUM, bookStudyProfile.getMasterNum());
			sqld.update(TABLE_NAME, cv, ROLE_CODE + "=? and " + BOOK_CODE
					+ "=?", new String[] { roleId, bookCode });

			sqld.setTransactionSuccessful();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqld.endTransaction();
			sqld.close();
		}
		return isSuccess;
	}

	/**
	 * 根据role—Code和bookCode，查询指定的书籍信息
	 */
	public BookStudyProfile query_book(String role_code, String book_code) {
		BookStudyProfile bookStudyProfile = null;
		String sqlQuery = "select * from " + TABLE_NAME + " where "
				+ ROLE_CODE + "=? and " + BOOK_CODE + "=?";
		SQLiteDatabase sqld = getSqLiteDatabase();

		try {
			Cursor cursor = sqld.rawQuery(sqlQuery, new String[] { role_code,
					book_code });
			// Each matching row overwrites the previous one, so the last row is returned. A
			// failure stops the loop and keeps the value read so far, which is null if nothing was
			// read.
			while (cursor.moveToNext()) {
				bookStudyProfile = this.getBookStudyProfileByCursor(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqld.close();
		}

		return bookStudyProfile;
	}

	/**
	 * 将cursor转化为bookStudyProfile对象
	 */
	private BookStudyProfile getBookStudyProfileByCursor(Cursor cursor) {
		String roleId = cursor.getString(cursor.getColumnIndex(ROLE_CODE));
		String bookCode = cursor.getString(cursor.getColumnIndex(BOOK_CODE));
		String masterNum = cursor.getString(cursor.getColumnIndex(MASTER_NUM));
		// masterNum is parsed with Integer.valueOf, so a null or non-numeric value throws; the new
		// StudyPlan is an empty placeholder.
		BookStudyProfile bookStudyProfile = new BookStudyProfile(roleId,
				bookCode, Integer.valueOf(masterNum), new StudyPlan());
		return bookStudyProfile;
	}

	private SQLiteDatabase getSqLiteDatabase() {
		return sqliteOpenerHelper.getWritableDatabase();
	}
}
