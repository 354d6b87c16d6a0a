/*
 * Stores and loads RoleDefinition records, each a code, a name and an icon, in the RoleDefinition
 * table. Each public method opens the database through the helper, runs one statement inside a
 * try, and closes the database in finally. Inserts and updates are wrapped in a transaction and
 * return false after printing any exception. Rows become objects through
 * getRoleDefinitionByCursor, which reads columns by name.
 */
package com.cysazo.kword.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysazo.kword.database.helper.MySqliteOpenerHelper;
import com.cysazo.kword.entity.RoleDefinition;

import java.util.ArrayList;

public class RoleDefinitionDao {
	
	public static final String TABLE_NAME="RoleDefinition";
	
	public static final String CODE="code";
	public static final String NAME="name";
	public static final String ICOM="icon";

	
	MySqliteOpenerHelper sqliteOpenerHelper;
	public RoleDefinitionDao(Context context){
		sqliteOpenerHelper=new MySqliteOpenerHelper(context);
	}
	
	public boolean save_roleDefinition(RoleDefinition rd) {
		boolean flag = true;
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		StringBuilder sBuilder = new StringBuilder();
		// Three placeholders are bound by position, in column order: code, name, icon.
		sBuilder.append(" insert into ").append(TABLE_NAME).append(" values(?,?,?)");
		String[] params = new String[] { rd.getCode(),  rd.getName(), rd.getIcon()};
		  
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
	 * Rewrites the row whose code equals the code argument. CODE is also among the new values, so
	 * an rdf carrying a different code renames the key. An update that matches zero rows still
	 * returns true.
	 */
	public boolean update_RoleDefinition(RoleDefinition rdf,String code){
		boolean flag=true;	
		
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put(CODE, rdf.getCode());
			cv.put(NAME, rdf.getName());
			cv.put(ICOM, rdf.getIcon());

			sqLiteDatabase.update(TABLE_NAME, cv, CODE+"=?",new String[]{ code });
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
	 * Returns the last row whose code matches. It returns null when nothing matches or the query
	 * throws.
	 */
	public RoleDefinition query_RoleDefinition(String code){
		RoleDefinition rd=null;
		String queryString="select * from "+RoleDefinitionDao.TABLE_NAME+" where "+CODE+"=?";
		SQLiteDatabase sqLiteDatabase=getSqLiteDatabase();
		try{
			
			Cursor cursor= sqLiteDatabase.rawQuery(queryString, new String[]{code});
			while(cursor.moveToNext()){
				rd=getRoleDefinitionByCursor(cursor);
			}
			
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			sqLiteDatabase.close();
		}
		return rd;
	}

	/**
	 * Collects every row. If an exception occurs, it is printed and whatever was read before it is
	 * returned.
	 */
	public ArrayList<RoleDefinition> query_AllRoleDefinitions(){
		ArrayList<RoleDefinition> rds=new ArrayList<RoleDefinition>();
		String queryString="select * from "+RoleDefinitionDao.TABLE_NAME;
		SQLiteDatabase sqLiteDatabase=getSqLiteDatabase();
		try{
			
			Cursor cursor= sqLiteDatabase.rawQuery(queryString, null);
			while(cursor.moveToNext()){
				RoleDefinition rd=getRoleDefinitionByCursor(cursor);
				rds.add(rd);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.close();
		}
		return rds;
	}


	/**
	 * No parsing happens here: all three columns are read as strings and passed straight to the
	 * constructor.
	 */
	private RoleDefinition getRoleDefinitionByCursor(Cursor cursor) {
		String code = cursor.getString(cursor.getColumnIndex(CODE));
		String name = cursor.getString(cursor.getColumnIndex(NAME));
		String icon = cursor.getString(cursor.getColumnIndex(ICOM));
		RoleDefinition rd = new RoleDefinition(code, name, icon);
		return rd;
	}

	private SQLiteDatabase getSqLiteDatabase() {
		return sqliteOpenerHelper.getWritableDatabase();
	}
}
