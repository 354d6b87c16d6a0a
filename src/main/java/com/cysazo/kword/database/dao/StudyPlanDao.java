/*
 * Keeps StudyPlan records in the StudyPlan table. A plan is looked up by the pair of roleCode and
 * bookCode, or by roleCode alone. Every public method opens the database through the helper and
 * closes it in finally. Inserts and updates run in a transaction and return false only when an
 * exception was caught and printed. Reads map rows back through getStudyPlanByCursor, which parses
 * the numeric columns and the two date columns with DateUtils.
 */
package com.cysazo.kword.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cysazo.kword.database.helper.MySqliteOpenerHelper;
import com.cysazo.kword.entity.StudyPlan;
import com.cysazo.kword.utils.DateUtils;

public class StudyPlanDao {

	public static final String TABLE_NAME="StudyPlan";
	
	public static final String ID="id";
	public static final String ROLE_CODE="roleCode";
	public static final String TYPE="type";
	public static final String BOOK_CODE="bookCode";
	public static final String FINISHED_TIME="finishedTime";
	public static final String MINUTES_PERDAY="minutesPerDay";
	public static final String DIFFICULTY="difficulty";
	public static final String CREATETIME="createTime";
	

	
	MySqliteOpenerHelper sqliteOpenerHelper;
	public StudyPlanDao(Context context){
		sqliteOpenerHelper=new MySqliteOpenerHelper(context);
	}
	
	public boolean save_studyPlan(StudyPlan plan){
		boolean flag=true;
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		StringBuilder sBuilder = new StringBuilder();
		// Eight placeholders are bound by position, so the array below must stay in the table's
		// column order.
		sBuilder.append(" insert into ").append(TABLE_NAME).append(" values(?,?,?,?,?,?,?,?)");
		
		// getRoleId supplies the value for the roleCode column. minutesPerDay is stored as the
		// string the plan already holds.
		String[] params = new String[] { String.valueOf(plan.getId()),
										 String.valueOf(plan.getRoleId()),
										 String.valueOf(plan.getType()),
										 plan.getBookCode(),
										 DateUtils.formatDate(plan.getFinishedTime()),
										 plan.getMinutesPerDay(),
										 String.valueOf(plan.getDifficulty()),
										 DateUtils.formatDate(plan.getCreateTime())
										};
		
		try {
			sqLiteDatabase.beginTransaction();
			sqLiteDatabase.execSQL(sBuilder.toString(), params);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return flag;	
	}
	/**
	 * Rewrites all columns, id included, of the rows matching both roleid and bookcode. true means
	 * no exception was thrown, not that a row changed.
	 */
	public boolean update_studyPlan(StudyPlan plan,String roleid,String bookcode) {
		boolean flag=true;		
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put(ID, plan.getId());
			// The column is roleCode, but the value comes from getRoleId, the same pairing
			// save_studyPlan writes.
			cv.put(ROLE_CODE, plan.getRoleId());
			cv.put(TYPE, plan.getType());
			cv.put(BOOK_CODE, plan.getBookCode());
			cv.put(FINISHED_TIME, DateUtils.formatDate(plan.getFinishedTime()));
			cv.put(MINUTES_PERDAY, plan.getMinutesPerDay());
			cv.put(DIFFICULTY, plan.getDifficulty());
			cv.put(CREATETIME, DateUtils.formatDate(plan.getCreateTime()));
			sqLiteDatabase.update(TABLE_NAME, cv, "roleCode"+"=? and "+"bookCode"+"=?",new String[]{ roleid,bookcode });
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return flag;
	}
	/**
	 * Logs the SQL template, not the bound values. If two rows share both codes, the last one read
	 * is returned; otherwise the single match is returned, or null if there is none.
	 */
	public StudyPlan query_plan(String roleCode,String bookCode){
		StudyPlan sp=null;
		String queryString="select * from "+StudyPlanDao.TABLE_NAME+" where "+ROLE_CODE+"=? and "+BOOK_CODE+"=?";
		Log.i("queryString", queryString);
		SQLiteDatabase sqLiteDatabase=getSqLiteDatabase();
		try{
			Cursor cursor= sqLiteDatabase.rawQuery(queryString, new String[]{roleCode,bookCode});
			while(cursor.moveToNext()){
				sp=getStudyPlanByCursor(cursor);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			sqLiteDatabase.close();
		}
		return sp;
	}
	/**
	 * Filters on roleCode only. With plans for several books, for example two rows for role r1,
	 * the second row the cursor yields is returned and the first is dropped.
	 */
	public StudyPlan query_planByCode(String roleCode){
		StudyPlan sp=null;
		String queryString="select * from "+StudyPlanDao.TABLE_NAME+" where "+ROLE_CODE+"=?";
		Log.i("queryString", queryString);
		SQLiteDatabase sqLiteDatabase=getSqLiteDatabase();
		try{
			Cursor cursor= sqLiteDatabase.rawQuery(queryString, new String[]{roleCode});
			while(cursor.moveToNext()){
				sp=getStudyPlanByCursor(cursor);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			sqLiteDatabase.close();
		}
		return sp;
	}

	/**
	 * id goes through Long.valueOf, and type and difficulty through Integer.valueOf. A null or
	 * non-numeric value throws, and the calling query then returns the plan it held before that
	 * row, or null. minutesPerDay stays a string.
	 */
	private StudyPlan getStudyPlanByCursor(Cursor cursor) {
		Log.i("cursor", "cursor");
		String id = cursor.getString(cursor.getColumnIndex(ID));
		String roleCode = cursor.getString(cursor.getColumnIndex(ROLE_CODE));
		String type = cursor.getString(cursor.getColumnIndex(TYPE));
		String bookCode = cursor.getString(cursor.getColumnIndex(BOOK_CODE));
		String finishedTime = cursor.getString(cursor.getColumnIndex(FINISHED_TIME));
		String minutesPerDay = cursor.getString(cursor.getColumnIndex(MINUTES_PERDAY));
		String difficulty = cursor.getString(cursor.getColumnIndex(DIFFICULTY));
		String createTime = cursor.getString(cursor.getColumnIndex(CREATETIME));
		StudyPlan plan = new StudyPlan(Long.valueOf(id), roleCode, Integer.valueOf(type), bookCode, DateUtils.parseDate(finishedTime), minutesPerDay, Integer.valueOf(difficulty), DateUtils.parseDate(createTime));	
		return plan;
	}
	/**
	 * Returns a writable handle that is also used for reads; the caller closes it.
	 */
	private SQLiteDatabase getSqLiteDatabase() {
		return sqliteOpenerHelper.getWritableDatabase();
	}

}
