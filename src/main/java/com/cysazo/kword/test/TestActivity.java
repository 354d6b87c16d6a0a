/*
 * Activity that, on creation, shows the main layout, logs in through the mock business data
 * service using the shared request in CommonData, and stores the returned user through the user
 * DAO.
 */
package com.cysazo.kword.test;

import android.app.Activity;
import android.os.Bundle;

import com.cysazo.kword.R;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.data.inf.LoginResult;
import com.cysazo.kword.data.service.MockBusinessDataService;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.BookCategory;
import com.cysazo.kword.entity.ClientRole;
import com.cysazo.kword.entity.ClientUser;
import com.cysazo.kword.entity.RoleDefinition;

import java.util.ArrayList;

public class TestActivity extends Activity {
	private ArrayList<ClientRole> roles = new ArrayList<ClientRole>();
	private ArrayList<BookCategory> types = new ArrayList<BookCategory>();
	private ArrayList<RoleDefinition> definitions = new ArrayList<RoleDefinition>();
	private ArrayList<ClientRole> client = new ArrayList<ClientRole>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MockBusinessDataService mService = new MockBusinessDataService();

		// The cast assumes login returns a LoginResult; any other result type throws
		// ClassCastException here.
		LoginResult responseContent = (LoginResult) mService
				.login(CommonData.request);

		// The DAO is obtained with this Activity as its Context on each call.
		ClientUser tempUser = DatabaseManager.getUserDao(this).query_user();
		// Whether or not a user is already stored, the login result's user is saved in the same
		// way.
		if (tempUser != null) {
			DatabaseManager.getUserDao(this).save_user(responseContent.getUser());
		} else {
			DatabaseManager.getUserDao(this).save_user(responseContent.getUser());
		}
	}

}
