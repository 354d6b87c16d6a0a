/*
 * Runs a multiple-choice quiz over the words of a book that the server lists as previously
 * answered wrongly, then shows a score summary and lets the user review each mistake. A worker
 * thread loads the book's words if needed, fetches the server's error-word list and matches the
 * two; `handler` then shows one fill-in-the-blank question per matched word. Each answer plays a
 * sound, and the sound's completion either starts a thread that reports the word and advances, or
 * advances after a pause. After the last word the summary animates the totals, awards experience,
 * saves the new level and reports the session. Shared fields drive this: `netType` picks what the
 * next thread run does, `initFlag` blocks clicks while the screen is changing, and `down` records
 * which page is shown for the key handling.
 */
package com.cysazo.kword.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cysazo.kword.R;
import com.cysazo.kword.common.interfaces.CommonActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.data.inf.GetErrorExamsWordsResult;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.Question;
import com.cysazo.kword.entity.RoleProfile;
import com.cysazo.kword.entity.Word;
import com.cysazo.kword.service.MainService;
import com.cysazo.kword.utils.CommonUtils;
import com.cysazo.kword.utils.FileUtils;
import com.cysazo.kword.utils.MathUtils;
import com.cysazo.kword.utils.StringUtils;
import com.cysazo.kword.utils.StudyUtils;

import java.io.IOException;
import java.util.ArrayList;

