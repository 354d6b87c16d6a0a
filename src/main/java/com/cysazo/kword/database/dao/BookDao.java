/*
 * Stores and loads rows of the book table as Book objects. It offers insert, update and delete by
 * code, plus queries for all books, for the books of one category code, or for one book by code.
 * Each method opens the writable database through the helper, runs a single statement and closes
 * the database in finally. Writes are wrapped in a transaction that is marked successful only
 * after the statement completes, so an exception rolls it back and yields false. Every query
 * shares getBookByCursor, which turns stored text back into numbers and dates.
 */
package com.cysazo.kword.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cysazo.kword.database.helper.MySqliteOpenerHelper;
import com.cysazo.kword.entity.Book;
import com.cysazo.kword.utils.DateUtils;

import java.util.ArrayList;

public class BookDao {
	/**
	 * Column names used for reads by name and for update; save_book relies on column position
	 * instead.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String CODE = "code";
	public static final String BOOKDESC = "bookDesc";
	public static final String BIGIMAGE = "bigImage";
	public static final String SMALLIMAGE = "smallImage";
	public static final String LEVEL = "level";
	public static final String BOOK_CATEGORYCODE = "bookCategoryCode";
	public static final String RESERVE = "reserve";
	public static final String STATUS = "status";
	public static final String CREATE_DATE = "createDate";
	public static final String WORD_NUM = "wordNum";
	public static final String TABLE_NAME = "book";

	MySqliteOpenerHelper sqliteOpenerHelper;

	public BookDao(Context context) {
		sqliteOpenerHelper = new MySqliteOpenerHelper(context);
	}

	/**
	 * 保存单条书籍信息
	 * 
	 * @param book
	 *            :需保存的book
	 */
	public boolean save_book(Book book) {
		SQLiteDatabase sqld = getSqLiteDatabase();
		// The twelve positional arguments must follow the table's column order: id, name, code,
		// bookDesc, bigImage, smallImage, level, bookCategoryCode, reserve, status, createDate,
		// wordNum.
		StringBuilder sb = new StringBuilder(
				" insert into " + TABLE_NAME + " values(?,?,?,?,?,?,?,?,?,?,?,?)");
		// Numeric fields and the date are stored as text. A null createDate or wordNum is stored as
		// NULL, which getBookByCursor reads back as a null date and a word count of 0.
		String args[] = { String.valueOf(book.getId()), book.getName(),
				book.getCode(), book.getBookDesc(), book.getBigImage(),
				book.getSmallImage(), String.valueOf(book.getLevel()),
				book.getBookCategoryCode(), book.getReserve(),
				String.valueOf(book.getStatus()),
				DateUtils.formatDate(book.getCreateDate()),
				book.getWordNum() == null ? null : String.valueOf(book.getWordNum()) };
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
	 * 查询所有的book信息
	 */
	public ArrayList<Book> query_all_books() {
		ArrayList<Book> book_list = new ArrayList<Book>();

		String sqlQuery = "select * from " + TABLE_NAME;
		SQLiteDatabase sqld = getSqLiteDatabase();

		try {
			// If any row fails to map, the loop ends and the returned list holds only the rows
			// read before it.
			Cursor cursor = sqld.rawQuery(sqlQuery, null);
			while (cursor.moveToNext()) {
				Book book = this.getBookByCursor(cursor);
				book_list.add(book);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqld.close();
		}

		return book_list;
	}

	/**
	 * 根据book categorry的code查询所有的book信息
	 * 
	 * @return 书籍的集合
	 */
	public ArrayList<Book> query_booksByCategoryId(String bookCategoryCode) {
		ArrayList<Book> book_list = new ArrayList<Book>();

		// Filters on the bookCategoryCode column, so the argument is a category code, as
		// getAllBookCategory passes; a code with no books gives an empty list.
		String sqlQuery = "select * from " + TABLE_NAME + " where "
				+ BOOK_CATEGORYCODE + "=?";
		SQLiteDatabase sqld = getSqLiteDatabase();

		try {
			Cursor cursor = sqld.rawQuery(sqlQuery,
					new String[] { bookCategoryCode });
			while (cursor.moveToNext()) {
				Book book = this.getBookByCursor(cursor);
				book_list.add(book);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqld.close();
		}

		return book_list;
	}

	/**
	 * 根据code获取对应的book
	 */
	public Book query_book(String code) {
		Book book = null;

		String sqlQuery = "select * from " + TABLE_NAME + " where " + CODE
				+ "=?";
		SQLiteDatabase sqld = getSqLiteDatabase();
		try {
			Cursor cursor = sqld.rawQuery(sqlQuery, new String[] { code });
			// If several rows share the code, each one overwrites the last, so the final row is
			// returned. No match, or a failed read, returns null.
			while (cursor.moveToNext()) {
				book = this.getBookByCursor(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sqld.close();
		}

		return book;
	}

	/**
	 * 根据code删除对应的book信息
	 */
	public boolean delete_book(String code) {
		// Starts as true and becomes false only on an exception, so deleting a code that matches
		// no row still reports success.
		boolean result = true;
		SQLiteDatabase sqld = getSqLiteDatabase();
		try {
			sqld.beginTransaction();
			sqld.delete(TABLE_NAME, CODE + "=?", new String[] { code });
			sqld.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			sqld.endTransaction();
			sqld.close();
		}
		return result;
	}

	/**
	 * 更新对应code的book信息
	 */
	public boolean update_book(Book book, String code) {
		boolean result = false;

		SQLiteDatabase sqld = getSqLiteDatabase();
		try {
			sqld.beginTransaction();
			ContentValues cv = new ContentValues();
			// Every column is rewritten, code included, so a book whose code differs from the code
			// argument moves the row to the new code.
			cv.put(ID, book.getId());
			cv.put(NAME, book.getName());
			cv.put(CODE, book.getCode());
			cv.put(BOOKDESC, book.getBookDesc());
			cv.put(BIGIMAGE, book.getBigImage());
			cv.put(SMALLIMAGE, book.getSmallImage());
			cv.put(LEVEL, book.getLevel());
			cv.put(BOOK_CATEGORYCODE, book.getBookCategoryCode());
			cv.put(RESERVE, book.getReserve());
			cv.put(STATUS, book.getStatus());
			// wordNum must not be null, because toString would throw and the method would return
			// false.
			cv.put(CREATE_DATE, DateUtils.formatDate(book.getCreateDate()));
			cv.put(WORD_NUM, book.getWordNum().toString());
			// The row count from update is not checked, so result is true even when no row has the
			// given code.
			sqld.update(TABLE_NAME, cv, CODE + "=?", new String[] { code });

			sqld.setTransactionSuccessful();
			result = true;
			
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			sqld.endTransaction();
			sqld.close();
		}
		return result;

	}

	/**
	 * 将cursor封装成Book对象
	 */
	private Book getBookByCursor(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex(ID));
		String name = cursor.getString(cursor.getColumnIndex(NAME));
		String code = cursor.getString(cursor.getColumnIndex(CODE));
		String bookDesc = cursor.getString(cursor.getColumnIndex(BOOKDESC));
		String bigImage = cursor.getString(cursor.getColumnIndex(BIGIMAGE));
		String smallImage = cursor
				.getString(cursor.getColumnIndex(SMALLIMAGE));
		String level = cursor.getString(cursor.getColumnIndex(LEVEL));
		String bookCategoryCode = cursor.getString(cursor
				.getColumnIndex(BOOK_CATEGORYCODE));
		String reserve = cursor.getString(cursor.getColumnIndex(RESERVE));
		String status = cursor.getString(cursor.getColumnIndex(STATUS));
		String createDate = cursor.getString(cursor.getColumnIndex(CREATE_DATE));
		String wordNum = cursor.getString(cursor.getColumnIndex(WORD_NUM));
		// Logs the name, id and wordNum of every row read, at error level.
		Log.e("book_name", name + "");
		Log.e("book_id", id + "");
		Log.e("wordNum", wordNum + "");
		
		// A null or empty id falls back to "0", so such a row gets id 0. level and status have no
		// fallback, so a row whose level or status is not a number fails to map.
		id = id != null && !id.equals("") ?  id : "0";
		wordNum = wordNum != null && !wordNum.equals("") ?  wordNum : "0";
		Book book = new Book(Long.valueOf(id), name, code, bookDesc, bigImage,
				smallImage, Float.valueOf(level), bookCategoryCode, reserve,
				Integer.valueOf(status), DateUtils.parseDate(createDate),
				Long.valueOf(wordNum));

		return book;
	}

	/**
	 * Same per-call accessor as in the other DAOs; callers close the database it returns.
	 */
	private SQLiteDatabase getSqLiteDatabase() {

		return sqliteOpenerHelper.getWritableDatabase();

	}
}
