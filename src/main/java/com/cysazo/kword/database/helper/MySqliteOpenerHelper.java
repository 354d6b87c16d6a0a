/*
 * Declares the local database kword.db at version 2 and creates all nine tables (book,
 * bookCategory, BookStudyProfile, ClientRole, RoleDefinition, RoleProfile, StudyPlan, Honor, User)
 * in onCreate. The name, null cursor factory and version go to the SDSQLiteOpenHelper base through
 * the constructor. Every column is varchar(100), so numbers and dates are kept as text and each
 * DAO converts them on write and read, as UserDao does with DateUtils and parseInt. No table
 * declares a key or constraint, so duplicate rows are accepted.
 */
package com.cysazo.kword.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MySqliteOpenerHelper extends SDSQLiteOpenHelper {

	/**
	 * File name handed to the base helper; all DAOs built on this class share this one database.
	 */
	private static String database_name="kword.db";
	/**
	 * Version handed to the base helper along with the name; onUpgrade receives the old and new
	 * numbers.
	 */
	private static int database_version=2;
	
	
	//单词本。
	private static String book_sql="create table if not exists book("+
	                          "id varchar(100),"+
							  "name varchar(100),"+
	                          "code varchar(100),"+
							  "bookDesc varchar(100),"+
							  "bigImage varchar(100),"+
							  "smallImage varchar(100),"+
							   "level varchar(100),"+
	                          "bookCategoryCode varchar(100),"+
							  "reserve varchar(100),"+
							  "status varchar(100),"+
							  "createDate varchar(100),"+
							  "wordNum varchar(100)"+
							  ")";
	//单词本类型。
	private static String bookcategory_sql="create table if not exists bookCategory("+
								  "id varchar(100),"+
								  "name varchar(100),"+
								  "code varchar(100),"+
								  "desc varchar(100),"+
								  "level varchar(100),"+
								  "reserve varchar(100),"+
								  "status varchar(100),"+
								  "createDate varchar(100)"+
								  ")";
	//单词本学习档案。
	private static String bookStudyProfile_sql="create table if not exists BookStudyProfile("+
									"roleCode varchar(100),"+
			                        "bookCode varchar(100),"+
									"masterNum varchar(100)"+
									")";
	//通用类型的角色。
	private static String clientRole_sql="create table if not exists ClientRole("+
									"id varchar(100),"+
									"roleDefinitionCode varchar(100),"+
									"userId varchar(100),"+
			                        "appCode varchar(100),"+
                                    "type varchar(100),"+
                                    "status varchar(100),"+
                                    "createDate varchar(100),"+
                                    "unRegeistDate varchar(100)"+
			                        ")";
	
	//角色定义。
	private static String roleDefinition_sql="create table if not exists RoleDefinition("+
									"code varchar(100),"+
			                        "name varchar(100),"+
                                    "icon varchar(100)"+
			                        ")";
	
	
	//角色档案。
	private static String roleProfile_sql="create table if not exists RoleProfile("+
									"roleId varchar(100),"+
									"roleDefinitionCode varchar(100),"+
			                        "level varchar(100),"+
			                        "title varchar(100),"+
                                    "experienceValue varchar(100)"+
			                        ")";
	
	
	//学习计划。
	private static String studyPlan_sql="create table if not exists StudyPlan("+
			                        "id varchar(100),"+
									"roleCode varchar(100),"+
                                    "type varchar(100),"+
			                        "bookCode varchar(100),"+
			                        "finishedTime varchar(100),"+
                                    "minutesPerDay varchar(100),"+
                                    "difficulty varchar(100),"+
                                    "createTime varchar(100)"+
									")";
	
	
	//荣耀。
	private static String honor_sql="create table if not exists Honor("+
			                        "roleId varchar(100),"+
									"code varchar(100),"+
                                    "honorDate varchar(100)"+
									")";
	
	
	//用户信息。
	private static String user_sql="create table if not exists User("+
			                        "id varchar(100),"+
									"userId varchar(100),"+
                                    "account varchar(100),"+
			                        "password varchar(100),"+
			                        "status varchar(100),"+
                                    "type varchar(100),"+
                                    "nickName varchar(100),"+
                                    "timeRegisted varchar(100),"+
                                    "timeUnRegisted varchar(100),"+
                                    "appCode varchar(100),"+
                                    "tvId varchar(100)"+ 
									")";
	
	
	
	/**
	 * Passing null as the factory leaves cursor creation to the default.
	 */
	public MySqliteOpenerHelper(Context context) {
		super(context, database_name, null, database_version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// The nine create statements run in one transaction, and "if not exists" lets a statement
		// run again without failing when its table is already there.
		db.beginTransaction();
		db.execSQL(book_sql);
		db.execSQL(bookcategory_sql);
		db.execSQL(bookStudyProfile_sql);
		db.execSQL(clientRole_sql);
		db.execSQL(roleDefinition_sql);
		db.execSQL(roleProfile_sql);
		db.execSQL(studyPlan_sql);
		db.execSQL(honor_sql);
		// Column order of user_sql is what UserDao.save_user binds its positional values against.
		db.execSQL(user_sql);
		// Marking the transaction successful before endTransaction is what makes the creates
		// commit instead of roll back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}


	/**
	 * Empty body, so opening a database with a lower stored version leaves its existing tables and
	 * data as they are and runs none of onCreate's statements.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
