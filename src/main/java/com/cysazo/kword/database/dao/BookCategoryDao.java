/*
 * Reads, inserts and deletes rows of the bookCategory table, mapping each row to a BookCategory.
 * Every public method gets a writable database from the helper, runs one statement and closes the
 * database in finally, so the same DAO can serve several calls. Writes run inside a transaction
 * that is marked successful only after the statement returns, so a statement that throws is rolled
 * back and reported as false. Rows read here carry no books; DatabaseManager.getAllBookCategory
 * fills them in.
 */
package com.cysazo.kword.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysazo.kword.database.helper.MySqliteOpenerHelper;
import com.cysazo.kword.entity.BookCategory;
import com.cysazo.kword.utils.DateUtils;

import java.util.ArrayList;

public class BookCategoryDao {

	/**
	 * Column names used when rows are read by name; the insert does not use them and relies on
	 * column position instead.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String CODE = "code";
	public static final String DESC = "desc";
	public static final String LEVEL = "level";
	public static final String RESERVE = "reserve";
	public static final String STATUS = "status";
	public static final String CREATE_DATE = "createDate";
	public static final String TABLE_NAME = "bookCategory";
	MySqliteOpenerHelper sqliteOpenerHelper;

	public BookCategoryDao(Context context) {
		sqliteOpenerHelper = new MySqliteOpenerHelper(context);

	}

	/**
	 * 保存单条书籍分类信息
	 * 
	 */
	public boolean save_bookCategory(BookCategory bookCategory) {
		SQLiteDatabase sqld = getSqLiteDatabase();
		// The insert names no columns, so its eight arguments must follow the table's column order
		// in this sequence: id, name, code, desc, level, reserve, status, createDate.
		StringBuilder sb = new StringBuilder(
				" insert into " + TABLE_NAME + " values(?,?,?,?,?,?,?,?)");
		// Numbers are passed as text through String.valueOf and the date in DateUtils' form, so a
		// null createDate is stored as NULL.
		String args[] = { String.valueOf(bookCategory.getId()),
				bookCategory.getName(), bookCategory.getCode(),
				bookCategory.getDesc(), String.valueOf(bookCategory.getLevel()),
				bookCategory.getReserve(),
				String.valueOf(bookCategory.getStatus()),
				DateUtils.formatDate(bookCategory.getCreateDate()) };
		try {
			sqld.beginTransaction();
			sqld.execSQL(sb.toString(), args);
			sqld.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Returning here still runs finally, which ends the transaction without the success
			// mark and closes the database.
			return false;
		} finally {
			sqld.endTransaction();
			sqld.close();
		}
		return true;
	}

	/**
	 * 删除指定code的单个书籍分类信息
	 */
	public boolean delete_BookCategory(String code) {
		SQLiteDatabase sqld = getSqLiteDatabase();
		try {
			sqld.beginTransaction();
			// Removes every row with this code, zero or more, so a code that matches nothing still
			// returns true.
			sqld.delete(TABLE_NAME, CODE + "=?", new String[] { code });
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
	 * 查询所有的bookcategory信息
	 */
	public ArrayList<BookCategory> query_all_BookCategories() {
		ArrayList<BookCategory> bookCategory_list = new ArrayList<BookCategory>();

		String sqlQuery = "select * from " + TABLE_NAME;
		SQLiteDatabase sqld = getSqLiteDatabase();

		try {
			// A failure while reading, including a row that cannot be mapped, stops the loop and
			// returns the categories read so far.
			Cursor cursor = sqld.rawQuery(sqlQuery, null);
			while (cursor.moveToNext()) {
				BookCategory bookCategory = this
						.getBookCategoryByCursor(cursor);
				bookCategory_list.add(bookCategory);
			}
			cursor.close();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			sqld.close();
		}

		return bookCategory_list;

	}

	/**
	 * 将cursor封装成BookCategory
	 */
	private BookCategory getBookCategoryByCursor(Cursor cursor) {
		// id, level and status are parsed from text, so each must hold a number; a null or
		// non-numeric value throws and ends the query early. The books list is passed as null.
		String id = cursor.getString(cursor.getColumnIndex(ID));
		String name = cursor.getString(cursor.getColumnIndex(NAME));
		String code = cursor.getString(cursor.getColumnIndex(CODE));
		String desc = cursor.getString(cursor.getColumnIndex(DESC));
		String level = cursor.getString(cursor.getColumnIndex(LEVEL));
		String reserve = cursor.getString(cursor.getColumnIndex(RESERVE));
		String status = cursor.getString(cursor.getColumnIndex(STATUS));
		String createDate = cursor.getString(cursor.getColumnIndex(CREATE_DATE));
		BookCategory bookCategory = new BookCategory(Long.valueOf(id), name,
				code, desc, Float.valueOf(level), reserve,
				Integer.valueOf(status), DateUtils.parseDate(createDate), null);
		return bookCategory;
	}

	/**
	 * Each call asks the helper for the writable database, and callers close it after one
	 * operation.
	 */
	private SQLiteDatabase getSqLiteDatabase() {

		return sqliteOpenerHelper.getWritableDatabase();

	}

}
