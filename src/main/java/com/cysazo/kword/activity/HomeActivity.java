/*
 * Builds the home screen for one role and one book. onCreate resolves the role from the "home"
 * extra and fills shared CommonData fields. It then reads the book study profile from the local
 * database and calls initViews directly, or starts a worker thread that fetches and stores the
 * profile and lets the handler call initViews. Worker threads, told apart by a flag from 0 to 3,
 * call MainService off the main thread and report through handler messages whose arg1 repeats the
 * flag. Flags 0 and 1 instead open the error-word or mastered-word screen themselves when there
 * are words. Key handling moves focus between the left study button and the right-hand study
 * buttons.
 */
package com.cysazo.kword.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cysazo.kword.R;
import com.cysazo.kword.common.interfaces.CommonActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.data.inf.EveryDayStaticResult;
import com.cysazo.kword.data.inf.GetErrorExamsWordsResult;
import com.cysazo.kword.data.inf.GetMasteredWordsResult;
import com.cysazo.kword.data.inf.GetStudyProfileResult;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.Book;
import com.cysazo.kword.entity.BookStudyProfile;
import com.cysazo.kword.entity.ClientRole;
import com.cysazo.kword.entity.EveryDayStatic;
import com.cysazo.kword.entity.RoleProfile;
import com.cysazo.kword.entity.StudyPlan;
import com.cysazo.kword.service.MainService;
import com.cysazo.kword.ui.CalendarView;
import com.cysazo.kword.utils.CommonUtils;
import com.cysazo.kword.utils.DateUtils;
import com.cysazo.kword.utils.MathUtils;
import com.cysazo.kword.utils.PopupWindowUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class HomeActivity extends CommonActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private Button study;
	private Button time;
	private Button subject;
	private Button setting;
	private Button back;
	private Button remember;
	private Button review;
	private Button error;
	/**
	 * Last of remember, review or error to gain focus, set by onFocusChange; DPAD_RIGHT returns
	 * focus to it and DPAD_UP/DOWN compare against it.
	 */
	private Button recordFocus;
	/**
	 * Last of subject, time or setting to gain focus; onKeyDown compares it only against subject.
	 */
	private Button recordFocusM;
	/**
	 * Parts of the finish date split on "-"; setting_time reads indices 0 to 2, so the formatted
	 * date must split into at least three parts.
	 */
	private String[] strs = new String[3];
	String startdate;

	String enddate;
	private String perMinutes;
	/**
	 * Default until a loaded profile overwrites it with the mastered share of the book's words.
	 */
	private String percent = "1";

	private TextView setting_time;
	private TextView days;
	private TextView minutes;
	private RoleProfile rpf;
	private StudyPlan plan;
	private TextView level;
	private TextView level_title;
	private TextView last_exp;
	private TextView study_subject;
	private TextView total;
	private TextView tv_pro;
	private ViewFlipper vf;
	private TextView sys_message;
	private LinearLayout parent;
	private BookStudyProfile bspf;
	private Book book;
	private ProgressBar pb;
	private ProgressBar home_study_progressbar;
	private ImageView homeimg;
	CalendarView clv;

	/**
	 * 1 after DPAD_LEFT puts focus on study, 0 after DPAD_RIGHT or after DPAD_UP from subject;
	 * while it is 0, study keeps its pressed image when it loses focus.
	 */
	private int focus_index = 0;// 记录左边按钮和右边按钮切换

	private int index = 0;
	/**
	 * Filled on the flag 3 worker before its arg1 3 message is sent, so the handler hands the
	 * calendar the complete list.
	 */
	ArrayList<Date> mCheckDays = new ArrayList<Date>();

	/**
	 * Runs on the main thread. The arg1 codes match the worker thread flags: 0 means no error
	 * words, 1 means no mastered words, 2 means the fetched profile is stored and the views can be built,
	 * 3 means the calendar days are ready.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				Toast.makeText(getBaseContext(), "没有错词！", 1000).show();
			} else if (msg.arg1 == 1) {
				Toast.makeText(getBaseContext(), "没有熟词！", 1000).show();
			} else if (msg.arg1 == 2) {
				// The fetched profile's figures, as onCreate reads them from a local one.
				percent = MathUtils.myPercent(bspf.getMasterNum(), book.getWordNum());
				enddate = DateUtils.formatDate(bspf.getBookStudyPlan().getFinishedTime());
				startdate = DateUtils.formatDate(bspf.getBookStudyPlan().getCreateTime());
				strs = enddate.split("-");
				perMinutes = bspf.getBookStudyPlan().getMinutesPerDay();
				initViews();
			} else if (msg.arg1 == 3) {
				Log.d("cysazo kword", "alex handler arg 3");
				clv.setCheckDate(mCheckDays);
				clv.invalidate();
			}
		}
	};

	/**
	 * Detaches the children of parent and vf and drops the view and data references, guarding
	 * parent and vf because they are set only by initViews.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// views only exist once initViews has run
		if (parent != null) {
			parent.removeAllViews();
		}
		parent = null;
		study = null;
		time = null;
		subject = null;
		setting = null;
		back = null;
		remember = null;
		review = null;
		error = null;
		rpf = null;
		plan = null;
		level = null;
		level_title = null;
		last_exp = null;
		study_subject = null;
		total = null;
		setting_time = null;
		days = null;
		minutes = null;
		tv_pro = null;
		bspf = null;
		book = null;
		if (vf != null) {
			vf.removeAllViews();
		}
		vf = null;
		pb = null;
		home_study_progressbar = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// The "home" extra must be present: a missing extras bundle or value throws here, outside
		// the try block below.
		String code = getIntent().getExtras().get("home").toString();
		ClientRole crole = DatabaseManager.getClientRoleDao(getBaseContext())
				.query_ClientRoleById(code);
		// The role id goes into the shared request object that every MainService call in this
		// screen and its worker threads sends.
		CommonData.request.setRoleId(crole.getId());
		CommonData.roleCode = code;
		clv = (CalendarView) findViewById(R.id.calendar);
		// The calendar fetch starts before the book is loaded, so it runs even when loading fails
		// and ErrorActivity is opened.
		thread tdClv = new thread(3);
		tdClv.start();
		// A book code already in CommonData is saved under PERBOOKCODE plus the role code; an
		// empty one is restored from that key, defaulting to "".
		if (CommonData.bookCode == null || CommonData.bookCode.equals("")) {
			CommonData.bookCode = CommonUtils.getValueOfSharedPreferences(this,
					CommonUtils.PERBOOKCODE + CommonData.roleCode, "");
		} else {
			CommonUtils.addToSharedPreferences(this, CommonUtils.PERBOOKCODE
					+ CommonData.roleCode, CommonData.bookCode);
		}
		// Any exception while loading the book, role profile or study profile opens ErrorActivity;
		// this screen is not finished.
		try {

			book = DatabaseManager.getBookDao(getBaseContext()).query_book(
					CommonData.bookCode);
			CommonData.bookNums = String.valueOf(book.getWordNum());
			if (CommonData.CategoryName == null
					|| CommonData.CategoryName.equals("")) {
				CommonData.CategoryName = CommonUtils
						.getValueOfSharedPreferences(getBaseContext(),
								CommonData.roleCode + "Category", "");
			}
			CommonData.bookCategory = book.getBookCategoryCode();
			rpf = DatabaseManager.getRoleProfileDao(this).query_RoleProfile(
					code);
			bspf = DatabaseManager.getBookStudyProfile(getBaseContext(), code,
					CommonData.bookCode);
			if (bspf != null) {
				percent = MathUtils.myPercent(bspf.getMasterNum(),
						book.getWordNum());
				// Both plan types read the same finish date, start date and minutes per day; only
				// the log call differs.
				if (bspf.getBookStudyPlan().getType() == 1) {
					enddate = DateUtils.formatDate(bspf.getBookStudyPlan()
							.getFinishedTime());
					startdate = DateUtils.formatDate(bspf.getBookStudyPlan()
							.getCreateTime());
					Log.i("date", enddate);
					strs = enddate.split("-");
					perMinutes = bspf.getBookStudyPlan().getMinutesPerDay();
				} else {
					enddate = DateUtils.formatDate(bspf.getBookStudyPlan()
							.getFinishedTime());
					startdate = DateUtils.formatDate(bspf.getBookStudyPlan()
							.getCreateTime());
					Log.e("enddate", enddate);
					strs = enddate.split("-");
					perMinutes = bspf.getBookStudyPlan().getMinutesPerDay();
				}
				initViews();
			} else {// 如果本地库里没有学习数据，则从网上加载学习数据
				thread td = new thread(2);
				td.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Intent error = new Intent(this, ErrorActivity.class);
			startActivity(error);
		}
	}

	/**
	 * Needs rpf, book, bspf, strs, startdate, enddate and perMinutes set first; onCreate and the
	 * handler's arg1 2 branch both fill them just before calling this.
	 */
	private void initViews() {
		parent = (LinearLayout) findViewById(R.id.home_parent);
		vf = (ViewFlipper) findViewById(R.id.home_flipper);
		sys_message = (TextView) findViewById(R.id.home_study_message);
		Random random = new Random();
		// The random number modulo 10 picks which system message to show.
		int random_in = Math.abs(random.nextInt()) % 10;
		sys_message.setText(CommonData.getSystemMessage(random_in));
		level_title = (TextView) findViewById(R.id.h_level_name);
		level_title.setText(rpf.getTitle());
		level = (TextView) findViewById(R.id.h_level_text);
		level.setText("LV" + rpf.getLevel() + ":");
		homeimg = (ImageView) findViewById(R.id.home_icon);
		homeimg.setBackgroundDrawable(CommonData.getRes(this,
				CommonData.RoleIcon));

		pb = (ProgressBar) findViewById(R.id.home_progressbar);
		// Experience maximum and progress are stored as strings per role, defaulting to "30" and
		// "0"; Integer.valueOf throws on any stored value that is not a whole number.
		String max = CommonUtils.getValueOfSharedPreferences(getBaseContext(),
				CommonData.roleCode + "max", "30");
		String progress = CommonUtils.getValueOfSharedPreferences(
				getBaseContext(), CommonData.roleCode + "progress", "0");
		pb.setMax(Integer.valueOf(max));
		pb.setProgress(Integer.valueOf(progress));

		home_study_progressbar = (ProgressBar) findViewById(R.id.home_study_progressbar);
		// The word count's string form has ".0" removed before parsing, so "1500.0" becomes 1500
		// as the bar's maximum.
		home_study_progressbar.setMax(Integer.valueOf(book.getWordNum()
				.toString().replace(".0", "")));
		home_study_progressbar.setProgress(bspf.getMasterNum());

		last_exp = (TextView) findViewById(R.id.h_last_exp);
		last_exp.setText("当前经验    " + progress + "/" + max);

		study_subject = (TextView) findViewById(R.id.home_study_subject);
		CommonData.bookName = book.getName();
		study_subject.setText(book.getName());

		total = (TextView) findViewById(R.id.home_study_total);
		total.setText("共"
				+ book.getWordNum().toString().replace(".0", "")
				+ "个单词，掌握"
				+ bspf.getMasterNum() + "单词");
		tv_pro = (TextView) findViewById(R.id.home_study_progress);
		tv_pro.setText(percent + "");

		setting_time = (TextView) findViewById(R.id.setting_time);
		setting_time.setText(strs[0] + "  " + strs[1] + "   " + strs[2]);

		days = (TextView) findViewById(R.id.home_study_days);
		// Day count between the plan's start and finish dates, both formatted by
		// DateUtils.formatDate.
		long daynum = DateUtils.methodDays(startdate, enddate);

		minutes = (TextView) findViewById(R.id.home_study_minutes);
		minutes.setText(perMinutes + "");
		days.setText(daynum + "");

		study = (Button) findViewById(R.id.h_study);
		study.setOnClickListener(this);
		study.setOnFocusChangeListener(this);
		study.requestFocus();
		time = (Button) findViewById(R.id.h_time);
		time.setOnClickListener(this);
		time.setOnFocusChangeListener(this);
		subject = (Button) findViewById(R.id.h_subject);
		subject.setOnClickListener(this);
		subject.setOnFocusChangeListener(this);
		setting = (Button) findViewById(R.id.h_setting);
		setting.setOnClickListener(this);
		setting.setOnFocusChangeListener(this);
		back = (Button) findViewById(R.id.h_back);
		back.setOnClickListener(this);
		back.setOnFocusChangeListener(this);
		remember = (Button) findViewById(R.id.home_study_remember);
		remember.setOnClickListener(this);
		remember.setOnFocusChangeListener(this);
		review = (Button) findViewById(R.id.home_study_review);
		review.setOnClickListener(this);
		review.setOnFocusChangeListener(this);
		error = (Button) findViewById(R.id.home_study_error);
		error.setOnClickListener(this);
		error.setOnFocusChangeListener(this);

		// Moves focus from study to remember, so the right-hand column starts selected and
		// onFocusChange records it in recordFocus.
		requestFocusView(remember);
	}

	/**
	 * Swaps pressed and normal drawables as focus moves. Gaining focus also records the right-hand
	 * study buttons in recordFocus with white text, and records subject, time or setting in
	 * recordFocusM; losing focus restores the dark text and normal background.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.h_study:
				v.setBackgroundResource(R.drawable.home_icon_study_p);
				break;
			case R.id.h_subject:
				recordFocusM = subject;
				v.setBackgroundResource(R.drawable.home_icon_subject_p);
				break;
			case R.id.h_time:
				recordFocusM = time;
				v.setBackgroundResource(R.drawable.home_icon_time_p);
				break;
			case R.id.h_setting:
				recordFocusM = setting;
				v.setBackgroundResource(R.drawable.home_icon_setting_p);
				break;
			case R.id.h_back:
				v.setBackgroundResource(R.drawable.home_icon_back_p);
				break;
			case R.id.home_study_remember:
				recordFocus = remember;
				Button bt0 = (Button) v;
				bt0.setTextColor(Color.WHITE);
				v.setBackgroundResource(R.drawable.home_study_btn_press);
				break;
			case R.id.home_study_review:
				recordFocus = review;
				Button bt1 = (Button) v;
				bt1.setTextColor(Color.WHITE);
				v.setBackgroundResource(R.drawable.home_study_btn_press);
				break;
			case R.id.home_study_error:
				recordFocus = error;
				Button bt2 = (Button) v;
				bt2.setTextColor(Color.WHITE);
				v.setBackgroundResource(R.drawable.home_study_btn_press);
				break;
			default:
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.h_study:
				index = 0;
				// With focus_index 0, focus left study toward the right-hand column, so study
				// keeps its pressed image to show the current section; after DPAD_LEFT set it to
				// 1, study reverts to normal.
				if (focus_index == 0) {
					v.setBackgroundResource(R.drawable.home_icon_study_p);
				} else {
					v.setBackgroundResource(R.drawable.home_icon_study);
				}
				break;
			case R.id.h_subject:
				v.setBackgroundResource(R.drawable.home_icon_subject);
				break;
			case R.id.h_time:
				v.setBackgroundResource(R.drawable.home_icon_time);
				break;
			case R.id.h_setting:
				v.setBackgroundResource(R.drawable.home_icon_setting);
				break;
			case R.id.h_back:
				v.setBackgroundResource(R.drawable.home_icon_back);
				break;
			case R.id.home_study_remember:
				Button bt0 = (Button) v;
				bt0.setTextColor(0xFF212121);
				v.setBackgroundResource(R.drawable.home_study_btn_normal);
				break;
			case R.id.home_study_review:
				Button bt1 = (Button) v;
				bt1.setTextColor(0xFF212121);
				v.setBackgroundResource(R.drawable.home_study_btn_normal);
				break;
			case R.id.home_study_error:
				Button bt2 = (Button) v;
				bt2.setTextColor(0xFF212121);
				v.setBackgroundResource(R.drawable.home_study_btn_normal);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Subject and time both open StudyPlanActivity, with the "home" extra naming which one; only
	 * subject clears StudyPlanActivity.isNew. Review and error start worker threads with flags 1
	 * and 0, which may open another screen or send a toast message back.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.h_subject:
			StudyPlanActivity.isNew = false;
			Intent it = new Intent(this, StudyPlanActivity.class);
			it.putExtra("home", "subject");
			startActivity(it);
			this.finish();
			break;
		case R.id.h_time:
			Intent intent4 = new Intent(this, StudyPlanActivity.class);
			intent4.putExtra("home", "time");
			startActivity(intent4);
			this.finish();
			break;
		case R.id.h_setting:
			PopupWindowUtils.SettingPopWindow(this, v);
			break;
		case R.id.h_back:
			PopupWindowUtils.BackPopWindow(this, v);
			break;
		case R.id.home_study_remember:
			Intent intent = new Intent(this, StudyActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.home_study_review:
			thread td = new thread(1);
			td.start();
			break;
		case R.id.home_study_error:
			thread tdd = new thread(0);
			tdd.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true for keys handled here and the superclass result otherwise; the back key always
	 * opens UserActivity, even before the views exist.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// 如果是返回键,退出activity回到用户画面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent(getBaseContext(), UserActivity.class);
			startActivity(it);
			this.finish();
		} else if (study == null) {
			// The buttons exist only once the profile is loaded and initViews has run.
			b = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// DPAD_LEFT sets focus_index to 1, focuses study and fades it once from alpha 1 to 0.2
			// over 300 ms.
			focus_index = 1;
			this.requestFocusView(study);
			AlphaAnimation alp = new AlphaAnimation(1f, 0.2f);
			alp.setDuration(300);
			alp.setRepeatCount(0);
			study.startAnimation(alp);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			focus_index = 0;
			this.requestFocusView(recordFocus);
			study.setBackgroundResource(R.drawable.home_icon_study_p);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Up from remember wraps to error, and down from error wraps back to remember, so the
			// right-hand buttons cycle; up from subject on the left side jumps to remember on the
			// right.
			if (recordFocus == remember && focus_index == 0) {
				this.requestFocusView(error);
			} else if (recordFocusM == subject && focus_index == 1) {
				focus_index = 0;
				this.requestFocusView(remember);
				study.setBackgroundResource(R.drawable.home_icon_study_p);
			} else {

				b = super.onKeyDown(keyCode, event);

			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (recordFocus == error && focus_index == 0) {
				this.requestFocusView(remember);
			} else {
				b = super.onKeyDown(keyCode, event);
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Requests focus, then makes the button focusable both by keys and in touch mode.
	 */
	private void requestFocusView(Button bt) {
		bt.requestFocus();
		bt.setFocusable(true);// 设置按钮可以获得焦点
		bt.setFocusableInTouchMode(true);// 设置按钮可以被触摸获得焦点
	}

	/**
	 * Worker selected by its flag: 0 fetches error words, 1 mastered words, 2 the study profile, 3
	 * the month's calendar statistics; view changes go through the handler.
	 */
	class thread extends Thread {
		private int flag;

		public thread(int flag) {
			this.flag = flag;
		}

		public void run() {
			if (flag == 0) {
				GetErrorExamsWordsResult result = (GetErrorExamsWordsResult) MainService
						.getGetErrorExamsWords(HomeActivity.this,
								CommonData.request, CommonData.bookCode);
				// A null result ends the thread without a message, so the user sees neither a
				// toast nor a new screen.
				if (result == null) {
					return;
				}
				if (result.getErrorExamsWords() == null
						|| result.getErrorExamsWords().size() == 0) {
					Message message = new Message();
					message.arg1 = 0;
					handler.sendMessage(message);
				} else {
					// The shared word list is emptied before the next screen opens.
					if (CommonData.words != null && CommonData.words.size() > 0) {
						CommonData.words.clear();
					}
					Intent intent3 = new Intent(HomeActivity.this,
							ErrorWordActivity.class);
					intent3.putExtra("bookName", book.getName());
					startActivity(intent3);
					HomeActivity.this.finish();
				}
			} else if (flag == 1) {
				GetMasteredWordsResult result = (GetMasteredWordsResult) MainService
						.getMasterWords(HomeActivity.this, CommonData.request,
								CommonData.bookCode);
				if (result == null) {
					return;
				}
				if (result.getMasteredWords() == null
						|| result.getMasteredWords().size() == 0) {
					Message message = new Message();
					message.arg1 = 1;
					handler.sendMessage(message);
				} else {
					if (CommonData.words != null && CommonData.words.size() > 0) {
						CommonData.words.clear();
					}
					Intent intent2 = new Intent(HomeActivity.this,
							MasterActivity.class);
					intent2.putExtra("bookName", book.getName());
					startActivity(intent2);
					HomeActivity.this.finish();
				}
			} else if (flag == 2) {
				GetStudyProfileResult result = (GetStudyProfileResult) MainService
						.getStudyProfile(HomeActivity.this, CommonData.request,
								CommonData.bookCode);
				if (result != null) {
					// Only the first profile of the result is used; an empty list throws on this
					// worker thread and no message is sent.
					bspf = result.getBookStudyProfiles().get(0);
					StudyPlan plan = DatabaseManager.getStudyPlanDao(
							HomeActivity.this).query_plan(CommonData.roleCode,
							CommonData.bookCode);
					// The plan comes from the local database rather than the fetched result, so
					// initViews reads its dates and minutes from the stored plan.
					bspf.setBookStudyPlan(plan);
					bspf.setRoleId(CommonData.roleCode);
					BookStudyProfile studyfile = DatabaseManager
							.getBookStudyProfileDao(getBaseContext())
							.query_book(CommonData.roleCode,
									CommonData.bookCode);
					// An existing row for this role and book is updated; otherwise the profile is
					// inserted.
					if (studyfile != null) {
						DatabaseManager.getBookStudyProfileDao(
								getBaseContext()).update_bookStudyProfile(
								bspf, CommonData.roleCode, CommonData.bookCode);
					} else {
						DatabaseManager.save_BookStudyProfile(getBaseContext(),
								bspf);
					}
					// The handler then recomputes percent, dates and minutes from bspf and builds
					// the views.
					Message message = new Message();
					message.arg1 = 2;
					handler.sendMessage(message);
				}
			} else if (flag == 3) {
				// Builds a year-month key with a two-digit month, so month 3 gives "03" after the
				// dash.
				Calendar today = Calendar.getInstance();
				StringBuilder date = new StringBuilder();
				date.append(today.get(Calendar.YEAR));
				date.append("-");
				int month = today.get(Calendar.MONTH) + 1;
				if (month < 10) {
					date.append("0");
					date.append(month);
				} else {
					date.append(month);
				}
				Log.d("cysazo kword", "alex thread date:" + date);

				EveryDayStaticResult result = (EveryDayStaticResult) MainService
						.EveryMonthStatic(HomeActivity.this,
								CommonData.request, date.toString());
				if (result != null) {
					List<EveryDayStatic> daylist = result.getEveryDayStatic();
					Log.d("cysazo kword", "alex EveryDayStatic size:"
							+ daylist.size());
					for (int i = 0; i < daylist.size(); i++) {
						mCheckDays.add(daylist.get(i).getDate());
					}
				}
				// Sent even when the result is null, so the calendar is redrawn with whatever days
				// were collected, none in that case.
				Message message = new Message();
				message.arg1 = 3;
				handler.sendMessage(message);

			}
		}
	}

}
