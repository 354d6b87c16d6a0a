package com.cysazo.kword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cysazo.kword.activity.ErrorActivity;
import com.cysazo.kword.activity.LoginActivity;
import com.cysazo.kword.activity.UserActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.database.DatabaseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kwordstub.TvBox;

/** Login through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public final TvBox.Running box = new TvBox.Running();

	@Test
	public void loginSavesRoleDefinitionsOnceAndOpensRoleScreen() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		Activity user = TvBox.next();
		assertTrue(user instanceof UserActivity);
		assertTrue(TvBox.texts(user).containsAll(java.util.Arrays.asList("小熊", "小兔", "小猫", "小狗")));
		assertEquals(box.server.base(), CommonData.address.getBusinessServiceBaseUrl());
		assertEquals(4, CommonData.roles.size());

		// A second login updates the stored definitions instead of adding them again.
		Robolectric.buildActivity(LoginActivity.class).setup();
		TvBox.next();
		assertEquals(4, DatabaseManager.getRoleDefinitionDao(user).query_AllRoleDefinitions().size());
	}

	@Test
	public void loginWithServerDownOpensErrorScreen() {
		box.server.stop();
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertTrue(TvBox.next() instanceof ErrorActivity);
	}
}
