package com.cysazo.kword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cysazo.kword.utils.DateUtils;
import com.cysazo.kword.utils.MathUtils;
import com.cysazo.kword.utils.StudyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the plan, home and study screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {

	@Test
	public void recommendedPlanByCategory() {
		assertArrayEquals(new int[] { 10, 48 }, StudyUtils.getRecommendData("中小学英语", 120));
		// 600 words take 790 minutes: 40 days at 20 a day, raised to 45.
		assertArrayEquals(new int[] { 20, 45 }, StudyUtils.getRecommendData("大学英语", 600));
		assertArrayEquals(new int[] { 20, 66 }, StudyUtils.getRecommendData("大学英语", 1000));
		assertNull(StudyUtils.getRecommendData("其他英语", 600));
	}

	@Test
	public void minutesPerDayAreCappedAtADay() {
		assertEquals(79.0, StudyUtils.getStudyDays(600, 10), 0);
		assertEquals(1440.0, StudyUtils.getStudyDays(100000, 1), 0);
	}

	@Test
	public void datesReadBothStoredFormsAndCountDays() {
		assertEquals("2024-03-05", DateUtils.formatDate(DateUtils.parseDate("2024-3-5")));
		assertEquals("2024-03-05",
				DateUtils.formatDate(DateUtils.parseDate(String.valueOf(DateUtils.parseDate("2024-3-5")))));
		assertNull(DateUtils.parseDate("null"));
		assertEquals(31, DateUtils.methodDays("2024-3-5", "2024-4-5"));
		assertEquals(-1, DateUtils.methodDays("2024-3-5", "2024-3-4"));
	}

	@Test
	public void onlyACompleteBookReadsHundredPercent() {
		assertEquals("99%", MathUtils.myPercent(199, 200));
		assertEquals("100%", MathUtils.myPercent(6, 6L));
		assertEquals("0%", MathUtils.myPercent(0, 0));
	}

	@Test
	public void levelsAndDailyTimeExperience() {
		assertArrayEquals(new int[] { 120, 3, 210 }, StudyUtils.getLevel(150));
		android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
		assertEquals(100, StudyUtils.addTimeExperience(c, "r", 100));
		// The day's time experience stops at 120.
		assertEquals(20, StudyUtils.addTimeExperience(c, "r", 30));
		assertEquals(0, StudyUtils.addTimeExperience(c, "r", 30));
	}
}
