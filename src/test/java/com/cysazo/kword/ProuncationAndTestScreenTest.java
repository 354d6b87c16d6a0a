package com.cysazo.kword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cysazo.kword.activity.SubjectActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.data.inf.CorrectedProuncationResult;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.ClientUser;
import com.cysazo.kword.service.MainService;
import com.cysazo.kword.test.TestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import kwordstub.TvBox;

/** The pronunciation download and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class ProuncationAndTestScreenTest {
	@Rule
	public final TvBox.Running box = new TvBox.Running();

	@Test
	public void subjectScreenDownloadsTheBooksPronunciations() {
		SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class).setup().get();
		subject.findViewById(R.id.bt).performClick();
		TvBox.await(() -> ShadowLog.getLogsForTag("MainService").stream()
				.anyMatch(log -> log.msg.equals(box.server.base() + "getProuncation: 1")));
	}

	@Test
	public void pronunciationsAreGivenForAKnownBookOnly() throws Exception {
		CorrectedProuncationResult known = (CorrectedProuncationResult) MainService.getProuncation(
				CommonData.request, null, "book_94356308");
		assertEquals(1, known.getResultCode());
		assertEquals("/ˈæpl/", known.getProuncations().get("apple"));
		assertEquals(0, MainService.getProuncation(CommonData.request, null, "book_0").getResultCode());
	}

	@Test
	public void testScreenLogsInThroughTheMockAndSavesTheUser() {
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		ClientUser user = DatabaseManager.getUserDao(screen).query_user();
		assertEquals("userAccount1", user.getAccount());
		assertEquals(Long.valueOf(12334), user.getId());
		assertTrue(user.getTimeRegisted() != null);
	}
}
