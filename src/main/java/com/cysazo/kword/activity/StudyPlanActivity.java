/*
 * Lets the user pick a word book and set up a study plan, mostly by D-pad, across four ViewFlipper
 * pages: the book grid, a page with the two plan modes, the recommended plan and a finish-date
 * picker. onCreate builds every view through initViews, then reads the "home" extra to choose the
 * start page and whether to load books. Loading runs a worker thread that fetches book categories
 * through MainService, replaces the stored copies and posts a message, so the handler fills the
 * grid on the UI thread. Focusing a book stores its code and word count in the static CommonData
 * fields, and the plan pages and initEndDate read those values later. Starting either plan saves
 * or updates a StudyPlan row, writes the book and its difficulty to shared preferences, opens
 * StudyActivity and finishes. The static viewindex tracks the visible page and, together with
 * backTag, decides what the back key does.
 */
package com.cysazo.kword.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cysazo.kword.R;
import com.cysazo.kword.common.interfaces.CommonActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.data.inf.GetBooksInfoResult;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.Book;
import com.cysazo.kword.entity.BookCategory;
import com.cysazo.kword.entity.BookStudyProfile;
import com.cysazo.kword.entity.StudyPlan;
import com.cysazo.kword.service.MainService;
import com.cysazo.kword.utils.CommonUtils;
import com.cysazo.kword.utils.DateUtils;
import com.cysazo.kword.utils.MathUtils;
import com.cysazo.kword.utils.PopupWindowUtils;
import com.cysazo.kword.utils.StudyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 背单词学习计划页面
 */
