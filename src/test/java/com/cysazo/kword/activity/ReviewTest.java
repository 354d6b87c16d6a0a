/*
 * These tests check the mastered-word review (MasterActivity) and the error-word exam
 * (ErrorWordActivity) against the in-memory server that TvBox.Running boots before each test and
 * stops after it. Every test starts with no progress, so it first studies words through
 * StudyActivity and returns home. It then opens a screen from the home buttons and asserts the
 * texts that screen shows. TvBox.next waits for the next activity the app starts and builds it.
 * TvBox.await keeps idling the main looper until the server's answers have reached the screen.
 */
package com.cysazo.kword.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;

import com.cysazo.kword.R;
import com.cysazo.kword.RoleAndPlanTest;
import com.cysazo.kword.StudyTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import kwordstub.TvBox;

/** Reviewing mastered words and the error-word exam, on words the app studied. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
	@Rule
	public final TvBox.Running box = new TvBox.Running();

	/** Answers right answers, or on a wrong first one first misses, then goes home. */
	private static HomeActivity study(int answers, boolean missFirst) throws Exception {
		StudyActivity study = StudyTest.startStudy();
		for (int i = 0; i < answers; i++) {
			// With missFirst, each word is answered wrong first and the error screen is dismissed.
			// The right answer that follows then carries a miss, and the server puts that word on
			// its error list.
			if (missFirst) {
				StudyTest.answer(study, false);
				study.findViewById(R.id.error_continue).performClick();
			}
			StudyTest.answer(study, true);
			StudyTest.awaitQuestion(study);
		}
		StudyTest.end(study);
		study.findViewById(R.id.back_home).performClick();
		// The back_home click starts HomeActivity, and that is the screen returned here.
		return TvBox.next();
	}

	private static String text(android.app.Activity a, int id) {
		return RoleAndPlanTest.text(a, id);
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void masteredWordsAreReviewedAndAKickedBackWordLeavesTheList() throws Exception {
		// 46 right answers master the first two words of the book.
		HomeActivity home = study(46, false);
		home.findViewById(R.id.home_study_review).performClick();
		MasterActivity master = TvBox.next();
		// The mastered list comes from the server, and the progress view going away is the sign
		// that it has been shown.
		TvBox.await(() -> master.findViewById(R.id.master_progress).getVisibility() == View.GONE);
		assertEquals("熟词数：  2个", text(master, R.id.master_num));

		master.findViewById(R.id.review_enter).performClick();
		assertEquals("1/2", text(master, R.id.master_index));
		assertEquals("apple", text(master, R.id.master_words));
		assertEquals("/ˈæpl/", text(master, R.id.master_pro));
		assertEquals("苹果", text(master, R.id.master_means));

		// The right button kicks apple back: the server resets its grade to 0 and marks it
		// unstudied.
		master.findViewById(R.id.master_right_bt).performClick();
		TvBox.await(() -> "已踢回词库".equals(text(master, R.id.master_idsuccess)));
		// Moves the main looper's clock on 1.5 s, so work the screen posted with a delay runs
		// before the next card is checked.
		idle(1500);
		assertEquals("book", text(master, R.id.master_words));
		// The word's sound: none on the card, so it is spoken.
		master.findViewById(R.id.master_left_bt).performClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Robolectric's shadow does not report initialisation by itself, so the test reports
		// success by hand before checking what was spoken.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("book", shadowOf(tts).getLastSpokenText());

		// The back key is sent straight to the activity's onKeyDown rather than through the
		// window.
		master.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		HomeActivity again = TvBox.next();
		again.findViewById(R.id.home_study_review).performClick();
		MasterActivity review = TvBox.next();
		TvBox.await(() -> review.findViewById(R.id.master_progress).getVisibility() == View.GONE);
		// The count is 1 because apple's grade was reset on the server, so only book is still at
		// the mastered grade.
		assertEquals("熟词数：  1个", text(review, R.id.master_num));

		// Kicking back the last word goes home, and the server lists no mastered word.
		review.findViewById(R.id.review_enter).performClick();
		review.findViewById(R.id.master_right_bt).performClick();
		TvBox.await(() -> "已踢回词库".equals(text(review, R.id.master_idsuccess)));
		idle(1500);
		// With no word left, the screen shows a toast and starts home.
		assertEquals("还没有熟词！", ShadowToast.getTextOfLatestToast());
		HomeActivity last = TvBox.next();
		last.findViewById(R.id.home_study_review).performClick();
		// The server's list is now empty, and the home screen reports that with a toast of its
		// own.
		TvBox.await(() -> "没有熟词！".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String examAnswer() throws Exception {
		// The field is static, which is why f.get(null) works. It holds the answer to the question
		// on screen.
		Field f = ErrorWordActivity.class.getDeclaredField("correctAnswer");
		f.setAccessible(true);
		return (String) f.get(null);
	}

	/** Presses the answer twice, as an impatient user does: the second press counts nothing. */
	private static void answerExam(ErrorWordActivity exam, boolean right) throws Exception {
		for (int id : new int[] { R.id.error_key0, R.id.error_key1, R.id.error_key2, R.id.error_key3 }) {
			// The first two characters of each key's text are dropped before comparing. With right
			// false, the first key whose text is not the answer is pressed.
			if (text(exam, id).substring(2).equals(examAnswer()) == right) {
				exam.findViewById(id).performClick();
				exam.findViewById(id).performClick();
				// Gives the screen's delayed steps time to run, so the next question or the
				// results page can appear.
				idle(1000);
				return;
			}
		}
	}

	@Test
	public void errorExamSendsRightAnswersAndKeepsTheWrongOne() throws Exception {
		// apple and book are each answered right after a miss.
		HomeActivity home = study(2, true);
		home.findViewById(R.id.home_study_error).performClick();
		ErrorWordActivity exam = TvBox.next();
		TvBox.await(() -> exam.findViewById(R.id.error_content).getVisibility() == View.VISIBLE);
		// There are two questions, because the server's error list holds apple and book.
		assertEquals("第1题        共2题", text(exam, R.id.error_order));
		assertEquals("She eats an _________ every morning.", text(exam, R.id.error_question));

		answerExam(exam, true);
		TvBox.await(() -> text(exam, R.id.error_order).startsWith("第2题"));
		answerExam(exam, false);
		// Child 1 of the flipper is the results page, reached once the last question is answered.
		TvBox.await(() -> ((android.widget.ViewFlipper) exam.findViewById(R.id.error_flipper)).getDisplayedChild() == 1);
		idle(5000);
		assertEquals("2", text(exam, R.id.e_totalnum));
		assertEquals("1", text(exam, R.id.e_correctCount));
		// 50% is the 1 right answer out of the 2 questions.
		assertEquals("50%", text(exam, R.id.e_correctPer));

		// Continuing shows the question that was answered wrong, here as a whole sentence.
		exam.findViewById(R.id.e_continue_study).performClick();
		assertEquals("This book is very interesting.",
				text(exam, R.id.rerror_question));
		exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		HomeActivity again = TvBox.next();

		// The wrong answer's word stays on the server's list.
		again.findViewById(R.id.home_study_error).performClick();
		ErrorWordActivity retry = TvBox.next();
		TvBox.await(() -> retry.findViewById(R.id.error_content).getVisibility() == View.VISIBLE);
		// Only book is left: the right answer to apple's question removed apple from the server's
		// error list.
		assertEquals("第1题        共1题", text(retry, R.id.error_order));
		assertEquals("This _________ is very interesting.", text(retry, R.id.error_question));
	}
}