public class ErrorWordActivity extends CommonActivity implements
		OnClickListener, OnFocusChangeListener {
	private TextView error_name, error_order, error_question, error_means;
	private TextView level_name, level_last, kname;
	/**
	 * Correct choice of the question now shown; `checkAnswer` compares the trimmed option text
	 * against it and copies it into `correctitem` on a wrong answer. Being static, it is shared by
	 * every instance of this activity.
	 */
	private static String correctAnswer;
	private TextView rerror_name, rerror_order, rerror_question, rerror_means;
	/**
	 * Child 1 holds the score summary and child 2 the review of wrong answers; the quiz is on the
	 * child shown first.
	 */
	private ViewFlipper vf;
	/**
	 * Option buttons of the review page; they get no listeners and are only relabelled and
	 * recoloured by `initErrorDate`.
	 */
	private Button ekey0, ekey1, ekey2, ekey3;
	private Button key0, key1, key2, key3;
	private Button error_last, error_next, move;
	private Handler handler;
	private ImageView errorword_icon;
	private PopupWindow popupWindow;
	private Thread thread;
	/**
	 * Word sent to the server when the current question is answered correctly, set just before a
	 * `netType` 1 thread starts.
	 */
	private String netword;
	private MediaPlayer mp;
	private Animation coin, coin1, coin2, coin3;
	private Button review_error, back_home;

	/**
	 * Position in `words` of the question on screen; a wrong answer advances it in `checkAnswer`,
	 * a correct one in handler case 1.
	 */
	private int index = 0;
	/**
	 * Position in `errors` on the review page; moving forward wraps to 0, moving back stops at 0.
	 */
	private int errorIndex = 0;
	/**
	 * Selects the branch of the next `thread` run: 0 loads the questions, 1 reports a correct word
	 * and advances, 2 reports the session totals. `run` reads it at the start, so it must be set
	 * before `start`.
	 */
	private int netType = 0;
	private int correctCount = 0;
	private int errorCount = 0;
	/**
	 * Experience earned this session, set by `dealExp`, shown on `move` and added to the profile
	 * by `addLevel`.
	 */
	private int addExp;
	private ProgressBar progressbar_updown;
	private TextView c_count, c_percent, c_total;
	private String bookName = "新概念第一册";
	private LinearLayout content;
	private static final int UP = 1, NEXT = 2;
	/**
	 * Page state for `onKeyDown`: 0 while answering, 1 on the summary, 2 (`NEXT`) on the review
	 * page.
	 */
	private int down = 0;
	/**
	 * Filled by `StudyUtils.getLevel`; `addLevel` uses index 1 as the level, `levels[2] -
	 * levels[0]` as the bar's span and total experience minus `levels[0]` as its progress.
	 */
	private int[] levels = new int[3];
	private int move_flag = 0;
	private RoleProfile roleProfile;
	/**
	 * Option orders: buttons A to D show `strs[p[0]]` to `strs[p[3]]` for the chosen array p. With
	 * `two`, A shows the second stored option, B the first, C the fourth and D the third.
	 */
	private int[] one = { 0, 1, 2, 3 };
	private int[] two = { 1, 0, 3, 2 };
	private int[] thr = { 3, 1, 0, 2 };
	private int[] fou = { 2, 3, 1, 0 };
	/**
	 * The four options of the current question in stored order, reused by both the quiz and the
	 * review page.
	 */
	private String[] strs = new String[4];
	private SoundPool sp;
	/**
	 * Words read from the book file, used only as input when reading the question file.
	 */
	private ArrayList<Word> lwords = new ArrayList<Word>();
	/**
	 * This list and the three below are appended together in `checkAnswer`, so the same index in
	 * each refers to the same mistake.
	 */
	private ArrayList<Word> errors = new ArrayList<Word>();// 记录错题
	private ArrayList<String> erroritem = new ArrayList<String>();;// 记录错题答案
	/**
	 * Filled by the worker with every entry of `CommonData.words` whose word equals a server error
	 * word.
	 */
	private ArrayList<Word> words = new ArrayList<Word>();// 记录所有错题
	/**
	 * Word strings returned by the server.
	 */
	private ArrayList<String> errorwords = new ArrayList<String>();
	private ArrayList<String> correctitem = new ArrayList<String>();;// 记录答题正确答案
	private ArrayList<int[]> errorlists = new ArrayList<int[]>();// 记录错题位置选项
	/**
	 * The option order used for the current question; it holds a reference to one of the four
	 * order arrays, none of which is written after initialization, and it is saved into
	 * `errorlists` on a wrong answer.
	 */
	private int[] errorArray = new int[4];

	/**
	 * Clicks are ignored while this is true: until the worker thread has loaded the words and the
	 * handler shows the first question, and from an answer until the next question or the summary
	 * is shown.
	 */
	private boolean initFlag = true;

	/**
	 * Sets `initFlag` so no click is handled once the activity is gone, and releases the last
	 * media player.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		initFlag = true;
		content = null;
		vf.removeAllViews();
		vf = null;
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errorword);
		// The launching intent must carry a `bookName` extra; `toString` is called on it with no
		// check.
		bookName = getIntent().getExtras().get("bookName").toString();
		// Views and `handler` must exist before the thread starts, because the thread posts its
		// result to `handler`.
		initView();
		initFlag = true;
		thread = new thread();
		thread.start();
	}

	private void initView() {
		// The role profile is read first because the level and title labels below are filled from
		// it.
		roleProfile = DatabaseManager.getRoleProfileDao(getBaseContext())
				.query_RoleProfile(CommonData.roleCode);
		vf = (ViewFlipper) findViewById(R.id.error_flipper);
		content = (LinearLayout) findViewById(R.id.error_content);

		error_name = (TextView) findViewById(R.id.error_name);
		error_order = (TextView) findViewById(R.id.error_order);
		error_question = (TextView) findViewById(R.id.error_question);
		error_means = (TextView) findViewById(R.id.error_means);
		level_name = (TextView) findViewById(R.id.error_level_name);
		level_last = (TextView) findViewById(R.id.error_level_last);
		kname = (TextView) findViewById(R.id.error_kname);
		level_name.setText("LV" + roleProfile.getLevel());
		kname.setText(roleProfile.getTitle());
		// The stored bar span and progress default to 30 and 0; `addLevel` writes both keys after
		// each session.
		String max = CommonUtils.getValueOfSharedPreferences(getBaseContext(),
				CommonData.roleCode + "max", "30");

		String progress = CommonUtils.getValueOfSharedPreferences(
				getBaseContext(), CommonData.roleCode + "progress", "0");
		level_last.setText("当前经验   " + progress + "/" + max);
		move = (Button) findViewById(R.id.emoveview);
		progressbar_updown = (ProgressBar) findViewById(R.id.eprogressbar_updown);
		progressbar_updown.setMax(Integer.valueOf(CommonUtils
				.getValueOfSharedPreferences(getBaseContext(),
						CommonData.roleCode + "max", "30")));
		progressbar_updown.setProgress(Integer.valueOf(CommonUtils
				.getValueOfSharedPreferences(getBaseContext(),
						CommonData.roleCode + "progress", "0")));
		coin = AnimationUtils.loadAnimation(this, R.anim.anim_coin);
		coin1 = AnimationUtils.loadAnimation(this, R.anim.anim_num);
		coin2 = AnimationUtils.loadAnimation(this, R.anim.anim_numthr);
		coin3 = AnimationUtils.loadAnimation(this, R.anim.anim_num);
		rerror_name = (TextView) findViewById(R.id.rerror_name);
		rerror_order = (TextView) findViewById(R.id.rerror_order);
		rerror_question = (TextView) findViewById(R.id.rerror_question);
		rerror_means = (TextView) findViewById(R.id.rerror_means);
		errorword_icon = (ImageView) findViewById(R.id.errorword_icon);
		errorword_icon.setBackgroundDrawable(CommonData.getRes(this,
				CommonData.RoleIcon));
		error_last = (Button) findViewById(R.id.error_llast);
		error_last.setOnClickListener(this);
		error_last.setOnFocusChangeListener(this);
		error_next = (Button) findViewById(R.id.error_next);
		error_next.setOnClickListener(this);
		error_next.setOnFocusChangeListener(this);
		review_error = (Button) findViewById(R.id.e_continue_study);
		review_error.setOnClickListener(this);
		review_error.setOnFocusChangeListener(this);
		back_home = (Button) findViewById(R.id.e_back_home);
		back_home.setOnClickListener(this);
		back_home.setOnFocusChangeListener(this);
		c_count = (TextView) findViewById(R.id.e_correctCount);
		c_percent = (TextView) findViewById(R.id.e_correctPer);
		c_total = (TextView) findViewById(R.id.e_totalnum);
		ekey0 = (Button) findViewById(R.id.error_ekey_bt);
		ekey1 = (Button) findViewById(R.id.error_ekey1);
		ekey2 = (Button) findViewById(R.id.error_ekey2);
		ekey3 = (Button) findViewById(R.id.error_ekey3);
		key0 = (Button) findViewById(R.id.error_key0);
		key0.setOnClickListener(this);
		key0.setOnFocusChangeListener(this);
		key1 = (Button) findViewById(R.id.error_key1);
		key1.setOnClickListener(this);
		key1.setOnFocusChangeListener(this);
		key2 = (Button) findViewById(R.id.error_key2);
		key2.setOnClickListener(this);
		key2.setOnFocusChangeListener(this);
		key3 = (Button) findViewById(R.id.error_key3);
		key3.setOnClickListener(this);
		key3.setOnFocusChangeListener(this);
		// Dispatches on `arg1` from the worker: 0 means questions are loaded, 1 advances after a
		// reported correct answer, 2 means the session report is done, 3 means there is nothing to
		// practise.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 0:
					initFlag = false;
					content.setVisibility(View.VISIBLE);
					initNetData(index);
					break;
				case 1:
					// Only correct answers advance here; a wrong answer has already advanced
					// `index` in `checkAnswer`.
					index++;
					if (index == words.size()) {
						// After the last question: reset the position, show the summary, start the
						// report thread with `netType` set first, and mark the summary page for
						// the Back key.
						index = 0;
						initEndData();
						vf.setDisplayedChild(1);
						netType = 2;
						thread = new thread();
						thread.start();
						down = 1;
					} else {
						initNetData(index);
					}

					break;
				case 2:
					break;
				case 3:
					// Shows a toast and returns to the home screen with the role code, closing
					// this activity.
					Toast.makeText(getBaseContext(), "还没有错词！", 1000)
							.show();
					Intent back = new Intent(getBaseContext(),
							HomeActivity.class);
					back.putExtra("home", CommonData.roleCode);
					startActivity(back);
					finish();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Shows question `index` using the fourth entry of the word's questions, so every word needs
	 * at least four questions. It also clears `initFlag`, which re-enables clicks after an answer.
	 */
	private void initNetData(int index) {
		initFlag = false;
		strs[0] = words.get(index).getQuestions().get(3).getSelectOne();
		strs[1] = words.get(index).getQuestions().get(3).getSelectTwo();
		strs[2] = words.get(index).getQuestions().get(3).getSelectThree();
		strs[3] = words.get(index).getQuestions().get(3).getSelectFour();

		// Picks one of the four option orders at random; `i` is 0 to 3 because `Math.random()` is
		// below 1.
		int i = (int) (Math.random() * 4);
		if (i == 0) {
			key0.setText("A:" + strs[one[0]]);
			key1.setText("B:" + strs[one[1]]);
			key2.setText("C:" + strs[one[2]]);
			key3.setText("D:" + strs[one[3]]);
			errorArray = one;
		} else if (i == 1) {
			key0.setText("A:" + strs[two[0]]);
			key1.setText("B:" + strs[two[1]]);
			key2.setText("C:" + strs[two[2]]);
			key3.setText("D:" + strs[two[3]]);
			errorArray = two;
		} else if (i == 2) {
			key0.setText("A:" + strs[thr[0]]);
			key1.setText("B:" + strs[thr[1]]);
			key2.setText("C:" + strs[thr[2]]);
			key3.setText("D:" + strs[thr[3]]);
			errorArray = thr;
		} else if (i == 3) {
			key0.setText("A:" + strs[fou[0]]);
			key1.setText("B:" + strs[fou[1]]);
			key2.setText("C:" + strs[fou[2]]);
			key3.setText("D:" + strs[fou[3]]);
			errorArray = fou;
		}
		correctAnswer = words.get(index).getQuestions().get(3)
				.getCorrectChoice();
		error_name.setText("错词练习 (" + bookName + ")");
		error_order.setText("第" + (index + 1) + "题        共" + words.size() + "题");
		String question = words.get(index).getExample();
		// Only occurrences of the answer in lower case are blanked: for the answer "Book" and the
		// example "a book here", the text shown is "a _________ here".
		String lowerquestion = correctAnswer.toLowerCase();
		Log.i("lowerquestion", lowerquestion);
		String newquestion = question.replace(lowerquestion, "_________");
		error_question.setText(newquestion);
		error_means.setText("释义：" + words.get(index).getExampleMeaning());
	}

	/**
	 * `dealExp` runs first so that `addExp` is ready before the last animation shows it. Each
	 * animation's end starts the next, giving total, then correct count, then percentage, then the
	 * experience gain.
	 */
	private void initEndData() {
		initFlag = false;
		int total = correctCount + errorCount;
		dealExp(correctCount);
		c_total.setText(total + "");
		c_total.setVisibility(View.VISIBLE);
		c_total.startAnimation(coin1);
		// The listener can be attached after `startAnimation` because the animation only runs on
		// later frames. `coin1` and `coin3` come from the same resource but are separate objects,
		// so their listeners do not clash.
		coin1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				c_count.setVisibility(View.VISIBLE);
				c_count.setText(correctCount + "");
				c_count.startAnimation(coin2);
			}
		});

		coin2.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				c_percent.setVisibility(View.VISIBLE);
				int total = correctCount + errorCount;
				c_percent.setText(MathUtils.myPercent(correctCount, total));
				c_percent.startAnimation(coin3);
			}
		});
		coin3.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				move.setText("+" + addExp + "经验");
				move.setVisibility(View.VISIBLE);
				move.startAnimation(coin);
			}
		});
		// The experience animation plays the level-up sound as it starts, then applies the new
		// level and hides the label when it ends.
		coin.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				playMp3(2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				addLevel(progressbar_updown);
				move.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Rebuilds mistake `errorIndex` with the option order saved when it was answered, so the
	 * buttons match what the user saw. It shows the full example without a blank and colours the
	 * chosen and the correct option.
	 */
	private void initErrorDate(int errorIndex) {
		strs[0] = errors.get(errorIndex).getQuestions().get(3).getSelectOne();
		strs[1] = errors.get(errorIndex).getQuestions().get(3).getSelectTwo();
		strs[2] = errors.get(errorIndex).getQuestions().get(3)
				.getSelectThree();
		strs[3] = errors.get(errorIndex).getQuestions().get(3).getSelectFour();
		ekey0.setText("A:" + strs[errorlists.get(errorIndex)[0]]);
		ekey1.setText("B:" + strs[errorlists.get(errorIndex)[1]]);
		ekey2.setText("C:" + strs[errorlists.get(errorIndex)[2]]);
		ekey3.setText("D:" + strs[errorlists.get(errorIndex)[3]]);

		rerror_name.setText("错词练习 (" + bookName + ")");
		rerror_order.setText("第" + (errorIndex + 1) + "题     共" + errors.size()
				+ "题");
		rerror_question.setText(errors.get(errorIndex).getExample());
		rerror_means.setText("释义：" +errors.get(errorIndex).getExampleMeaning());
		// `substring(2)` strips the "A:" style prefix added when the text was set.
		checkErrorKey(ekey0, ekey0.getText().toString().substring(2), errorIndex);
		checkErrorKey(ekey1, ekey1.getText().toString().substring(2), errorIndex);
		checkErrorKey(ekey2, ekey2.getText().toString().substring(2), errorIndex);
		checkErrorKey(ekey3, ekey3.getText().toString().substring(2), errorIndex);
	}

	/**
	 * Resets the button, then marks it with the wrong style if it holds the user's choice, or the
	 * correct style if it holds the right answer; other options keep the plain background.
	 */
	private void checkErrorKey(Button bt, String key, int errorIndex) {
		bt.setBackgroundResource(R.drawable.errorword_trans_bt_bg);
		if (key.trim().equals(erroritem.get(errorIndex))) {
			bt.setBackgroundResource(R.drawable.error_review_error_bt);
		} else if (key.trim().equals(correctitem.get(errorIndex))) {
			bt.setBackgroundResource(R.drawable.error_review_correct_bt);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.e_continue_study:
				v.setBackgroundResource(R.drawable.trans_enter_btn_a);
				break;
			case R.id.e_back_home:
				v.setBackgroundResource(R.drawable.trans_enter_btn_a);
				break;
			case R.id.error_key0:
				v.setBackgroundResource(R.drawable.errorword_bt_f);
				break;
			case R.id.error_key1:
				v.setBackgroundResource(R.drawable.errorword_bt_f);
				break;
			case R.id.error_key2:
				v.setBackgroundResource(R.drawable.errorword_bt_f);
				break;
			case R.id.error_key3:
				v.setBackgroundResource(R.drawable.errorword_bt_f);
				break;
			case R.id.error_llast:
				v.setBackgroundResource(R.drawable.error_left_focus);
				break;
			case R.id.error_next:
				v.setBackgroundResource(R.drawable.error_right_focus);
				break;
			default:
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.e_continue_study:
				v.setBackgroundResource(R.drawable.trans_enter_btn);
				break;
			case R.id.e_back_home:
				v.setBackgroundResource(R.drawable.trans_enter_btn);
				break;
			case R.id.error_key0:
				v.setBackgroundResource(R.drawable.errorword_trans_bt_bg);
				break;
			case R.id.error_key1:
				v.setBackgroundResource(R.drawable.errorword_trans_bt_bg);
				break;
			case R.id.error_key2:
				v.setBackgroundResource(R.drawable.errorword_trans_bt_bg);
				break;
			case R.id.error_key3:
				v.setBackgroundResource(R.drawable.errorword_trans_bt_bg);
				break;
			case R.id.error_llast:
				v.setBackgroundResource(R.drawable.error_left_bg);
				break;
			case R.id.error_next:
				v.setBackgroundResource(R.drawable.error_right_bg);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every click is dropped while `initFlag` is set, which covers loading and the time
		// between an answer and the next question.
		if (!initFlag) {
			switch (v.getId()) {
			case R.id.e_continue_study:
				// Opens the review at `errorIndex`, which is 0 the first time and otherwise where
				// the user last stopped.
				if (errors != null && errors.size() > 0) {
					initErrorDate(errorIndex);
					down = NEXT;
					vf.setDisplayedChild(2);
				} else {
					Toast.makeText(getBaseContext(), "没有错题！", 1000)
							.show();
				}
				break;
			case R.id.e_back_home:
				Intent it = new Intent(ErrorWordActivity.this,
						HomeActivity.class);
				it.putExtra("home", CommonData.roleCode);
				startActivity(it);
				finish();
				break;

			case R.id.error_key0:
				checkAnswer(key0.getText().toString().substring(2));
				break;
			case R.id.error_key1:
				checkAnswer(key1.getText().toString().substring(2));
				break;
			case R.id.error_key2:
				checkAnswer(key2.getText().toString().substring(2));
				break;
			case R.id.error_key3:
				checkAnswer(key3.getText().toString().substring(2));
				break;
			case R.id.error_llast:
				if (errorIndex > 0) {
					errorIndex--;
					initErrorDate(errorIndex);
				}
				break;
			case R.id.error_next:
				// Wraps around: with 3 mistakes, moving on from index 2 gives 3, which resets to
				// 0.
				errorIndex++;
				if (errorIndex == errors.size()) {
					errorIndex = 0;
				}
				initErrorDate(errorIndex);
				break;
			default:
				break;
			}
		}
	}

	private void checkAnswer(String substring) {
		// Blocks clicks until the next question or the summary is shown. A wrong answer advances
		// `index` here so that the sound's completion shows the next word; a correct one is
		// advanced later by handler case 1.
		initFlag = true;
		if (substring.trim().equals(correctAnswer)) {
			correctCount++;
			// The popup is anchored at `key1` whichever button was pressed.
			CorrectWindow(getBaseContext(), key1, true);
			playMp3(1);
		} else {
			errors.add(words.get(index));
			erroritem.add(substring.trim());
			correctitem.add(correctAnswer);
			errorlists.add(errorArray);
			errorCount++;
			CorrectWindow(getBaseContext(), key1, false);
			index++;
			playMp3(0);
		}
	}

	// 播放音乐：0为错误音频；1为正确音频；2为升级结束音频
	private void playMp3(final int flag) {
		if (flag == 1) {
			mp = MediaPlayer.create(this, R.raw.correct);
		} else if (flag == 0) {
			mp = MediaPlayer.create(this, R.raw.error);
		} else if (flag == 2) {
			mp = MediaPlayer.create(this, R.raw.addexp);
		}
		try {
			if (mp != null) {
				mp.stop();
			}
			mp.prepare();
			mp.start();
			mp.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
					if (popupWindow != null) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					if (flag == 1) {
						// `index` has not advanced yet, so `netword` is the word just answered;
						// the thread reports it and then asks `handler` to advance.
						netType = 1;
						netword = words.get(index).getWord();
						thread = new thread();
						thread.start();
					} else {
						// Flags 0 and 2 both take this branch; it pauses 800 ms on the thread
						// running the callback, then shows the summary if the last word has
						// passed, or else the question at `index`.
						try {
							Thread.sleep(800);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (index == words.size()) {
							index = 0;
							initEndData();
							vf.setDisplayedChild(1);
							netType = 2;
							thread = new thread();
							thread.start();
							down = 1;
						} else {
							initNetData(index);
						}
					}
				}
			});
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (down == 0) {
				initEndData();
				vf.setDisplayedChild(1);
				netType = 2;
				thread = new thread();
				thread.start();
				down = 1;
			} else if (down == 2) {
				Intent it = new Intent(ErrorWordActivity.this,
						HomeActivity.class);
				it.putExtra("home", CommonData.roleCode);
				startActivity(it);
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// The arrow keys page through mistakes only on the review page, moving focus to the
			// matching arrow button; on other pages they get default handling.
			if (down == 2) {
				move_flag = 1;
				error_last.setFocusable(true);
				error_last.requestFocus();
				error_last.setFocusableInTouchMode(true);
				// `move_flag` was set just above, so only the bound on `errorIndex` decides.
				if (move_flag == 1 && errorIndex > 0) {
					errorIndex--;
					initErrorDate(errorIndex);
				}
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (down == 2) {
				move_flag = 2;
				error_next.setFocusable(true);
				error_next.requestFocus();
				error_next.setFocusableInTouchMode(true);
				if (move_flag == 2) {
					errorIndex++;
					if (errorIndex == errors.size()) {
						errorIndex = 0;
					}
					initErrorDate(errorIndex);
				}
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Worker for the network and file steps; it reads the shared `netType`, `netword`, counts and
	 * lists, and reports back only through `handler`.
	 */
	class thread extends Thread {
		public void run() {
			if (netType == 0) {
				// The book's words are loaded from external storage only when the shared static
				// list is empty. An `IOException` is printed and the run goes on with whatever
				// list is there.
				if (CommonData.words.size() == 0) {
					try {
						lwords = FileUtils
								.readResourceStreamBySDcard(StringUtils
										.buildWordPath(
												StringUtils.externalDirectory,
												CommonData.bookCode));
						CommonData.words = FileUtils
								.readResourceStreamBySDcard(
										lwords,
										StringUtils
												.buildQuestionPath(
														StringUtils.externalDirectory,
														CommonData.bookCode));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				GetErrorExamsWordsResult errorRresult = (GetErrorExamsWordsResult) MainService
						.getGetErrorExamsWords(ErrorWordActivity.this,
								CommonData.request, CommonData.bookCode);
				// A null result, a null list or an empty list all send message 3, which leaves the
				// screen.
				if(errorRresult==null||errorRresult.getErrorExamsWords()==null||errorRresult.getErrorExamsWords().size()==0){
					Message msg = new Message();
					msg.arg1 = 3;
					handler.sendMessage(msg);
					return;
				}
				errorwords = errorRresult.getErrorExamsWords();
				// Each server word is compared with every book word: for server words "cat" and
				// "dog" where only "cat" is in the book, `words` gets one entry.
				for (int i = 0; i < errorwords.size(); i++) {
					for (int j = 0; j < CommonData.words.size(); j++) {
						if (errorwords.get(i).equals(
								CommonData.words.get(j).getWord())) {
							words.add(CommonData.words.get(j));
						}
					}
				}
				// With no word to ask, the screen goes home as when the server lists none.
				Message msg = new Message();
				msg.arg1 = words.size() == 0 ? 3 : 0;
				handler.sendMessage(msg);
				return;
			} else if (netType == 1) {
				// The advance message is sent before the report call, so the next question does
				// not wait for the network.
				Message msg = new Message();
				msg.arg1 = 1;
				handler.sendMessage(msg);
				MainService.getAnswerErrorExam(ErrorWordActivity.this,
						CommonData.request, netword, CommonData.bookCode);
			} else if (netType == 2) {
				// Reports the totals as strings along with the book code; message 2 is then sent,
				// which `handler` ignores.
				int total = correctCount + errorCount;
				MainService.getReportErrorExamResult(ErrorWordActivity.this,
						CommonData.request, 
						total + "", 
						correctCount+"", 
						"0.35", CommonData.bookCode);
				Message msg = new Message();
				msg.arg1 = 2;
				handler.sendMessage(msg);
			}

		}
	}

	/**
	 * Only the first character of the stored difficulty is parsed, so a stored "2x" counts as 2;
	 * `ok` is the number of correct answers.
	 */
	private void dealExp(int ok) {
		String difficult = CommonUtils.getValueOfSharedPreferences(
				getBaseContext(), CommonData.roleCode + CommonData.bookCategory,
				"1");
		addExp = StudyUtils.getExpValues(getBaseContext(), CommonData.roleCode,
				Integer.valueOf(difficult.substring(0, 1)), 0, ok);
		// The level is worked out from the profile's experience plus the gain; `addLevel` saves
		// the sum later.
		levels = StudyUtils.getLevel(addExp + roleProfile.getExperienceValue());
	}

	/**
	 * Applies the result only when the role's level is at or below the computed level; both
	 * branches do the same work. For `levels` {100, 3, 250}, experience 90 and a gain of 30, the
	 * bar span becomes 150 and its progress 20, and these are saved for the next `initView`.
	 */
	private void addLevel(ProgressBar pbBar) {

		if (roleProfile.getLevel() == levels[1]) {
			pbBar.setMax(levels[2] - levels[0]);
			pbBar.setProgress((addExp + roleProfile.getExperienceValue())
					- levels[0]);
			CommonUtils.addToSharedPreferences(getBaseContext(),
					CommonData.roleCode + "max", (levels[2] - levels[0]) + "");
			CommonUtils.addToSharedPreferences(getBaseContext(),
					CommonData.roleCode + "progress",
					((addExp + roleProfile.getExperienceValue()) - levels[0])
							+ "");
			pbBar.invalidate();
			// Title bands: levels up to 5, 6–10, 11–15, 16–20, 21–25, and above 25.
			if (levels[1] <= 5) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_xinxiu));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_xinxiu));
			} else if (levels[1] > 5 && levels[1] <= 10) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_nengshou));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_nengshou));
			} else if (levels[1] > 10 && levels[1] <= 15) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_gaoshou));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_gaoshou));
			} else if (levels[1] > 15 && levels[1] <= 20) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_daren));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_daren));
			} else if (levels[1] > 20 && levels[1] <= 25) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_chaoren));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_chaoren));
			} else if (levels[1] > 25) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_zongshi));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_zongshi));
			}
			// Computed before `setExperienceValue`; doing it afterwards would count `addExp`
			// twice.
			int last = (addExp + roleProfile.getExperienceValue()) - levels[0];
			level_last.setText("当前经验    " + last + "/" + (levels[2] - levels[0]));
			CommonUtils.addToSharedPreferences(getBaseContext(),
					CommonData.roleCode + "last", last + "");
			roleProfile.setExperienceValue(addExp
					+ roleProfile.getExperienceValue());
			roleProfile.setLevel(levels[1]);
			DatabaseManager.getRoleProfileDao(getBaseContext()).update_RoleProfile(roleProfile,
					CommonData.roleCode);
		} else if (roleProfile.getLevel() < levels[1]) {
			pbBar.setMax(levels[2] - levels[0]);
			pbBar.setProgress((addExp + roleProfile.getExperienceValue())
					- levels[0]);
			CommonUtils.addToSharedPreferences(getBaseContext(),
					CommonData.roleCode + "max", (levels[2] - levels[0]) + "");
			CommonUtils.addToSharedPreferences(getBaseContext(),
					CommonData.roleCode + "progress",
					((addExp + roleProfile.getExperienceValue()) - levels[0])
							+ "");
			pbBar.invalidate();
			if (levels[1] <= 5) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_xinxiu));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_xinxiu));
			} else if (levels[1] > 5 && levels[1] <= 10) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_nengshou));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_nengshou));
			} else if (levels[1] > 10 && levels[1] <= 15) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_gaoshou));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_gaoshou));
			} else if (levels[1] > 15 && levels[1] <= 20) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_daren));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_daren));
			} else if (levels[1] > 20 && levels[1] <= 25) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_chaoren));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_chaoren));
			} else if (levels[1] > 25) {
				level_name.setText("LV" + levels[1]);
				kname.setText(getResources().getString(R.string.kword_zongshi));
				roleProfile.setTitle(getResources().getString(
						R.string.kword_zongshi));
			}
			int last = (addExp + roleProfile.getExperienceValue()) - levels[0];
			level_last.setText("当前经验    " + last + "/" + (levels[2] - levels[0]));
			CommonUtils.addToSharedPreferences(getBaseContext(),
					CommonData.roleCode + "last", last + "");
			roleProfile.setExperienceValue(addExp
					+ roleProfile.getExperienceValue());
			roleProfile.setLevel(levels[1]);
			DatabaseManager.getRoleProfileDao(getBaseContext()).update_RoleProfile(
					roleProfile, CommonData.roleCode);
		}
	}

	/**
	 * Shows the right or wrong image in a popup offset from `parent` and keeps it in
	 * `popupWindow`, so the completion listener in `playMp3` can dismiss it. The theme is set on
	 * the given context before the layout is inflated from it.
	 */
	public void CorrectWindow(Context context, View parent, boolean result) {
		context.setTheme(android.R.style.Theme_Dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.answer_pop, null);
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if (result) {
			popupWindow.setAnimationStyle(R.anim.anim_coin);
			popupWindow.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.errror_right));
			popupWindow.showAsDropDown(parent, 1000, -100);
		} else {
			popupWindow.setAnimationStyle(R.anim.anim_coin);
			popupWindow.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.error_wrong));
			popupWindow.showAsDropDown(parent, 1000, -100);
		}
	}
}
