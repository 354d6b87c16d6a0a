package com.cysazo.kword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cysazo.kword.activity.ErrorActivity;
import com.cysazo.kword.activity.StudyActivity;
import com.cysazo.kword.activity.StudyPlanActivity;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.RoleProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import kwordstub.TvBox;

/** The study session, from the app's start through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
	@Rule
	public final TvBox.Running box = new TvBox.Running();

	/** From login to the first question of a recommended plan on the first book. */
	public static StudyActivity startStudy() {
		StudyPlanActivity plan = RoleAndPlanTest.createFirstRole();
		RoleAndPlanTest.chooseFirstBook(plan);
		plan.findViewById(R.id.pl_recommend_bt).performClick();
		plan.findViewById(R.id.rd_start_bt).performClick();
		StudyActivity study = TvBox.next();
		awaitQuestion(study);
		return study;
	}

	public static void awaitQuestion(StudyActivity study) {
		TvBox.await(() -> text(study, R.id.answer0).length() > 2 && flipper(study).getDisplayedChild() == 0
				&& study.findViewById(R.id.progress_ll).getVisibility() == View.GONE);
	}

	public static String text(StudyActivity study, int id) {
		return ((TextView) study.findViewById(id)).getText().toString();
	}

	public static ViewFlipper flipper(StudyActivity study) {
		return (ViewFlipper) study.findViewById(R.id.study_flipper);
	}

	public static String correctAnswer() throws Exception {
		Field f = StudyActivity.class.getDeclaredField("correctAnswer");
		f.setAccessible(true);
		return (String) f.get(null);
	}

	/** Clicks the answer whose choice is (or, with right false, is not) the correct one. */
	public static void answer(StudyActivity study, boolean right) throws Exception {
		int[] ids = { R.id.answer0, R.id.answer1, R.id.answer2, R.id.answer3 };
		for (int id : ids) {
			if (text(study, id).substring(2).equals(correctAnswer()) == right) {
				study.findViewById(id).performClick();
				return;
			}
		}
	}

	/** Back ends the session; returns once the end panel's animations have run. */
	public static void end(StudyActivity study) {
		study.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TvBox.await(() -> flipper(study).getDisplayedChild() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void sessionDownloadsBookAnswersAndEndsWithTheDaysCounts() throws Exception {
		StudyActivity study = startStudy();
		File book = new File(Environment.getExternalStorageDirectory(), "kwords/book_94356308");
		assertTrue(new File(book, "word.bin").exists() && new File(book, "questions.bin").exists());
		// The first word is the book's first, asked word to meaning.
		assertEquals("apple", text(study, R.id.study_word));

		answer(study, true);
		TvBox.await(() -> text(study, R.id.last_word).contains("apple") && !text(study, R.id.study_word).equals("apple"));
		awaitQuestion(study);
		assertEquals("book", text(study, R.id.study_word));

		end(study);
		assertEquals("1", text(study, R.id.s_newstudy));
		assertEquals("0", text(study, R.id.s_master));
		assertEquals("0", text(study, R.id.s_review));
		assertNotNull(DatabaseManager.getBookStudyProfileDao(study).query_book("role_1", "book_94356308"));
	}

	/** Right answers: apple, book, apple, book, happy; then apple comes back for listening. */
	private static void answerUpToListening(StudyActivity study) throws Exception {
		for (int i = 0; i < 5; i++) {
			String last = text(study, R.id.last_word);
			answer(study, true);
			TvBox.await(() -> !text(study, R.id.last_word).equals(last));
			awaitQuestion(study);
		}
		assertEquals("请注意听发音", text(study, R.id.study_word));
	}

	@Test
	public void listeningQuestionPlaysTheWordsAudioFromTheSdCard() throws Exception {
		StudyActivity study = startStudy();
		File audio = new File(Environment.getExternalStorageDirectory(), "kwords/book_94356308/audio/apple_us.mp3");
		audio.getParentFile().mkdirs();
		java.nio.file.Files.write(audio.toPath(), new byte[] { 1 });
		answerUpToListening(study);
		Field player = StudyActivity.class.getDeclaredField("qmp");
		player.setAccessible(true);
		assertTrue(((android.media.MediaPlayer) player.get(study)).isPlaying());
	}

	@Test
	public void listeningQuestionSpeaksTheWordWithoutAudioOnTheSdCard() throws Exception {
		StudyActivity study = startStudy();
		answerUpToListening(study);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("apple", shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void wrongAnswerAndUnknownOpenTheErrorPanelAndContinueReturns() throws Exception {
		StudyActivity study = startStudy();
		answer(study, false);
		assertEquals(1, flipper(study).getDisplayedChild());
		assertEquals("apple", text(study, R.id.error_word));
		assertEquals("/ˈæpl/", text(study, R.id.word_pro));
		assertEquals("苹果", text(study, R.id.error_means));
		assertEquals(study.getString(R.string.study_error_help), text(study, R.id.errortype_tv));
		study.findViewById(R.id.error_continue).performClick();
		assertEquals(0, flipper(study).getDisplayedChild());

		study.findViewById(R.id.unknown_bt).performClick();
		assertEquals(study.getString(R.string.errortype_unknown), text(study, R.id.errortype_tv));
	}

	@Test
	public void timeoutOpensTheErrorPanel() {
		StudyActivity study = startStudy();
		// The countdown is lasttime seconds, 11 by default, on the box's clock.
		TvBox.await(() -> flipper(study).getDisplayedChild() == 1, 15000);
		assertEquals(study.getString(R.string.errortype_time), text(study, R.id.errortype_tv));
	}

	@Test
	public void bookAlreadyOnSdCardIsNotDownloadedAgain() throws Exception {
		StudyActivity study = startStudy();
		File words = new File(Environment.getExternalStorageDirectory(), "kwords/book_94356308/word.bin");
		long written = words.lastModified();
		words.setLastModified(written - 60000);
		study.finish();
		org.robolectric.android.controller.ActivityController<StudyActivity> screen =
				org.robolectric.Robolectric.buildActivity(StudyActivity.class).setup();
		awaitQuestion(screen.get());
		assertEquals(written - 60000, words.lastModified());
		// Left before any sound has played.
		screen.pause().stop().destroy();
	}

	@Test
	public void serverGoneAtTheSessionsEndOpensTheErrorScreen() {
		StudyActivity study = startStudy();
		box.server.stop();
		study.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(TvBox.next() instanceof ErrorActivity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(study.isFinishing());
	}

	@Test
	public void enoughExperienceRaisesTheLevel() throws Exception {
		StudyActivity study = startStudy();
		RoleProfile profile = DatabaseManager.getRoleProfileDao(study).query_RoleProfile("role_1");
		profile.setExperienceValue(29);
		DatabaseManager.getRoleProfileDao(study).update_RoleProfile(profile, "role_1");
		study.finish();
		StudyActivity again = org.robolectric.Robolectric.buildActivity(StudyActivity.class).setup().get();
		awaitQuestion(again);
		end(again);
		assertEquals(1, DatabaseManager.getRoleProfileDao(again).query_RoleProfile("role_1").getLevel());
		assertEquals("LV1", text(again, R.id.study_over_leveltitle));
		assertNotNull(RoleAndPlanTest.popup().getContentView().findViewById(R.id.level_img));
	}
}
