/*
 * Stores and reads user records in the local SQLite table User, which MySqliteOpenerHelper
 * creates. Each public method opens the writable database, runs one statement and closes the
 * database before it returns, so no connection stays open between calls. save_user inserts a row
 * by column position, update_user overwrites every column of the rows whose userId matches, and
 * query_user rebuilds a ClientUser through getUserByCursor. Dates go through DateUtils as text and
 * ints are stored as decimal strings, so the write format must stay readable by the parsing on
 * read.
 */
package com.cysazo.kword.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysazo.kword.database.helper.MySqliteOpenerHelper;
import com.cysazo.kword.entity.ClientUser;
import com.cysazo.kword.utils.DateUtils;

/**
 * 用户信息
 */
public class UserDao {
	/**
	 * These column names must match user_sql in MySqliteOpenerHelper; update_user and
	 * getUserByCursor look columns up by these strings.
	 */
	public static final String TABLE_NAME="User";
	public static final String ID="id";
	public static final String USER_ID = "userId";
	public static final String ACCOUNT="account";
	public static final String PASSWORD="password";
	public static final String STATUS="status";
	public static final String TYPE="type";
	public static final String NICKNAME="nickName";
	public static final String TIME_REGISTED="timeRegisted";
	public static final String TIME_UNREGISTED="timeUnRegisted";
	public static final String APPCODE="appCode";
	public static final String TVID="tvId";
	
	MySqliteOpenerHelper	sqliteOpenerHelper;
	
	public UserDao(Context context){
		sqliteOpenerHelper  =	new MySqliteOpenerHelper(context);
	}
	
	/**
	 * 保存用户信息
	 * @param user
	 */
	public boolean save_user(ClientUser user){
		SQLiteDatabase dataBase = getSqLiteDatabase();
		// The eleven placeholders are bound by position, so they rely on the column order of
		// user_sql (id, userId, account, password, status, type, nickName, timeRegisted,
		// timeUnRegisted, appCode, tvId); adding or reordering a column shifts every value.
		StringBuilder builder = new StringBuilder(" insert into User values(?,?,?,?,?,?,?,?,?,?,?)");
		// status and type become decimal text through +"", for example 1 becomes "1", which
		// getUserByCursor turns back with Integer.parseInt.
		String []userArr= { 
				String.valueOf(user.getId()),
				user.getUserId(),
				user.getAccount(),
				user.getPassword(),
				user.getStatus()+"",
				user.getType()+"",
				user.getNickName(),
				DateUtils.formatDate(user.getTimeRegisted()),
				DateUtils.formatDate(user.getTimeUnRegisted()),
				user.getAppCode(),
				user.getTvId()
		};
		try{
			dataBase.beginTransaction();
			dataBase.execSQL(builder.toString(), userArr);
			dataBase.setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
			// Returning here still runs finally, so the transaction ends without being marked
			// successful and the insert is rolled back before the database is closed.
			return false;
		}finally{
			dataBase.endTransaction();
			dataBase.close();
		}
		return true;
	}
	
	
	/**
	 * 查询用户数据。
	 */
	public ClientUser query_user(){
		String sql="select * from "+TABLE_NAME;
		ClientUser user=null;
		SQLiteDatabase dataBase = getSqLiteDatabase();
		try{
			Cursor cursor = dataBase.rawQuery(sql,null);
			// Each row overwrites user, so with several rows the last one read is returned, and
			// with no rows the result stays null.
			while (cursor.moveToNext()) {
				user=getUserByCursor(cursor);
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			dataBase.close();
		}
		return user;
	}
	
	/***
	 * 更新用户信息。
	 * @param user
	 * @param userid
	 */
	public boolean update_user(ClientUser user,String userid){
		SQLiteDatabase dataBase = getSqLiteDatabase();
		try{
			dataBase.beginTransaction();
			ContentValues cv=new ContentValues();
			cv.put(ID, user.getId());
			cv.put(USER_ID, user.getUserId());
			cv.put(ACCOUNT, user.getAccount());
			cv.put(PASSWORD, user.getPassword());
			cv.put(STATUS, user.getStatus());
			cv.put(TYPE, user.getType());
			cv.put(NICKNAME, user.getNickName());
			cv.put(TIME_REGISTED, DateUtils.formatDate(user.getTimeRegisted()));
			cv.put(TIME_UNREGISTED, DateUtils.formatDate(user.getTimeUnRegisted()));
			cv.put(APPCODE, user.getAppCode());
			cv.put(TVID, user.getTvId());
			// The count of changed rows is not checked, so true is returned even when no row has
			// this userid.
			dataBase.update(TABLE_NAME, cv,USER_ID+"=?",new String[]{userid});
			dataBase.setTransactionSuccessful();
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			dataBase.endTransaction();
			dataBase.close();
		}
		
		return true;
	}
	
	
	private ClientUser getUserByCursor(Cursor cursor){
		String id=cursor.getString(cursor.getColumnIndex(ID));
		String userId=cursor.getString(cursor.getColumnIndex(USER_ID));
		String account=cursor.getString(cursor.getColumnIndex(ACCOUNT));
		String password=cursor.getString(cursor.getColumnIndex(PASSWORD));
		String status=cursor.getString(cursor.getColumnIndex(STATUS));
		String type=cursor.getString(cursor.getColumnIndex(TYPE));
		String nickName=cursor.getString(cursor.getColumnIndex(NICKNAME));
		String timeRegisted=cursor.getString(cursor.getColumnIndex(TIME_REGISTED));
		String timeUnRegisted=cursor.getString(cursor.getColumnIndex(TIME_UNREGISTED));
		String appCode=cursor.getString(cursor.getColumnIndex(APPCODE));
		String tvId=cursor.getString(cursor.getColumnIndex(TVID));
		// Long.parseLong and Integer.parseInt throw NumberFormatException when the stored text is
		// null or not a number; inside query_user that exception is caught.
		ClientUser user=new ClientUser(Long.parseLong(id),userId, account, password, Integer.parseInt(status), Integer.parseInt(type), nickName,
				                       DateUtils.parseDate(timeRegisted), DateUtils.parseDate(timeUnRegisted), appCode, tvId);
		return user;
	}
	
	
	/**
	 * Every caller closes the returned database itself when its statement is done.
	 */
	private SQLiteDatabase getSqLiteDatabase(){
		
		return sqliteOpenerHelper.getWritableDatabase();
	}
}
