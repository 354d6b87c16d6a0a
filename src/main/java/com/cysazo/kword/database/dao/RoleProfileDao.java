/*
 * Saves, updates and looks up RoleProfile rows in the RoleProfile table. Both the lookup and the
 * update filter on the roleDefinitionCode column. Each public method opens the database through
 * the helper and closes it in finally. Writes run in a transaction and return a success flag.
 * getRoleDefinitionByCursor turns a row back into a RoleProfile by parsing the stored strings.
 */
package com.cysazo.kword.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysazo.kword.database.helper.MySqliteOpenerHelper;
import com.cysazo.kword.entity.RoleProfile;

public class RoleProfileDao {
	
	public static final String TABLE_NAME="RoleProfile";
	public static final String ROLE_ID="roleId";
	public static final String ROLE_DEFINITION_CODE="roleDefinitionCode";
	public static final String LEVEL="level";
	public static final String TITLE="title";
	public static final String EXPERIENCE_VALUE="experienceValue"; 

	
	MySqliteOpenerHelper sqliteOpenerHelper;
	public RoleProfileDao(Context context){
		sqliteOpenerHelper=new MySqliteOpenerHelper(context);
	}
	
	public boolean save_RoleProfile(RoleProfile rp){
		boolean flag=true;
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		StringBuilder sBuilder = new StringBuilder();
		// Five placeholders are bound by position, in column order: roleId, roleDefinitionCode,
		// level, title, experienceValue.
		sBuilder.append(" insert into ").append(TABLE_NAME).append(" values(?,?,?,?,?)");
		
		String[] params = new String[] { String.valueOf(rp.getRoleId()),
										 rp.getRoleDefinitionCode(),
										 new StringBuilder(String.valueOf(rp.getLevel())).toString(),
										 rp.getTitle(),
										 new StringBuilder(String.valueOf(rp.getExperienceValue())).toString()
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
	 * If several profiles share a roleDefinitionCode, the loop keeps the last row read. No match,
	 * or a thrown exception before any row was mapped, gives null.
	 */
	public RoleProfile query_RoleProfile(String roleDefinitionCode){
		RoleProfile rpf=null;
		String queryString="select * from "+RoleProfileDao.TABLE_NAME+" where "+ROLE_DEFINITION_CODE+"=?";
		SQLiteDatabase sqLiteDatabase=getSqLiteDatabase();
		try{
			Cursor cursor= sqLiteDatabase.rawQuery(queryString, new String[]{roleDefinitionCode});
			while(cursor.moveToNext()){
				rpf=getRoleDefinitionByCursor(cursor);
			}
			
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			sqLiteDatabase.close();
		}
		return rpf;
	}
	
	/**
	 * Overwrites every column of the rows whose roleDefinitionCode equals roleCode, which may be
	 * more than one row. It returns true whenever no exception occurred, even if nothing matched.
	 */
	public boolean update_RoleProfile(RoleProfile rpf,String roleCode) {
		boolean flag =true;		
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put(ROLE_ID, rpf.getRoleId());
			cv.put(ROLE_DEFINITION_CODE, rpf.getRoleDefinitionCode());
			cv.put(LEVEL, rpf.getLevel());
			cv.put(TITLE, rpf.getTitle());
			cv.put(EXPERIENCE_VALUE, rpf.getExperienceValue());
			sqLiteDatabase.update(TABLE_NAME, cv, "roleDefinitionCode"+"=?",new String[]{ roleCode });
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
	 * Builds a RoleProfile from the current row. roleId is parsed with Long.valueOf, and level and
	 * experienceValue with Integer.valueOf. A null or non-numeric value throws, and
	 * query_RoleProfile then returns whatever it held before that row. The last constructor
	 * argument is null, so nothing linked is loaded.
	 */
	private RoleProfile getRoleDefinitionByCursor(Cursor cursor) {
		String roleId = cursor.getString(cursor.getColumnIndex(ROLE_ID));
		String roleDefinitionCode = cursor.getString(cursor.getColumnIndex(ROLE_DEFINITION_CODE));
		String level = cursor.getString(cursor.getColumnIndex(LEVEL));
		String title = cursor.getString(cursor.getColumnIndex(TITLE));
		String experienceValue = cursor.getString(cursor.getColumnIndex(EXPERIENCE_VALUE));
		RoleProfile rd = new RoleProfile(Long.valueOf(roleId), roleDefinitionCode, Integer.valueOf(level), title, Integer.valueOf(experienceValue), null);
		return rd;
	}

	private SQLiteDatabase getSqLiteDatabase() {
		return sqliteOpenerHelper.getWritableDatabase();
	}

}
