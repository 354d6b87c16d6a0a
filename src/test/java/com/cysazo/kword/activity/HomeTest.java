package com.cysazo.kword.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.cysazo.kword.R;
import com.cysazo.kword.RoleAndPlanTest;
import com.cysazo.kword.StudyTest;
import com.cysazo.kword.utils.CommonUtils;
import com.cysazo.kword.utils.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import kwordstub.TvBox;

/** Home, its buttons and pop-ups, the calendar and the settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public final TvBox.Running box = new TvBox.Running();

	/** Studies one word right, ends the session and goes home from its end panel. */
	public static HomeActivity studyOneWordAndGoHome() throws Exception {
		StudyActivity study = StudyTest.startStudy();
		StudyTest.answer(study, true);
		TvBox.await(() -> StudyTest.text(study, R.id.last_word).contains("apple"));
		StudyTest.awaitQuestion(study);
		StudyTest.end(study);
		study.findViewById(R.id.back_home).performClick();
		return TvBox.next();
	}

	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("home", "role_1")).setup().get();
	}

	private static String started() {
		Intent next = TvBox.nextIntent();
		return next.getComponent().getClassName().replace("com.cysazo.kword.activity.", "") + " "
				+ next.getStringExtra("home");
	}

	@Test
	public void homeShowsTheRolesFiguresAndTheDaysStudied() throws Exception {
		HomeActivity home = studyOneWordAndGoHome();
		assertEquals("K词新秀", RoleAndPlanTest.text(home, R.id.h_level_name));
		assertEquals("LV0:", RoleAndPlanTest.text(home, R.id.h_level_text));
		assertEquals("小学英语基础词汇", RoleAndPlanTest.text(home, R.id.home_study_subject));
		assertEquals("共6个单词，掌握0单词", RoleAndPlanTest.text(home, R.id.home_study_total));
		assertEquals("0%", RoleAndPlanTest.text(home, R.id.home_study_progress));
		assertEquals("45", RoleAndPlanTest.text(home, R.id.home_study_days));
		assertEquals("10", RoleAndPlanTest.text(home, R.id.home_study_minutes));
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 45);
		assertEquals(DateUtils.formatDate(end.getTime()).replaceFirst("-", "  ").replace("-", "   "),
				RoleAndPlanTest.text(home, R.id.setting_time));

		// The calendar marks today, the one day studied.
		TvBox.await(() -> home.mCheckDays.size() == 1);
		assertEquals(DateUtils.formatDate(new Date()), DateUtils.formatDate(home.mCheckDays.get(0)));
		home.clv.draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void homeButtonsGoWhereTheySay() throws Exception {
		HomeActivity home = studyOneWordAndGoHome();
		// On the box onCreate's request puts focus on "remember"; here views start out in touch
		// mode until they are attached, so it is given again.
		home.findViewById(R.id.home_study_remember).requestFocus();
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(home.findViewById(R.id.h_study).isFocused());
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(home.findViewById(R.id.home_study_remember).isFocused());
		home.findViewById(R.id.home_study_review).performClick();
		TvBox.await(() -> "没有熟词！".equals(ShadowToast.getTextOfLatestToast()));
		home.findViewById(R.id.home_study_error).performClick();
		TvBox.await(() -> "没有错词！".equals(ShadowToast.getTextOfLatestToast()));

		home.findViewById(R.id.home_study_remember).performClick();
		assertEquals("StudyActivity null", started());
		home().findViewById(R.id.h_subject).performClick();
		assertEquals("StudyPlanActivity subject", started());
		home().findViewById(R.id.h_time).performClick();
		assertEquals("StudyPlanActivity time", started());
		HomeActivity back = home();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("UserActivity null", started());

		HomeActivity exit = home();
		exit.findViewById(R.id.h_back).performClick();
		PopupWindow pop = RoleAndPlanTest.popup();
		pop.getContentView().findViewById(R.id.pop_sure).performClick();
		assertTrue(exit.isFinishing());
		assertTrue(!pop.isShowing());
	}

	@Test
	public void homeWithoutLocalProfileLoadsItFromTheServer() {
		StudyPlanActivity plan = RoleAndPlanTest.createFirstRole();
		RoleAndPlanTest.chooseFirstBook(plan);
		plan.findViewById(R.id.pl_recommend_bt).performClick();
		plan.findViewById(R.id.rd_start_bt).performClick();
		assertEquals("StudyActivity null", started());
		HomeActivity home = home();
		TvBox.await(() -> "共6个单词，掌握0单词".equals(RoleAndPlanTest.text(home, R.id.home_study_total)));
		assertEquals("45", RoleAndPlanTest.text(home, R.id.home_study_days));
		assertEquals("10", RoleAndPlanTest.text(home, R.id.home_study_minutes));
	}

	@Test
	public void settingsAreSavedAndTheStudyCountdownUsesThem() throws Exception {
		HomeActivity home = studyOneWordAndGoHome();
		home.findViewById(R.id.h_setting).performClick();
		PopupWindow pop = RoleAndPlanTest.popup();
		pop.getContentView().findViewById(R.id.pop_five).performClick();
		pop.getContentView().findViewById(R.id.pop_thr).performClick();
		assertEquals("16", CommonUtils.getValueOfSharedPreferences(home, "lasttime", ""));
		assertEquals("3", CommonUtils.getValueOfSharedPreferences(home, "times", ""));
		assertEquals("设置生效！", ((android.widget.TextView) pop.getContentView().findViewById(R.id.time_setting_sure)).getText());

		home.findViewById(R.id.home_study_remember).performClick();
		StudyActivity study = TvBox.next();
		StudyTest.awaitQuestion(study);
		TvBox.await(() -> StudyTest.text(study, R.id.small_time).length() > 0);
		assertTrue(Integer.parseInt(StudyTest.text(study, R.id.small_time)) > 11);
	}
}
