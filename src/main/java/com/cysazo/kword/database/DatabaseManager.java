/*
 * Static entry point that hands out DAOs and builds object graphs that span several tables. Each
 * getter builds a new DAO, which opens its own helper. Every DAO method closes the database when
 * it finishes, so a DAO holds no open connection between calls. The composite methods read or
 * write a parent row and its children through separate DAO calls, each in its own transaction, so
 * a failure part way through leaves the earlier writes in place.
 */
package com.cysazo.kword.database;

import android.content.Context;

import com.cysazo.kword.database.dao.BookCategoryDao;
import com.cysazo.kword.database.dao.BookDao;
import com.cysazo.kword.database.dao.BookStudyProfileDao;
import com.cysazo.kword.database.dao.ClientRoleDao;
import com.cysazo.kword.database.dao.RoleDefinitionDao;
import com.cysazo.kword.database.dao.RoleProfileDao;
import com.cysazo.kword.database.dao.StudyPlanDao;
import com.cysazo.kword.database.dao.UserDao;
import com.cysazo.kword.entity.Book;
import com.cysazo.kword.entity.BookCategory;
import com.cysazo.kword.entity.BookStudyProfile;
import com.cysazo.kword.entity.ClientRole;
import com.cysazo.kword.entity.RoleDefinition;
import com.cysazo.kword.entity.RoleProfile;
import com.cysazo.kword.entity.StudyPlan;

import java.util.ArrayList;

/**
 * 数据管理中心，实现对数据库的操作
 * 
 */
public class DatabaseManager {

	/**
	 * Nothing is cached: each call creates a new DAO with its own MySqliteOpenerHelper, and every
	 * getter below follows the same pattern.
	 */
	public static BookDao getBookDao(Context context) {
		BookDao bookDao = new BookDao(context);
		return bookDao;
	}

	public static BookCategoryDao getBookCategoryDao(Context context) {

		BookCategoryDao bookCategoryDao = new BookCategoryDao(context);
		return bookCategoryDao;
	}

	public static StudyPlanDao getStudyPlanDao(Context context) {

		StudyPlanDao dao = new StudyPlanDao(context);
		return dao;

	}

	public static BookStudyProfileDao getBookStudyProfileDao(Context context) {

		BookStudyProfileDao dao = new BookStudyProfileDao(context);
		return dao;

	}

	public static ClientRoleDao getClientRoleDao(Context context) {
		ClientRoleDao dao = new ClientRoleDao(context);
		return dao;

	}

	public static RoleDefinitionDao getRoleDefinitionDao(Context context) {
		RoleDefinitionDao dao = new RoleDefinitionDao(context);
		return dao;

	}

	public static RoleProfileDao getRoleProfileDao(Context context) {
		RoleProfileDao dao = new RoleProfileDao(context);
		return dao;

	}

	public static UserDao getUserDao(Context context) {
		UserDao dao = new UserDao(context);
		return dao;

	}

	/**
	 * 获得所有bookCategory的集合
	 */
	public static ArrayList<BookCategory> getAllBookCategory(Context context) {
		ArrayList<BookCategory> bookCategory_list = new ArrayList<BookCategory>();
		ArrayList<Book> book_list = new ArrayList<Book>();

		// One query fetches the categories, then one book query runs per category, keyed by its
		// code, so three categories cost four queries. A category with no matching books gets an
		// empty list.
		bookCategory_list = DatabaseManager.getBookCategoryDao(context)
				.query_all_BookCategories();
		for (int i = 0; i < bookCategory_list.size(); i++) {
			book_list = DatabaseManager.getBookDao(context)
					.query_booksByCategoryId(bookCategory_list.get(i).getCode());
			bookCategory_list.get(i).setBooks(book_list);

		}
		return bookCategory_list;
	}

	/**
	 * 插入所有bookCategory和book的集合
	 */
	public static void save_allBookCategory(Context context,
			ArrayList<BookCategory> bookCategory_list) {

		// A category's books are inserted before the category itself. Each insert runs in its own
		// transaction and its boolean result is ignored, so a failing row does not stop the loop.
		for (int i = 0; i < bookCategory_list.size(); i++) {
			for (int j = 0; j < bookCategory_list.get(i).getBooks().size(); j++) {
				Book book = bookCategory_list.get(i).getBooks().get(j);
				DatabaseManager.getBookDao(context).save_book(book);

			}
			DatabaseManager.getBookCategoryDao(context).save_bookCategory(
					bookCategory_list.get(i));
		}

	}

	public static BookStudyProfile getBookStudyProfile(Context context,
			String roleCode, String bookcode) {
		BookStudyProfile bookStudyProfile = null;
		StudyPlan studyPlan = null;

		// The profile and its plan are looked up with the same roleCode and bookcode. The plan is
		// attached only when both rows exist; a missing profile gives null, and a missing plan
		// leaves the empty StudyPlan that query_book puts on the profile.
		bookStudyProfile = DatabaseManager.getBookStudyProfileDao(context)
				.query_book(roleCode, bookcode);
		studyPlan = DatabaseManager.getStudyPlanDao(context).query_plan(
				roleCode, bookcode);
		if (null != studyPlan && null != bookStudyProfile)
			bookStudyProfile.setBookStudyPlan(studyPlan);
		return bookStudyProfile;
	}

	public static boolean save_BookStudyProfile(Context context,
			BookStudyProfile bookStudyProfile) {
		boolean res_bookstudyProfile = false;
		boolean res_studyplan = false;

		// Both saves always run, even when the first one fails. The result is true only if both
		// report success, and the profile row stays written when the plan save fails.
		res_bookstudyProfile = DatabaseManager
				.getBookStudyProfileDao(context).save_bookStudyProfile(
						bookStudyProfile);
		res_studyplan = DatabaseManager.getStudyPlanDao(context).save_studyPlan(
				bookStudyProfile.getBookStudyPlan());
		return (res_bookstudyProfile && res_studyplan);

	}

	public static ArrayList<ClientRole> getAllClientRoles(Context context) {

		ArrayList<ClientRole> clientRole_list = new ArrayList<ClientRole>();

		RoleDefinition roleDefinition = null;
		RoleProfile roleProfile = null;

		clientRole_list = DatabaseManager.getClientRoleDao(context)
				.query_all_ClientRoles();

		// An empty table yields null rather than an empty list, so callers must check for null.
		// Each role's id, as a string, keys both its definition lookup and its profile lookup,
		// which costs two queries per role.
		if (clientRole_list.size() > 0) {

			for (int i = 0; i < clientRole_list.size(); i++) {

				roleDefinition = DatabaseManager.getRoleDefinitionDao(context)
						.query_RoleDefinition(
								String.valueOf(clientRole_list.get(i).getId()));
				roleProfile = DatabaseManager.getRoleProfileDao(context)
						.query_RoleProfile(
								String.valueOf(clientRole_list.get(i).getId()));
				clientRole_list.get(i).setRoleDefinition(roleDefinition);
				clientRole_list.get(i).setRoleProfile(roleProfile);

			}
			return clientRole_list;
		}

		return null;
	}

}
