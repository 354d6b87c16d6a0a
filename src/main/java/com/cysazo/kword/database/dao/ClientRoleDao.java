/*
 * Stores ClientRole records in the ClientRole SQLite table and reads them back. Every public
 * method opens the database through the helper, runs one statement or query, and closes the
 * database in a finally block, so no connection stays open between calls. Inserts and updates run
 * inside a transaction and return a success flag. Reads turn cursor rows into ClientRole objects
 * through getClientRoleByCursor, which parses the stored strings back into numbers and dates with
 * DateUtils.
 */
package com.cysazo.kword.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysazo.kword.database.helper.MySqliteOpenerHelper;
import com.cysazo.kword.entity.ClientRole;
import com.cysazo.kword.entity.RoleDefinition;
import com.cysazo.kword.entity.RoleProfile;
import com.cysazo.kword.utils.DateUtils;

import java.util.ArrayList;

public class ClientRoleDao {
	
	public static final String TABLE_NAME="ClientRole";

	/**
	 * These column names serve as ContentValues keys when writing and as cursor column names when
	 * reading, so renaming one here changes both paths.
	 */
	public static final String ID="id";
	public static final String ROLE_DEFINITION_CODE="roleDefinitionCode";
	public static final String USER_ID="userId";
	public static final String APPCODE="appCode";
	public static final String TYPE="type";
	public static final String STATUS="status";
	public static final String CREATEDATE="createDate";
	public static final String UNREGEISTDATE="unRegeistDate";



	MySqliteOpenerHelper sqliteOpenerHelper;
	public ClientRoleDao(Context context){
		sqliteOpenerHelper=new MySqliteOpenerHelper(context);
	}

	/**
	 * Inserts a new row. If execSQL throws, the stack trace is printed and the method returns
	 * false; nothing is rethrown.
	 */
	public boolean save_clientRole(ClientRole cr){
		boolean flag=true;
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		StringBuilder sBuilder = new StringBuilder();
		// The placeholders are bound by position, not by name, so the eight entries below must
		// follow the table's column order.
		sBuilder.append(" insert into ").append(TABLE_NAME).append(" values(?,?,?,?,?,?,?,?)");
		String[] params = new String[] { String.valueOf(cr.getId()),
										 cr.getRoleDefinitionCode(),
										 String.valueOf(cr.getUserId()),
										 cr.getAppCode(),
										 new StringBuilder(String.valueOf(cr.getType())).toString(),
										 new StringBuilder(String.valueOf(cr.getStatus())).toString(),
										 DateUtils.formatDate(cr.getCreateDate()),
										 DateUtils.formatDate(cr.getUnRegeistDate())
										 };
		try {
			sqLiteDatabase.beginTransaction();
			sqLiteDatabase.execSQL(sBuilder.toString(), params);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			// endTransaction commits only if setTransactionSuccessful ran, and rolls back after an
			// exception. The database is then closed whatever the outcome.
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
		return flag;
	}

	/**
	 * Overwrites all eight columns, id included, of the row whose id equals roleid. The count of
	 * changed rows is not checked, so true means no exception was thrown, not that a row matched.
	 */
	public boolean update_clientRole(ClientRole cr,String roleid ){
		boolean flag=true;
		SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
		try {
			sqLiteDatabase.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put(ID, cr.getId());

			cv.put(ROLE_DEFINITION_CODE, cr.getRoleDefinitionCode());
			cv.put(USER_ID, cr.getUserId());
			cv.put(APPCODE, cr.getAppCode());
			cv.put(TYPE, cr.getType());
			cv.put(STATUS, cr.getStatus());
			cv.put(CREATEDATE, DateUtils.formatDate(cr.getCreateDate()));
			cv.put(UNREGEISTDATE, DateUtils.formatDate(cr.getUnRegeistDate()));
			sqLiteDatabase.update(TABLE_NAME, cv, ID+"=?",new String[]{ roleid });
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
	 * Matches on the roleDefinitionCode column, not on id. If several rows match, the loop keeps
	 * the last one read. With no match, or if the query throws, the method returns null.
	 */
	public ClientRole query_ClientRoleById(String code){
		ClientRole cr=null;
		String queryString="select * from "+ClientRoleDao.TABLE_NAME+" where "+ROLE_DEFINITION_CODE+"=?";
		SQLiteDatabase sqLiteDatabase=getSqLiteDatabase();
		try{
			Cursor cursor= sqLiteDatabase.rawQuery(queryString, new String[]{code});
			while(cursor.moveToNext()){
				cr = getClientRoleByCursor(cursor);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			sqLiteDatabase.close();
		}
		return cr;
	}
	/**
	 * Returns every row in cursor order. If an exception occurs mid-scan, it is printed and the
	 * rows collected so far are returned.
	 */
	public ArrayList<ClientRole> query_all_ClientRoles(){
		ArrayList<ClientRole> crs=new ArrayList<ClientRole>();
		String queryString="select * from "+ClientRoleDao.TABLE_NAME;
		SQLiteDatabase sqLiteDatabase=getSqLiteDatabase();
		try{
			Cursor cursor= sqLiteDatabase.rawQuery(queryString, null);
			while(cursor.moveToNext()){
				ClientRole cr = getClientRoleByCursor(cursor);
				crs.add(cr);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			sqLiteDatabase.close();
		}
		return crs;
	}

	/**
	 * Reads columns by name, so their position in the table does not matter. A row with a null or
	 * empty id yields null, and query_all_ClientRoles adds that null to its list as is. userId,
	 * type and status go through Long.valueOf or Integer.valueOf, so a value such as "abc" throws
	 * NumberFormatException, which the calling query's catch handles. The RoleDefinition and
	 * RoleProfile passed to the constructor are new empty objects, not loaded from their tables.
	 */
	private ClientRole getClientRoleByCursor(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex(ID));
		String roleDefinitionCode = cursor.getString(cursor.getColumnIndex(ClientRoleDao.ROLE_DEFINITION_CODE));
		String userId = cursor.getString(cursor.getColumnIndex(ClientRoleDao.USER_ID));
		String appCode = cursor.getString(cursor.getColumnIndex(ClientRoleDao.APPCODE));
		String type = cursor.getString(cursor.getColumnIndex(ClientRoleDao.TYPE));
		String status = cursor.getString(cursor.getColumnIndex(ClientRoleDao.STATUS));
		String createDate = cursor.getString(cursor.getColumnIndex(ClientRoleDao.CREATEDATE));
		String unRegeistDate = cursor.getString(cursor.getColumnIndex(ClientRoleDao.UNREGEISTDATE));
		ClientRole cr = null;
		if (id != null && !id.equals("")) {
			cr = new ClientRole(Long.valueOf(id), new RoleDefinition(), roleDefinitionCode, Long.valueOf(userId),	appCode, Integer.valueOf(type), Integer.valueOf(status),	DateUtils.parseDate(createDate), DateUtils.parseDate(unRegeistDate),new RoleProfile());
		}
		return cr;
	}

	/**
	 * Returns a writable handle even for reads; each caller closes it when done.
	 */
	private SQLiteDatabase getSqLiteDatabase() {
		return sqliteOpenerHelper.getWritableDatabase();
	}

}