public class StudyPlanActivity extends CommonActivity implements
		OnClickListener {

	/**
	 * Book categories from the last network load, in server order. Position i drives tab
	 * book_types[i] and one of the four slot arrays (0 one_items, 1 two_items, 2 thr_items, 3
	 * fou_items), and the click and focus listeners look books up here as
	 * types.get(category).getBooks().get(slot).
	 */
	private ArrayList<BookCategory> types = new ArrayList<BookCategory>();
	/**
	 * Four category tab buttons. initDatas indexes this array by category position, so it only has
	 * room for categories 0 to 3.
	 */
	private Button[] book_types = new Button[4];
	private Button[] items = new Button[16];
	/**
	 * Fifteen book slots per category, bound in initViews to item0..item14, item15..item29 and so
	 * on. initDatas indexes these arrays by book position, so each category has room for at most
	 * fifteen books.
	 */
	private Button[] one_items = new Button[15];
	private Button[] two_items = new Button[15];
	private Button[] thr_items = new Button[15];
	private Button[] fou_items = new Button[15];

	/**
	 * Name of the last clicked book. The plan-page buttons show it as the study target.
	 */
	private String bookName = "";

	/**
	 * Info tip opened by BookItemPopWindow next to the focused book. Each new focus dismisses the
	 * old tip before opening a new one, so at most one tip from this field is on screen.
	 */
	private PopupWindow popupWindow;
	/**
	 * Column that has focus on the date page: 0 year, 1 month, 2 day, 3 the start button.
	 * onKeyDown reads it to decide which value up/down changes and where left/right moves focus.
	 */
	private int focus_index = 0;

	private LinearLayout parent;
	private LinearLayout pb;// 进度条布局

	private LinearLayout pl_recommend_layout;
	private LinearLayout pl_div_layout;

	/**
	 * Flipper pages: 0 book grid, 1 the page that back returns to from both plan pages, 2
	 * recommended plan, 3 finish-date picker.
	 */
	private ViewFlipper sp_vf;
	/**
	 * Index of the page being shown, kept in step by hand with every setDisplayedChild call. It is
	 * static, so a new instance starts with the value the previous one left, unless onCreate
	 * resets it.
	 */
	public static int viewindex = 0;
	/**
	 * While true, initDatas sends focus back to the first slot of category 0 whenever a book has
	 * no study profile.
	 */
	public static boolean isNew = true;

	private Button year;
	private Button month;
	private Button day;
	private Button add;
	private Button reduce;
	private Button add1;
	private Button reduce1;
	private Button add2;
	private Button reduce2;
	private TextView bookName_tv; // 目标word书名称
	private TextView recommend_name; // 推荐word书名称
	private TextView dateshow; // 日期图片书名称
	private TextView study_option; // 时间选择界面显示提示（天数+每天学习时间）
	private TextView time_help; // 时间选择帮助界面
	private TextView rd_day; // 推荐学习天数
	private TextView rd_perminute; // 推荐每天学几分种
	private TextView recommend_finishdate; // 推荐完成日期
	private Button pl_recommend_bt; // 推荐计划选择目标单词书
	private Button pl_div_bt; // 选择时间按钮
	private Button rd_start; // 推荐计划开始学习
	private Button time_sure; // 时间pop开始学习
	private Button div_start; // 日期图片开始学习
	private TextView sp_recommond_tv;
	private TextView sp_div_tv;
	private Button test;
	private ProgressDialog pd;
	private Handler handler;
	/**
	 * Raw daily minutes from StudyUtils.getStudyDays. intnums is this value truncated to int and
	 * raised to at least 5, and that is the value shown and saved.
	 */
	private double nums;
	/**
	 * Days from CommonData.start to the chosen finish date, as computed by DateUtils.methodDays in
	 * initEndDate. It stays 0 until a date is first changed, and the start button treats any value
	 * under 45 by asking for confirmation.
	 */
	private long days;
    private int intnums = 0;
	/**
	 * Recommended plan from StudyUtils.getRecommendData: element 0 is shown and saved as minutes
	 * per day, element 1 as the number of days to finish.
	 */
	private int[] data = new int[2];
	private thread thread;
	/**
	 * Where the screen was opened from, set in onCreate: 1 for the "time" extra, 2 for "subject",
	 * otherwise 0. It picks the branch of the back-key handling.
	 */
	private int backTag = 0;
	/**
	 * When nonzero, the left key falls through to the default handling. The cancel button of
	 * DivPopWindow sets it back to 0.
	 */
	private int divTag = 0;
	Calendar cd;
	/**
	 * Not read by this class, and cleared in onDestroy.
	 */
	Date end;// 结束完成时间（待选）
	Date start;
	/**
	 * Month chosen on the date page (1 to 12). yuenow is the current month and acts as the lower
	 * bound while the chosen year is the current year.
	 */
	private int yue;
	private int yuenow;
	/**
	 * Day chosen on the date page. rinow is today's day and acts as the lower bound while the
	 * chosen year and month are the current ones.
	 */
	private int ri;
	private int rinow ;
	/**
	 * Recommended finish time, set to now plus data[1] days when the recommend button is clicked,
	 * and saved by the recommend start button.
	 */
	private Date finishDate;
	private BookStudyProfile bspf;
	private Long roleId;
	private String  roleCode;
	/**
	 * Study state of the focused book: 1 no profile, 2 partly learned, 3 mastered at "100%". Set
	 * by OtherFocus and passed to BookPopWindow on click.
	 */
	private int bookTag;
	/**
	 * Slot of the book currently being learned, marked by initDatas. Going back from page 1 with
	 * backTag 2 returns focus to this slot.
	 */
	private Button focusButton;
	/**
	 * Book code CommonData held when the screen opened. Moving focus through the grid overwrites
	 * CommonData.bookCode, so this copy is what gets written back to preferences when the user
	 * leaves from the grid.
	 */
	private String focusCode;
	/**
	 * Year chosen on the date page. niannow is the current year and the lowest year the picker
	 * allows.
	 */
	private int nian;
	private int niannow;
	/**
	 * Finish date of an existing plan, or today, parsed in initViews.
	 */
	private int oyear;
	private int omonth;
	private int oday;
	private int index_m;
	
	/**
	 * Shows the loading dialog and replaces its content with the custom progress layout. The
	 * handler dismisses it once the book list is filled.
	 */
	private void showPd(){
		View view = getLayoutInflater().inflate(R.layout.progress_dialog,null);
		pd = ProgressDialog.show(this, null, getResources().getString(R.string.study_download));
		pd.getWindow().setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studyplan);

		// Remember the book in focus on entry, so the back key can restore it after browsing.
		if(CommonData.bookCode != null && !CommonData.bookCode.equals("")){
			focusCode = CommonData.bookCode;
		}
		// Any exception here sends the user to ErrorActivity. That includes an intent with no
		// extras, because getExtras() then returns null.
		try {
			initViews();
			String tag = this.getIntent().getExtras().get("home").toString();
			if (tag != null || !tag.equals("")) {
				// "time" opens straight on page 1 without loading books, and the back key then
				// leaves for HomeActivity from that page.
				if (tag.equals("time")) {
					sp_vf.setDisplayedChild(1);
					viewindex = 1;
					backTag = 1;
				} else if (tag.equals("subject")) {
					viewindex = 0;
					backTag = 2;
					showPd();
					thread = new thread();
					thread.start();
				} else if (tag.equals("code")) {
					showPd();
					thread = new thread();
					thread.start();
				}else{
					viewindex = 0;
					showPd();
					thread = new thread();
					thread.start();
				}
			}
			// Initial focus on the first slot. initDatas may move it once the books arrive.
			requestFocusView(one_items[0]);
		} catch (Exception e) {
			Intent it = new Intent(this, ErrorActivity.class);
			startActivity(it);
		}
	}

	/**
	 * @Title: initNetDatas
	 * @Description: 网络获取全部单词书
	 * @return void
	 */
	private void initNetDatas() {
		// Runs on the worker thread. It fetches every category with its books and keeps the list
		// for initDatas.
		GetBooksInfoResult booksResult = (GetBooksInfoResult) MainService
				.getBooksInfo(this, CommonData.request);
		types = booksResult.getBookCategorys();
		Log.i("booksResult",booksResult.getResultCode()+"");
		Log.i("22types",types.get(0).getBooks().get(0).getWordNum()+"");

		// Deletes every stored category and each of its books by code before saving the fresh
		// list, so the database ends up holding exactly the server's list. The else branch handles
		// an empty store.
		ArrayList<BookCategory> booktypes = DatabaseManager
				.getAllBookCategory(this);
		if (booktypes != null && booktypes.size() > 0) {
			for (int m = 0; m < booktypes.size(); m++) {
				DatabaseManager.getBookCategoryDao(this)
						.delete_BookCategory(booktypes.get(m).getCode());
				for (int n = 0; n < booktypes.get(m).getBooks().size(); n++) {
					DatabaseManager.getBookDao(this).delete_book(
							booktypes.get(m).getBooks().get(n).getCode());
				}
			}
			DatabaseManager.save_allBookCategory(this, types);
		} else {
			DatabaseManager.save_allBookCategory(this, types);
		}

	}
	
	/**
	 * Highlights the first button and dims the other three. OtherFocus passes the focused book's
	 * tab first, so exactly one tab looks selected.
	 */
	private void changeTypesStyle(Button bt,Button bt1,Button bt2,Button bt3){
		bt.setTextColor(0xFF371502);
		bt.setBackgroundResource(R.drawable.sb_sort1);
		bt1.setTextColor(0xFFE9B07D);
		bt1.setBackgroundResource(R.drawable.sb_sort2);
		bt2.setTextColor(0xFFE9B07D);
		bt2.setBackgroundResource(R.drawable.sb_sort2);
		bt3.setTextColor(0xFFE9B07D);
		bt3.setBackgroundResource(R.drawable.sb_sort2);
	}

	/**
	 * @Title: initDatas
	 * @Description: 用获取到的单词书数据初始化列表
	 * @return void
	 */
	private void initDatas() {
		// Runs on the UI thread through the handler, after types has been filled. Each tab gets
		// its category name and the shared focus and click listeners.
		for (int i = 0; i < types.size(); i++) {// 给类别button初始化名字,焦点监听，点击监听
			book_types[i].setText(types.get(i).getName());
			book_types[i].setOnFocusChangeListener(new focus());
			book_types[i].setOnClickListener(this);
		}

		// One branch per category count from 1 to 4, each repeating the same slot fill. A slot for
		// a book with a study profile gets the done icon, and the book matching
		// CommonData.bookCode gets the booking icon and the "learning" tag that OtherFocus turns
		// into "正在学". A book without a profile pulls focus back to one_items[0] while isNew. The
		// loops run in category order, so the last focus request wins: if the current book is in
		// category 0 and a later category has an unstudied book, focus ends on one_items[0].
		if (types.size() == 1) {
			int index = types.get(0).getBooks().size();
			Log.i("size", index+"");
			for (int i = 0; i < index; i++) {
				one_items[i].setVisibility(View.VISIBLE);
				one_items[i].setText(types.get(0).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(0).getBooks().get(i).getCode());
				if(bspf != null ){
					one_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(0).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = one_items[i];
						one_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						one_items[i].setTag("learning");
						requestFocusView(one_items[i]);
					}
				}else{
					if (isNew ) {
						requestFocusView(one_items[0]);
					}
				}
			}
		} else if (types.size() == 2) {
			int index = types.get(0).getBooks().size();
			int index2 = types.get(1).getBooks().size();
			for (int i = 0; i < index; i++) {
				one_items[i].setVisibility(View.VISIBLE);
				one_items[i].setText(types.get(0).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(0).getBooks().get(i).getCode());
				if(bspf != null){
					one_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(0).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = one_items[i];
						one_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						one_items[i].setTag("learning");
						requestFocusView(one_items[i]);
					}
				}else{
					if (isNew) {
						requestFocusView(one_items[0]);
					}
				}
			}
			for (int i = 0; i < index2; i++) {
				two_items[i].setVisibility(View.VISIBLE);
				two_items[i].setText(types.get(1).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(1).getBooks().get(i).getCode());
				if(bspf != null){
					two_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(1).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = two_items[i];
						two_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						two_items[i].setTag("learning");
						requestFocusView(two_items[i]);					
					}
				}else{
					if (isNew ) {
						requestFocusView(one_items[0]);
					}
				}
			}
		} else if (types.size() == 3) {
			int index = types.get(0).getBooks().size();
			int index2 = types.get(1).getBooks().size();
			int index3 = types.get(2).getBooks().size();
			for (int i = 0; i < index; i++) {
				one_items[i].setVisibility(View.VISIBLE);
				one_items[i].setText(types.get(0).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(0).getBooks().get(i).getCode());
				if(bspf != null){
					one_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(0).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = one_items[i];
						one_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						one_items[i].setTag("learning");
						requestFocusView(one_items[i]);
					}
				}else{
					if (isNew) {
						requestFocusView(one_items[0]);
					}
				}
			}
			for (int i = 0; i < index2; i++) {
				two_items[i].setVisibility(View.VISIBLE);
				two_items[i].setText(types.get(1).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(1).getBooks().get(i).getCode());
				if(bspf != null){
					two_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(1).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = two_items[i];
						two_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						two_items[i].setTag("learning");
						requestFocusView(two_items[i]);						
					}
				}else{
					if (isNew ) {
						requestFocusView(one_items[0]);
					}
				}
			}
			for (int i = 0; i < index3; i++) {
				thr_items[i].setVisibility(View.VISIBLE);
				thr_items[i].setText(types.get(2).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(2).getBooks().get(i).getCode());
				if(bspf != null){
					thr_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(2).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = thr_items[i];
						thr_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						thr_items[i].setTag("learning");
						requestFocusView(thr_items[i]);
					}
				}else{
					if (isNew ) {
						requestFocusView(one_items[0]);
					}
				}
			}
		} else if (types.size() == 4) {
			int index = types.get(0).getBooks().size();
			int index2 = types.get(1).getBooks().size();
			int index3 = types.get(2).getBooks().size();
			int index4 = types.get(3).getBooks().size();

			for (int i = 0; i < index; i++) {
				one_items[i].setVisibility(View.VISIBLE);
				one_items[i].setText(types.get(0).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(0).getBooks().get(i).getCode());
				if(bspf != null){
					one_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(0).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = one_items[i];
						one_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						one_items[i].setTag("learning");
						requestFocusView(one_items[i]);						
					}
				}else{
					if (isNew) {
						requestFocusView(one_items[0]);
					}
				}
			}
			for (int i = 0; i < index2; i++) {
				two_items[i].setVisibility(View.VISIBLE);
				two_items[i].setText(types.get(1).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(1).getBooks().get(i).getCode());
				if(bspf != null){
					two_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(1).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = two_items[i];
						two_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						two_items[i].setTag("learning");
						requestFocusView(two_items[i]);						
					}
				}else{
					if (isNew) {
						requestFocusView(one_items[0]);
					}
				}
			}
			for (int i = 0; i < index3; i++) {
				thr_items[i].setVisibility(View.VISIBLE);
				thr_items[i].setText(types.get(2).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(2).getBooks().get(i).getCode());
				if(bspf != null){
					thr_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(2).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = thr_items[i];
						thr_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						thr_items[i].setTag("learning");
						requestFocusView(thr_items[i]);
					}
				}else{
					if (isNew) {
						requestFocusView(one_items[0]);
					}
				}
			}
			for (int i = 0; i < index4; i++) {
				fou_items[i].setVisibility(View.VISIBLE);
				fou_items[i].setText(types.get(3).getBooks().get(i).getName());
				BookStudyProfile bspf = DatabaseManager.getBookStudyProfile(this,CommonData.roleCode,types.get(3).getBooks().get(i).getCode());
				if(bspf != null){
					fou_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_book_done);
					if (CommonData.bookCode != null && types.get(3).getBooks().get(i).getCode().equals(CommonData.bookCode)) {
						focusButton = fou_items[i];
						fou_items[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.sb_booking);
						fou_items[i].setTag("learning");
						requestFocusView(fou_items[i]);						
					}
				}else{
					if (isNew ) {
						requestFocusView(one_items[0]);
					}
				}
			}
		}
	}

	/**
	 * @Title: initEndDate
	 * @Description:日期图片选择学习完成天数
	 * @return void
	 */
	private void initEndDate() {

		// Builds the end date as year-month-day with no zero padding, the same form as
		// CommonData.start. DateUtils.methodDays and parseDate read this form.
		CommonData.end = nian + "-" + yue + "-" + ri;

		days = DateUtils.methodDays(CommonData.start, CommonData.end);

		// A finish date not after the start shows the zero-days message and leaves nums and
		// intnums at their previous values.
		if (days <= 0) {
			study_option.setText(getResources().getString(R.string.kword_zero));
		} else {
			// Minutes per day come from the focused book's word count and the remaining days. For
			// example, nums 3.7 truncates to 3 and is raised to 5, while 12.9 becomes 12.
			nums = StudyUtils.getStudyDays(Integer.valueOf(CommonData.bookNums), days);
			intnums = (int)nums;
			if(intnums <= 5){
				intnums = 5;
			}
			study_option.setText("距离目标完成时间" + days + "天,每天学习"
					 + intnums + "分钟，可完成！");
		}
	}

	/**
	 * @Title: initDate
	 * @Description: 初始化日期控件
	 * @return void
	 */
	private void initDate() {
		year = (Button) findViewById(R.id.year);
		year.setOnFocusChangeListener(new focus());
		month = (Button) findViewById(R.id.month);
		month.setOnFocusChangeListener(new focus());
		day = (Button) findViewById(R.id.day);
		day.setOnFocusChangeListener(new focus());
		add = (Button) findViewById(R.id.yearadd);
		add.setOnClickListener(this);
		add.setOnFocusChangeListener(new focus());
		reduce = (Button) findViewById(R.id.yearreduce);
		reduce.setOnClickListener(this);
		reduce.setOnFocusChangeListener(new focus());
		add1 = (Button) findViewById(R.id.monthadd);
		add1.setOnClickListener(this);
		add1.setOnFocusChangeListener(new focus());
		reduce1 = (Button) findViewById(R.id.monthreduce);
		reduce1.setOnClickListener(this);
		reduce1.setOnFocusChangeListener(new focus());
		add2 = (Button) findViewById(R.id.dayadd);
		add2.setOnClickListener(this);
		add2.setOnFocusChangeListener(new focus());
		reduce2 = (Button) findViewById(R.id.dayreduce);
		reduce2.setOnClickListener(this);
		reduce2.setOnFocusChangeListener(new focus());

		// The picker starts on today. The *now copies are the floors that yearReduce, monthReduce
		// and dayReduce keep the chosen date above.
		Calendar c = Calendar.getInstance();

		nian = c.get(Calendar.YEAR);
		niannow = c.get(Calendar.YEAR);
		yue = c.get(Calendar.MONTH) + 1;
		yuenow = c.get(Calendar.MONTH) + 1;
		ri = c.get(Calendar.DATE);
		rinow = c.get(Calendar.DATE);

		year.setText(new StringBuilder(String.valueOf(nian)).toString());
		month.setText(new StringBuilder(String.valueOf(yue)).toString());
		day.setText(new StringBuilder(String.valueOf(ri)).toString());

	}

	private void initViews() {

		parent = (LinearLayout) findViewById(R.id.study_plan);
		sp_vf = (ViewFlipper) findViewById(R.id.sp_flipper);

		sp_recommond_tv = (TextView) findViewById(R.id.sp_recommond_tv);
		sp_div_tv = (TextView) findViewById(R.id.sp_div_tv);
		test = (Button) findViewById(R.id.test_bt);
		test.setOnClickListener(this);
		pb = (LinearLayout) findViewById(R.id.sp_progress);
		pl_recommend_layout = (LinearLayout) findViewById(R.id.pl_recommend_layout);
		pl_div_layout = (LinearLayout) findViewById(R.id.pl_div_layout);
		pl_div_bt = (Button) findViewById(R.id.pl_div_bt);
		pl_div_bt.setOnFocusChangeListener(new focus());
		pl_div_bt.setOnClickListener(this);
		pl_recommend_bt = (Button) findViewById(R.id.pl_recommend_bt);
		pl_recommend_bt.setOnFocusChangeListener(new focus());
		pl_recommend_bt.setOnClickListener(this);

		rd_start = (Button) findViewById(R.id.rd_start_bt);
		// This initial focus is overridden by the later requestFocusView call in onCreate.
		rd_start.requestFocus();
		rd_start.setOnClickListener(this);
		rd_start.setOnFocusChangeListener(new focus());

		time_sure = (Button) findViewById(R.id.time_sure);
		time_sure.setOnClickListener(this);

		div_start = (Button) findViewById(R.id.div_start_bt);
		div_start.setOnClickListener(this);
		div_start.setOnFocusChangeListener(new focus());

		rd_day = (TextView) findViewById(R.id.recommend_days);
		rd_perminute = (TextView) findViewById(R.id.recommend_perminute);
		recommend_finishdate = (TextView) findViewById(R.id.recommend_finishdate);

		study_option = (TextView) findViewById(R.id.study_option);
		bookName_tv = (TextView) findViewById(R.id.sp_study_name);
		recommend_name = (TextView) findViewById(R.id.sp_recommend_name);
		// Shows the target book on both plan pages when a book was already chosen on entry.
		if (CommonData.bookName != null) {
			bookName_tv.setText("学习目标： " + CommonData.bookName);
			recommend_name.setText("学习目标： " + CommonData.bookName);
		}

		time_help = (TextView) findViewById(R.id.study_option_tishi);

		initDate();

		// 如果已经添加过学习计划
		StudyPlan plan = DatabaseManager.getStudyPlanDao(getBaseContext())
				.query_plan(CommonData.roleCode, CommonData.bookCode);

		// With an existing plan, its finish time is formatted and split on "-" into year, month
		// and day, which assumes DateUtils.formatDate returns year-month-day. In both branches
		// CommonData.start becomes today, so days are always counted from today.
		if (plan != null && !plan.equals("")) {//添加过学习计划
			DateUtils.formatDate(plan.getCreateTime());
			String date = DateUtils.formatDate(plan.getFinishedTime());
			Log.i("date",date);
			String[] strs = date.split("-");
			oyear = Integer.valueOf(strs[0]);
			omonth = Integer.valueOf(strs[1]);
			oday = Integer.valueOf(strs[2]);

			cd = Calendar.getInstance(Locale.CHINA);

			int cyear = cd.get(Calendar.YEAR);
			int cmonth = cd.get(Calendar.MONTH) + 1;
			int cday = cd.get(Calendar.DATE);

			CommonData.start = cyear + "-" + cmonth + "-" + cday;
			
		} else {//新添加一个学习计划
			cd = Calendar.getInstance(Locale.CHINA);
			oyear = cd.get(Calendar.YEAR);
			omonth = cd.get(Calendar.MONTH) + 1;
			oday = cd.get(Calendar.DATE);
			CommonData.start = oyear + "-" + omonth + "-" + oday;
			Log.i("newdate",CommonData.start);		
		}

		book_types[0] = (Button) findViewById(R.id.types0);
		book_types[1] = (Button) findViewById(R.id.types1);
		book_types[2] = (Button) findViewById(R.id.types2);
		book_types[3] = (Button) findViewById(R.id.types3);

		one_items[0] = (Button) findViewById(R.id.item0);
		one_items[1] = (Button) findViewById(R.id.item1);
		one_items[2] = (Button) findViewById(R.id.item2);
		one_items[3] = (Button) findViewById(R.id.item3);
		one_items[4] = (Button) findViewById(R.id.item4);
		one_items[5] = (Button) findViewById(R.id.item5);
		one_items[6] = (Button) findViewById(R.id.item6);
		one_items[7] = (Button) findViewById(R.id.item7);
		one_items[8] = (Button) findViewById(R.id.item8);
		one_items[9] = (Button) findViewById(R.id.item9);
		one_items[10] = (Button) findViewById(R.id.item10);
		one_items[11] = (Button) findViewById(R.id.item11);
		one_items[12] = (Button) findViewById(R.id.item12);
		one_items[13] = (Button) findViewById(R.id.item13);
		one_items[14] = (Button) findViewById(R.id.item14);

		two_items[0] = (Button) findViewById(R.id.item15);
		two_items[1] = (Button) findViewById(R.id.item16);
		two_items[2] = (Button) findViewById(R.id.item17);
		two_items[3] = (Button) findViewById(R.id.item18);
		two_items[4] = (Button) findViewById(R.id.item19);
		two_items[5] = (Button) findViewById(R.id.item20);
		two_items[6] = (Button) findViewById(R.id.item21);
		two_items[7] = (Button) findViewById(R.id.item22);
		two_items[8] = (Button) findViewById(R.id.item23);
		two_items[9] = (Button) findViewById(R.id.item24);
		two_items[10] = (Button) findViewById(R.id.item25);
		two_items[11] = (Button) findViewById(R.id.item26);
		two_items[12] = (Button) findViewById(R.id.item27);
		two_items[13] = (Button) findViewById(R.id.item28);
		two_items[14] = (Button) findViewById(R.id.item29);

		thr_items[0] = (Button) findViewById(R.id.item30);
		thr_items[1] = (Button) findViewById(R.id.item31);
		thr_items[2] = (Button) findViewById(R.id.item32);
		thr_items[3] = (Button) findViewById(R.id.item33);
		thr_items[4] = (Button) findViewById(R.id.item34);
		thr_items[5] = (Button) findViewById(R.id.item35);
		thr_items[6] = (Button) findViewById(R.id.item36);
		thr_items[7] = (Button) findViewById(R.id.item37);
		thr_items[8] = (Button) findViewById(R.id.item38);
		thr_items[9] = (Button) findViewById(R.id.item39);
		thr_items[10] = (Button) findViewById(R.id.item40);
		thr_items[11] = (Button) findViewById(R.id.item41);
		thr_items[12] = (Button) findViewById(R.id.item42);
		thr_items[13] = (Button) findViewById(R.id.item43);
		thr_items[14] = (Button) findViewById(R.id.item44);

		fou_items[0] = (Button) findViewById(R.id.item45);
		fou_items[1] = (Button) findViewById(R.id.item46);
		fou_items[2] = (Button) findViewById(R.id.item47);
		fou_items[3] = (Button) findViewById(R.id.item48);
		fou_items[4] = (Button) findViewById(R.id.item49);
		fou_items[5] = (Button) findViewById(R.id.item50);
		fou_items[6] = (Button) findViewById(R.id.item51);
		fou_items[7] = (Button) findViewById(R.id.item52);
		fou_items[8] = (Button) findViewById(R.id.item53);
		fou_items[9] = (Button) findViewById(R.id.item54);
		fou_items[10] = (Button) findViewById(R.id.item55);
		fou_items[11] = (Button) findViewById(R.id.item56);
		fou_items[12] = (Button) findViewById(R.id.item57);
		fou_items[13] = (Button) findViewById(R.id.item58);
		fou_items[14] = (Button) findViewById(R.id.item59);

		// Each slot gets listeners that carry its category and slot position, so a handler can
		// find its book in types without searching.
		for (int i = 0; i < 15; i++) {
			one_items[i].setOnClickListener(new OtherClick(0, i));
			one_items[i].setOnFocusChangeListener(new OtherFocus(0, i));

			two_items[i].setOnClickListener(new OtherClick(1, i));
			two_items[i].setOnFocusChangeListener(new OtherFocus(1, i));

			thr_items[i].setOnClickListener(new OtherClick(2, i));
			thr_items[i].setOnFocusChangeListener(new OtherFocus(2, i));

			fou_items[i].setOnClickListener(new OtherClick(3, i));
			fou_items[i].setOnFocusChangeListener(new OtherFocus(3, i));
		}
		// Created on the UI thread during onCreate, so handleMessage runs there and may touch
		// views. arg1 0 is the "books loaded" signal from the worker thread. The parent check
		// skips the update when onDestroy has already cleared the views.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// parent is gone once the screen has been destroyed.
				if (msg.arg1 == 0 && parent != null) {
					initDatas();
					if(pd != null){
						pd.dismiss();
					}
				}

			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pl_recommend_bt: // 选择推荐word书的页面
			recommend_name.setText("学习目标：  " + bookName);
			Log.e("类别名字", CommonData.CategoryName+"");
			Log.e("数量", Integer.valueOf(CommonData.bookNums).intValue()+"");
			// Gets the recommended minutes and days for the focused book's category and word
			// count. Both values come from CommonData, which OtherFocus fills.
			data = StudyUtils.getRecommendData(CommonData.CategoryName,
					Integer.valueOf(CommonData.bookNums).intValue());

			Date d = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			sf.format(d);

			Calendar cd = Calendar.getInstance();

			// The finish date is now plus data[1] days. If data[1] is 30, it is thirty days from
			// now.
			cd.add(Calendar.DATE, data[1]);

			finishDate = cd.getTime();

			rd_day.setText("需要" + data[1] + "天完成！");
			rd_perminute.setText("每天学习" + data[0] + "分钟");
			recommend_finishdate.setText("完成日期为：    "
					+ DateUtils.formatDate(finishDate));

			viewindex = 2;
			sp_vf.setDisplayedChild(2);

			break;
		// The plus and minus buttons only move focus to the start button. The date values change
		// through the D-pad up/down handling in onKeyDown.
		case R.id.yearadd:
			requestFocusView(div_start);
			break;
		case R.id.yearreduce:
			requestFocusView(div_start);
			break;
		case R.id.monthadd:
			requestFocusView(div_start);

			break;
		case R.id.monthreduce:
			requestFocusView(div_start);
			break;
		case R.id.dayadd:
			requestFocusView(div_start);
			break;
		case R.id.dayreduce:
			requestFocusView(div_start);
			break;
		case R.id.pl_div_bt: // 日期选择页面
			recommend_name.setText("学习目标：  " + bookName);
			// Opens the date page with the year column in focus, so only the year arrows are
			// visible.
			viewindex = 3;
			sp_vf.setDisplayedChild(3);
			requestFocusView(year);
			setViewsVisable(add1, reduce1, add2, reduce2, add, reduce);
			break;
		case R.id.time_sure: // 点击完成时间部分确定按钮，开始学习
			// The time-page confirm button hands the flipper and start button to a popup in
			// PopupWindowUtils.
			PopupWindowUtils.TimePopWindow(this, v, sp_vf, div_start);
			break;
		case R.id.rd_start_bt:

			StudyPlan plan = DatabaseManager.getStudyPlanDao(getBaseContext())
					.query_plan(CommonData.roleCode, CommonData.bookCode);

			// An existing plan of type 1 (date plan) is switched to type 0 (recommended) and
			// updated, with its other fields kept. A new plan is saved with finishDate, data[0]
			// minutes and the current time as its creation time.
			if (plan != null) {// 已有学习计划，若为日期方式则改为推荐方式
				if (plan.getType() == 1) {
					plan.setType(0);
					DatabaseManager.getStudyPlanDao(getBaseContext())
							.update_studyPlan(plan, CommonData.roleCode,
									CommonData.bookCode);
				}
			} else {//新添加的推荐的学习计划
				plan = new StudyPlan(Long.valueOf(1), CommonData.roleCode, 0,
						CommonData.bookCode, finishDate,
						String.valueOf(data[0]), 0, new Date());

				DatabaseManager.getStudyPlanDao(this).save_studyPlan(plan);
			}
			// Remembers the chosen book per role, and the difficulty per role plus category, for
			// later screens.
			CommonUtils.addToSharedPreferences(StudyPlanActivity.this,
					CommonUtils.PERBOOKCODE + CommonData.roleCode, CommonData.bookCode);
			CommonUtils.addToSharedPreferences(StudyPlanActivity.this,
					CommonData.roleCode + CommonData.bookCategory,
					CommonData.difficult + "");

			// Removes the date page from the flipper before leaving the screen.
			sp_vf.removeViewAt(3);
			Intent it = new Intent(this, StudyActivity.class);
			startActivity(it);
			finish();

			break;
		case R.id.div_start_bt:// 日期图片部分开始学习按钮
			// Under 45 days the confirmation popup takes over, and it does the save itself. days
			// is 0 until a date is changed, so pressing start straight away opens the popup, and
			// its confirm then shows the zero-days toast.
			if (days < 45) {
				DivPopWindow(this, div_start);
			} else {
				if (CommonData.end == null || CommonData.end.equals("")) {
					Toast.makeText(this, "请选择完成时间", 2000).show();
				} else {

					// Builds a date plan (type 1) from the chosen end date, the computed intnums
					// minutes and the start date parsed from CommonData.
					StudyPlan plant = new StudyPlan(Long.valueOf(1),
							CommonData.roleCode, 1, CommonData.bookCode,
							DateUtils.parseDate(CommonData.end),
							String.valueOf(intnums), 0,
							DateUtils.parseDate(CommonData.start));

					StudyPlan wllplan = DatabaseManager.getStudyPlanDao(this)
							.query_plan(CommonData.roleCode,
									CommonData.bookCode);

					// An existing plan is overwritten by the new one but keeps its original
					// creation time. Both branches end with type 1, and only a role and book with
					// no plan get a new row.
					if (wllplan != null) {
						if (wllplan.getType() == 0) {
							plant.setType(1);

							plant.setCreateTime(wllplan.getCreateTime());

							DatabaseManager.getStudyPlanDao(this)
									.update_studyPlan(plant,
											CommonData.roleCode,
											CommonData.bookCode);
						} else {
							plant.setCreateTime(wllplan.getCreateTime());
							DatabaseManager.getStudyPlanDao(this)
									.update_studyPlan(plant,
											CommonData.roleCode,
											CommonData.bookCode);
						}
					} else {
						DatabaseManager.getStudyPlanDao(this).save_studyPlan(
								plant);
					}
					CommonUtils.addToSharedPreferences(StudyPlanActivity.this,
							CommonUtils.PERBOOKCODE + CommonData.roleCode,
							CommonData.bookCode);
					CommonUtils.addToSharedPreferences(StudyPlanActivity.this,
							CommonData.roleCode + CommonData.bookCategory,
							CommonData.difficult + "");
					Intent divit = new Intent(this, StudyActivity.class);
					startActivity(divit);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("studyplanactivity","被销毁");
		// Drops view and data references when the screen is destroyed. The handler checks parent,
		// so a load that finishes after this point is ignored.
		types = null;
		parent.removeAllViews();
		parent = null;
		one_items = null;
		two_items = null;
		thr_items = null;
		fou_items = null;
		pl_recommend_layout = null;
		pl_div_layout = null;
		pb = null;
		book_types = null;
		items = null;
		sp_vf.removeAllViews();
		sp_vf = null;
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		year = null;
		month = null;
		day = null;
		add = null;
		add1 = null;
		add2 = null;
		reduce = null;
		reduce1 = null;
		reduce2 = null;
		bookName_tv = null;
		recommend_name =null;
		dateshow = null;
		study_option = null;
		time_help = null;
		rd_day = null;
		rd_perminute =null;
		pl_recommend_bt = null;
		pl_div_bt = null;
		rd_start = null;
		time_sure = null;
		div_start = null;
		sp_recommond_tv = null;
		sp_div_tv = null;
		cd = null;
		end = null;
		start = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// From the default entry, back on pages 2 and 3 returns to page 1, back on page 1
			// returns to the grid, and back on the grid opens UserActivity.
			if (backTag == 0) // 从user主页面过来
			{
				if (viewindex == 3) {
					sp_vf.setDisplayedChild(1);
					viewindex = 1;
				} else if (viewindex == 2) {
					sp_vf.setDisplayedChild(1);
					viewindex = 1;
				} else if (viewindex == 0) {
					viewindex = 0;
					Intent it = new Intent(getBaseContext(),UserActivity.class);
					startActivity(it);
					finish();
				} else if (viewindex == 1) {
					viewindex = 0;
					sp_vf.setDisplayedChild(0);
				}
				return true;
			} else if (backTag == 1) // 从home主页面过来时间部分
			{
				// From the "time" entry, back on page 1 clears the chosen book and returns to
				// HomeActivity with the role code. Back on the grid is consumed without changing
				// anything.
				if (viewindex == 1) {
					CommonData.bookCode = "";
					Intent it = new Intent(getBaseContext(), HomeActivity.class);
					it.putExtra("home", CommonData.roleCode);
			        startActivity(it);
			        finish();
				} else if (viewindex == 2) {
					sp_vf.setDisplayedChild(1);
					viewindex = 1;
				} else if (viewindex == 3) {
					sp_vf.setDisplayedChild(1);
					viewindex = 1;
				}

				return true;
			} else if (backTag == 2) {// 从home主页面过来单词页面
				if (viewindex == 3) {
					sp_vf.setDisplayedChild(1);
					viewindex = 1;
				} else if (viewindex == 2) {
					sp_vf.setDisplayedChild(1);
					viewindex = 1;
				} else if (viewindex == 0) {
					viewindex = 0;
                    CommonUtils.addToSharedPreferences(getBaseContext(),
                            CommonUtils.PERBOOKCODE +CommonData.roleCode, focusCode);
                    CommonData.bookCode="";
                    Intent it = new Intent(getBaseContext(),HomeActivity.class);
                    it.putExtra("home", CommonData.roleCode);
                    startActivity(it);
                    finish();
                } else if (viewindex == 1) {
					viewindex = 0;
					sp_vf.setDisplayedChild(0);
					// Back from page 1 to the grid returns focus to the book marked as being
					// learned.
					requestFocusView(focusButton);
				}

				return true;
			}

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// Down on the date page lowers the focused column and shows focus on its minus button.
			// On pages 1 and 2 the key is consumed so focus stays put.
			if (viewindex == 3) {
				if (focus_index == 0) {
					yearReduce();
					requestFocusView(reduce);

				} else if (focus_index == 1) {
					monthReduce();
					requestFocusView(reduce1);

				} else if (focus_index == 2) {
					dayReduce();
					requestFocusView(reduce2);
				}
				return true;
			} else if (viewindex == 1) {
				return true;
			} else if (viewindex == 2) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Up on the date page raises the focused column and shows focus on its plus button.
			if (viewindex == 3) {
				if (focus_index == 0) {
					yearAdd();
					requestFocusView(add);

				} else if (focus_index == 1) {

					monthAdd();
					requestFocusView(add1);
				} else if (focus_index == 2) {

					dayAdd();
					requestFocusView(add2);
				}
				return true;
			} else if (viewindex == 1) {
				return true;
			} else if (viewindex == 2) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (divTag != 0) {
				return super.onKeyDown(keyCode, event);
			}
			// Left moves one column back and shows only that column's arrow pair. From the start
			// button (index 3) it goes back to the day column, and on the year column it stays
			// there.
			if (viewindex == 3) {
				if (focus_index == 2) {
					requestFocusView(month);
					setViewsVisable(add, reduce, add2, reduce2, add1, reduce1);
					year.setBackgroundResource(R.drawable.yearbgn);
					day.setBackgroundResource(R.drawable.monthbgn);
					focus_index = 1;
					return true;
				} else if (focus_index == 1) {
					requestFocusView(year);
					setViewsVisable(add1, reduce1, add2, reduce2, add, reduce);
					month.setBackgroundResource(R.drawable.monthbgn);
					day.setBackgroundResource(R.drawable.monthbgn);
					focus_index = 0;
					return true;
				} else if (focus_index == 0) {
					requestFocusView(year);
					setViewsVisable(add1, reduce1, add2, reduce2, add, reduce);
					month.setBackgroundResource(R.drawable.monthbgn);
					day.setBackgroundResource(R.drawable.monthbgn);
					return true;
				} else if (focus_index == 3) {
					requestFocusView(day);
					setViewsVisable(add1, reduce1, add, reduce, add2, reduce2);
					year.setBackgroundResource(R.drawable.yearbgn);
					month.setBackgroundResource(R.drawable.monthbgn);
					focus_index = 2;
					return true;
				}
			}

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right moves one column forward. After the day column, focus moves to the start
			// button and focus_index becomes 3.
			if (viewindex == 3) {
				if (focus_index == 0) {// year
					requestFocusView(month);
					setViewsVisable(add, reduce, add2, reduce2, add1, reduce1);
					year.setBackgroundResource(R.drawable.yearbgn);
					day.setBackgroundResource(R.drawable.monthbgn);
					focus_index = 1;
					return true;
				} else if (focus_index == 1) {
					requestFocusView(day);
					setViewsVisable(add1, reduce1, add, reduce, add2, reduce2);
					year.setBackgroundResource(R.drawable.yearbgn);
					month.setBackgroundResource(R.drawable.monthbgn);
					focus_index = 2;
					return true;
				} else if (focus_index == 2) {
					requestFocusView(div_start);
					day.setBackgroundResource(R.drawable.monthbg);
					focus_index = 3;
					return true;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Enter moves focus to the date-page start button on any page and consumes the key.
			requestFocusView(div_start);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Background loader. It must be started after initViews, because it posts to the handler
	 * created there.
	 */
	class thread extends Thread {
		@Override
		public void run() {
			initNetDatas();
			Message message = new Message();
			message.arg1 = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * Click on a book slot: flag is the category position, index the slot position.
	 */
	class OtherClick implements OnClickListener {

		private int flag;
		private int index;

		public OtherClick(int flag, int index) {
			this.flag = flag;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			closePop();
			// Stores the clicked book's name, code, category and difficulty in CommonData, saves
			// the book and category name to preferences, then opens the book popup. The popup gets
			// the bookTag left by the last focus change.
			bookName = types.get(flag).getBooks().get(index).getName();
			CommonData.difficult = types.get(flag).getLevel();// 外面存储的难度
			CommonData.bookCode = types.get(flag).getBooks().get(index)
					.getCode();
			CommonUtils.addToSharedPreferences(getBaseContext(),
					CommonUtils.PERBOOKCODE + CommonData.roleCode, CommonData.bookCode);
			CommonData.bookCategory = types.get(flag).getCode();
			CommonData.CategoryName = types.get(flag).getName();
			CommonUtils.addToSharedPreferences(getBaseContext(),
					CommonData.roleCode + "Category", CommonData.CategoryName);
			
			PopupWindowUtils.BookPopWindow(StudyPlanActivity.this, v,
					sp_vf, bookName, bookName_tv, recommend_name,bookTag);
		}

	}

	/**
	 * Focus on a book slot: focus is the category position, and the inner focus_index is the slot
	 * position.
	 */
	class OtherFocus implements OnFocusChangeListener {
		private int focus;
		/**
		 * Hides the activity's focus_index field, so inside this class the name means the slot
		 * position, not the date column.
		 */
		private int focus_index;

		public OtherFocus(int focus, int m) {
			this.focus = focus;
			this.focus_index = m;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				// 记录焦点所在的书
				CommonData.bookCode = types.get(focus).getBooks()
						.get(focus_index).getCode();
				// The word count is kept as a String. Recommend, initEndDate and the percent below
				// parse it back with Integer.valueOf.
				CommonData.bookNums = types.get(focus).getBooks().get(focus_index).getWordNum() + "";
				bspf = DatabaseManager.getBookStudyProfile(StudyPlanActivity.this,
						CommonData.roleCode, CommonData.bookCode);
				String studyType = "";
				String percent = "0%";
				if (bspf != null) {
				 // Progress is mastered words against the book's word count. Only the exact text
				 // "100%" counts as finished.
				 percent = MathUtils.myPercent(bspf.getMasterNum(),Integer.valueOf(CommonData.bookNums).intValue());
					if (percent.equals("100%")) {
						studyType = "已学完";
						bookTag = 3;
					} else {
						if(v.getTag() != null && v.getTag().equals("learning")){
							studyType = "正在学";
						}else{
							studyType = "已学过";
						}
						bookTag = 2;
					}
				} else {
					studyType = "未学习";
					bookTag = 1;
				}
				((Button) v).setTextColor(0xFF2E1503);
				v.setBackgroundResource(R.drawable.sb_focus_bg);

				// Highlights the tab of the focused book's category and dims the other three.
				if (focus == 0) {
					changeTypesStyle(book_types[0],book_types[1],book_types[2],book_types[3]);
				} else if (focus == 1) {
					changeTypesStyle(book_types[1],book_types[0],book_types[2],book_types[3]);
				} else if (focus == 2) {
					changeTypesStyle(book_types[2],book_types[1],book_types[0],book_types[3]);
				} else if (focus == 3) {
					changeTypesStyle(book_types[3],book_types[1],book_types[2],book_types[0]);
				}

				// Closes the previous tip so the new one is the only one showing.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				BookItemPopWindow(getBaseContext(), v, CommonData.bookNums,studyType, percent);
			} else {
				((Button) v).setTextColor(0xFFFFE6B1);
				v.setBackgroundResource(R.drawable.sb_trans_bg);
			}

		}
	}

	/**
	 * Focus listener shared by the tabs, plan-mode buttons, date fields, arrow buttons and start
	 * buttons. It swaps their styles by view id. For types0, gaining focus only closes the tip.
	 */
	class focus implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.types0:
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					break;
				case R.id.types1:
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					((Button) v).setTextColor(0xFF371502);
					v.setBackgroundResource(R.drawable.sb_sort1);
					break;
				case R.id.types2:
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					((Button) v).setTextColor(0xFF371502);
					v.setBackgroundResource(R.drawable.sb_sort1);
					break;
				case R.id.types3:
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					((Button) v).setTextColor(0xFF371502);
					v.setBackgroundResource(R.drawable.sb_sort1);
					break;
				case R.id.rd_start_bt:
					rd_start.setBackgroundResource(R.drawable.enter_btn_a);
					break;
				case R.id.pl_recommend_bt:
					sp_recommond_tv.setTextColor(0xFFFFBC1C);
					v.setBackgroundResource(R.drawable.plan_time);
					pl_recommend_layout
							.setBackgroundResource(R.drawable.plan_focus_bg);
					break;
				case R.id.pl_div_bt:
					v.setBackgroundResource(R.drawable.plan_calender);
					sp_div_tv.setTextColor(0xFFFFBC1C);
					pl_div_layout.setBackgroundResource(R.drawable.plan_focus_bg);
					break;
				// When an arrow button gains focus, its own column is highlighted and the other
				// two are dimmed, so the highlight follows the column being edited.
				case R.id.yearadd:
					v.setBackgroundResource(R.drawable.upp);
                    year.setBackgroundResource(R.drawable.yearbg);
                    month.setBackgroundResource(R.drawable.monthbgn);
                    day.setBackgroundResource(R.drawable.monthbgn);
                    break;
				case R.id.yearreduce:
					v.setBackgroundResource(R.drawable.downp);
                    year.setBackgroundResource(R.drawable.yearbg);
                    month.setBackgroundResource(R.drawable.monthbgn);
                    day.setBackgroundResource(R.drawable.monthbgn);
                    break;
				case R.id.monthadd:
					v.setBackgroundResource(R.drawable.dayupp);
                    year.setBackgroundResource(R.drawable.yearbgn);
                    month.setBackgroundResource(R.drawable.monthbg);
                    day.setBackgroundResource(R.drawable.monthbgn);
                    break;
				case R.id.monthreduce:
					v.setBackgroundResource(R.drawable.daydownp);
                    year.setBackgroundResource(R.drawable.yearbgn);
                    month.setBackgroundResource(R.drawable.monthbg);
                    day.setBackgroundResource(R.drawable.monthbgn);
                    break;
				case R.id.dayadd:
					v.setBackgroundResource(R.drawable.dayupp);
					year.setBackgroundResource(R.drawable.yearbgn);
					month.setBackgroundResource(R.drawable.monthbgn);
					day.setBackgroundResource(R.drawable.monthbg);
					break;
				case R.id.dayreduce:
					v.setBackgroundResource(R.drawable.daydownp);
                    year.setBackgroundResource(R.drawable.yearbgn);
                    month.setBackgroundResource(R.drawable.monthbgn);
                    day.setBackgroundResource(R.drawable.monthbg);
                    break;
				case R.id.year:
					v.setBackgroundResource(R.drawable.yearbg);
					break;
				case R.id.month:
					v.setBackgroundResource(R.drawable.monthbg);
					break;
				case R.id.day:
                    v.setBackgroundResource(R.drawable.monthbg);
                    break;
				case R.id.div_start_bt:
					div_start.setBackgroundResource(R.drawable.enter_btn_a);
                    break;
				default:
					break;
				}
			} else {
				switch (v.getId()) { // 失去焦点时恢复样式
				case R.id.types0:
					((Button) v).setTextColor(0xFFE9B07D);
					v.setBackgroundResource(R.drawable.sb_sort2);
					break;
				case R.id.types1:
					((Button) v).setTextColor(0xFFE9B07D);
					v.setBackgroundResource(R.drawable.sb_sort2);
					break;
				case R.id.types2:
					((Button) v).setTextColor(0xFFE9B07D);
					v.setBackgroundResource(R.drawable.sb_sort2);
					break;
				case R.id.types3:
					((Button) v).setTextColor(0xFFE9B07D);
					v.setBackgroundResource(R.drawable.sb_sort2);
					break;
				case R.id.pl_recommend_bt:
					sp_recommond_tv.setTextColor(0xFFFECFA3);
					v.setBackgroundResource(R.drawable.plan_time_d);
					pl_recommend_layout
							.setBackgroundResource(R.drawable.plan_default_bg);
					break;
				case R.id.pl_div_bt:
					sp_div_tv.setTextColor(0xFFFECFA3);
					v.setBackgroundResource(R.drawable.plan_calender_d);
					pl_div_layout.setBackgroundResource(R.drawable.plan_default_bg);
					break;
				case R.id.rd_start_bt:
					rd_start.setBackgroundResource(R.drawable.enter_btn);
					break;
				case R.id.year:
					v.setBackgroundResource(R.drawable.yearbgn);
					break;
				case R.id.yearadd:
					v.setBackgroundResource(R.drawable.up);
                    break;
				case R.id.yearreduce:
					v.setBackgroundResource(R.drawable.down);
                    break;
				case R.id.monthadd:
					v.setBackgroundResource(R.drawable.dayup);
					break;
				case R.id.monthreduce:
					v.setBackgroundResource(R.drawable.daydown);
					break;
				case R.id.dayadd:
					v.setBackgroundResource(R.drawable.dayup);
					break;
				case R.id.dayreduce:
					v.setBackgroundResource(R.drawable.daydown);
					break;
				case R.id.day:
					v.setBackgroundResource(R.drawable.monthbgn);
					break;
				case R.id.month:
					v.setBackgroundResource(R.drawable.monthbgn);
					break;
				case R.id.div_start_bt:
					div_start.setBackgroundResource(R.drawable.enter_btn);
					break;
				default:
					break;
				}
			}

		}

	}

	/**
	 * Shows a tip with the word count, status and progress, offset 205 right and 250 up from the
	 * focused book. It is not focusable, so D-pad focus stays in the grid, and a touch on it
	 * closes it.
	 */
	public void BookItemPopWindow(Context context, View parent, String total,
			String isStudy, String pro) {
		context.setTheme(android.R.style.Theme_Dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.book_item_pop, null);

		TextView totalwords = (TextView)contentView.findViewById(R.id.item_totalwords);
		totalwords.setText("共 " + total + " 个单词");
		TextView status = (TextView) contentView.findViewById(R.id.item_status);
		TextView progress = (TextView)contentView.findViewById(R.id.item_progress);

		status.setText("状态：" + isStudy);
		progress.setText("进度： " + pro);

		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sb_tips));
		popupWindow.showAsDropDown(parent, 205, -250);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);

		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				return true;
			}
		});
	}

	/**
	 * @Title: DivPopWindow
	 * @Description: 开始学习时间图片部分PopWindow
	 * @param context
	 * @param parent
	 * @return void
	 */
	public void DivPopWindow(final Context context, View parent) {
		context.setTheme(android.R.style.Theme_Dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.div_pop, null);
		final PopupWindow popupWindow2 = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		TextView tishi = (TextView) contentView.findViewById(R.id.div_error);
		tishi.setVisibility(View.VISIBLE);
		tishi.setText(getResources().getString(R.string.kword_haos));
		popupWindow2.showAtLocation(parent, Gravity.CENTER, 0, 0);

		Button bt_sure = (Button) contentView.findViewById(R.id.div_pop_sure);
		Button bt_cancel = (Button) contentView
				.findViewById(R.id.div_pop_cancel);

		bt_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow2.dismiss();
				// Zero or negative days also covers the case where no date was ever changed,
				// because days starts at 0.
				if (days <= 0) {
					Toast.makeText(StudyPlanActivity.this, "天数不能为0", 2000)
							.show();
				} else {
					// Same date-plan save as the div_start branch: overwrite an existing plan
					// keeping its creation time, otherwise insert a new row.
					StudyPlan plant = new StudyPlan(Long.valueOf(1),
							CommonData.roleCode, 1, CommonData.bookCode,
							DateUtils.parseDate(CommonData.end),
							String.valueOf(intnums), 0,
							DateUtils.parseDate(CommonData.start));

					StudyPlan wllplan = DatabaseManager.getStudyPlanDao(context)
							.query_plan(CommonData.roleCode,
									CommonData.bookCode);

					if (wllplan != null) {
						if (wllplan.getType() == 0) {
							plant.setType(1);

							plant.setCreateTime(wllplan.getCreateTime());

							DatabaseManager.getStudyPlanDao(context)
									.update_studyPlan(plant,
											CommonData.roleCode,
											CommonData.bookCode);
						} else {
							plant.setCreateTime(wllplan.getCreateTime());
							DatabaseManager.getStudyPlanDao(context)
									.update_studyPlan(plant,
											CommonData.roleCode,
											CommonData.bookCode);
						}
					} else {
						DatabaseManager.getStudyPlanDao(context)
								.save_studyPlan(plant);
					}
					CommonUtils.addToSharedPreferences(StudyPlanActivity.this,
							CommonUtils.PERBOOKCODE + CommonData.roleCode,
							CommonData.bookCode);
					CommonUtils.addToSharedPreferences(StudyPlanActivity.this,
							CommonData.roleCode + CommonData.bookCategory,
							CommonData.difficult + "");
					Intent divit = new Intent(StudyPlanActivity.this,StudyActivity.class);
					startActivity(divit);
					finish();
				}
			}
		});

		bt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow2.dismiss();
				divTag = 0;
			}
		});

		bt_sure.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focus);
				} else {
					v.setBackgroundResource(R.drawable.pop_btn_defcult);
				}
			}
		});
		bt_cancel.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.pop_btn_focus);
				} else {
					v.setBackgroundResource(R.drawable.pop_btn_defcult);
				}
			}
		});
	}

	private void closePop() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Makes the button focusable after asking it for focus. The button must not be null.
	 */
	private void requestFocusView(Button bt){
		bt.requestFocus();
		bt.setFocusable(true);
		bt.setFocusableInTouchMode(true);
	}
	
	/**
	 * nian always increases, but the label is updated only while it is at most 2050. The new value
	 * feeds the end date either way.
	 */
	private void yearAdd(){
		nian++;
		if(nian<=2050){
			year.setText(new StringBuilder(String.valueOf(nian))
					.toString());
		}
		initEndDate();
	}
	
	/**
	 * Never goes below the current year. On reaching the current year, a month below today's is
	 * raised to it (3 with current month 6 becomes 6), and a day not above today's is raised to
	 * today's day.
	 */
	private void yearReduce(){
		if(nian > niannow){
			nian--;
			if(nian == niannow){
				if(yue <= yuenow){
					yue = yuenow;
					month.setText(new StringBuilder(String.valueOf(yuenow)).toString());
				}
				if(ri <= rinow){
					ri = rinow;
					day.setText(new StringBuilder(String.valueOf(rinow)).toString());
				}
			}
			year.setText(new StringBuilder(String.valueOf(nian))
					.toString());
		}
		initEndDate();
	}
	
	/**
	 * Stops at 12 with no carry into the next year.
	 */
	private void monthAdd(){
		if (yue == 12) {
			
			month.setText(new StringBuilder(String.valueOf(yue))
					.toString());
		} else {
			yue++;
			month.setText(new StringBuilder(String.valueOf(yue))
					.toString());
		}
		initEndDate();
	}
	
	/**
	 * Stops at 1. In the current year it also stops at the current month, and then shows that
	 * month.
	 */
	private void monthReduce(){
		if(yue <= 1){
			month.setText(new StringBuilder(String.valueOf(yue)).toString());
		}else{
			if(nian > niannow){
				yue--;
				month.setText(new StringBuilder(String.valueOf(yue))
						.toString());
			}else{
				if(yue > yuenow){
					yue--;
					month.setText(new StringBuilder(String.valueOf(yue))
							.toString());
				}else{
					month.setText(new StringBuilder(String.valueOf(yuenow))
							.toString());
				}
			}
		}
		
		initEndDate();
	}
	
	/**
	 * Upper bound follows month length, with February at 29 in Gregorian leap years (divisible by
	 * 4 and not by 100, or divisible by 400). A year divisible by 100 but not by 400 therefore
	 * gets 28 days.
	 */
	private void dayAdd(){
		if (yue == 1 || yue == 3 || yue == 5 || yue == 7 || yue == 8
				|| yue == 10 || yue == 12) {
			if (ri >= 31) {
				day.setText("31");
			} else {
				ri++;
				day.setText(new StringBuilder(String.valueOf(ri))
						.toString());
			}
		} else if (yue == 4 || yue == 6 || yue == 9 || yue == 11) {
			if (ri >= 30) {
				day.setText("30");
			} else {
				ri++;
				day.setText(new StringBuilder(String.valueOf(ri))
						.toString());
			}
		} else if (yue == 2) {// 2月
			if ((nian % 4 == 0 && nian % 100 != 0)
					|| (nian % 400 == 0)) { // 闰年
				if (ri >= 29) {
					day.setText("29"); // 闰年2月的最后一天29号
				} else {
					ri++;
					day.setText(new StringBuilder(String
							.valueOf(ri)).toString());
				}
			} else {
				if (ri >= 28) {
					day.setText("28"); // 平年2月的最后一天28号
				} else {
					ri++;
					day.setText(new StringBuilder(String
							.valueOf(ri)).toString());
				}
			}
		}
		initEndDate();
	}

	
	/**
	 * Stops at 1. In the current year and month it stops at today's day. A later year or a later
	 * month allows any day above 1.
	 */
	private void dayReduce(){
		if(ri == 1){
			day.setText(new StringBuilder(String.valueOf(ri)).toString());
		}else {
			if(nian > niannow){
				ri--;
				day.setText(new StringBuilder(String.valueOf(ri))
						.toString());
			}else{
				if(yue > yuenow){
					ri--;
					day.setText(new StringBuilder(String.valueOf(ri))
							.toString());
				}else{
					if(ri>rinow){
						ri--;
						day.setText(new StringBuilder(String.valueOf(ri))
								.toString());
					}else{
						day.setText(
								new StringBuilder(String
										.valueOf(rinow)).toString());
					}
					
				}
			}
			
		}
		initEndDate();
	}
	
	/**
	 * Hides the first four buttons and shows the last two, so callers pass the arrow pair of the
	 * focused column last.
	 */
	private void setViewsVisable(Button bt1,Button bt2,Button bt3,Button bt4,Button bt5,Button bt6){
		bt1.setVisibility(View.INVISIBLE);
		bt2.setVisibility(View.INVISIBLE);
		bt3.setVisibility(View.INVISIBLE);
		bt4.setVisibility(View.INVISIBLE);
		bt5.setVisibility(View.VISIBLE);
		bt6.setVisibility(View.VISIBLE);
	}
}
