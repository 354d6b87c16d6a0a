package com.cysazo.kword.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.cysazo.kword.data.inf.DetectBooksUpdateResult;
import com.cysazo.kword.data.inf.GetNextWordsResult;
import com.cysazo.kword.data.inf.GetStudyProfileResult;
import com.cysazo.kword.data.inf.SubmitAnswerResult;
import com.cysazo.kword.database.DatabaseManager;
import com.cysazo.kword.entity.AnswerResult;
import com.cysazo.kword.entity.BookStudyProfile;
import com.cysazo.kword.entity.EveryDayStatic;
import com.cysazo.kword.entity.Question;
import com.cysazo.kword.entity.RoleProfile;
import com.cysazo.kword.entity.StudyPlan;
import com.cysazo.kword.entity.Word;
import com.cysazo.kword.entity.WordSeq;
import com.cysazo.kword.service.MainService;
import com.cysazo.kword.utils.CommonUtils;
import com.cysazo.kword.utils.DateUtils;
import com.cysazo.kword.utils.FileUtils;
import com.cysazo.kword.utils.NetUtils;
import com.cysazo.kword.utils.StringUtils;
import com.cysazo.kword.utils.StudyUtils;
import com.cysazo.kword.utils.TtsEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class StudyActivity extends CommonActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Values of the static flag: NO_PRO makes the next worker run check for a book update and load
     * the word bank before fetching a word, and makes netOption show a blocking progress dialog;
     * PRO makes worker runs submit the pending answer instead.
     */
    private static final int NO_PRO = 0;
    private static final int PRO = 1;
    /**
     * Text of the right choice, set by initData and compared by checkAnswer against the button
     * text with its two-character label removed.
     */
    private static String correctAnswer;
    private static int index = 2;
    /**
     * Static, so it outlives one activity instance; initViews sets it back to NO_PRO on every
     * creation so each session reloads the word bank first.
     */
    private static int flag = NO_PRO;
    /**
     * Counts wrong, unknown and timed-out attempts on the current word; it goes into the
     * AnswerResult and is reset to 0 by the worker after submitting.
     */
    private static int errorNum = 0;

    /**
     * Handler arg1 that makes handleMessage call playNoSound again.
     */
    public static final int STATE_PLAYNOSOUND = 5;

    private LinearLayout parent;
    private PopupWindow popupWindow;
    private SoundPool spool;
    private ViewFlipper vf;
    private ProgressBar progressbar_updown;
    private ProgressBar progress;
    /**
     * 1 means the error page has not yet been filled for a timeout on this question; the timeout
     * branch fills it and moves this to 2, wrong and unknown answers set 2 themselves, and
     * error_continue resets it to 1.
     */
    private int idRefersh = 1;
    /**
     * Stays 0 until the low-time blink starts, so that blink runs once per activity instance.
     */
    private int isAnmin;
    private int mp3Id;
    private Animation coin;
    private Animation coin1;
    private Animation coin2;
    private Animation coin3;
    private Animation coin4;
    private TextView newstudy;
    private ImageView iv;
    private LinearLayout last_layout;
    private TextView review;
    private TextView master;
    private TextView masterNum;
    private TextView masterNum_star;
    /**
     * The four choice buttons; their text is always a label such as "A:" followed by the choice
     * text, which onClick strips before checking.
     */
    private Button[] answers = new Button[4];
    private TextView last_word;
    /**
     * Seconds left for the current question; task lowers it once a second and holds it at 0, and
     * it is refilled from setting_min when a question is shown.
     */
    private int recLen = 11;
    /**
     * Seconds allowed per question, read from preferences under CommonUtils.LASTTIME with "11" as
     * default.
     */
    private int setting_min = 11;
    private Timer timer = new Timer();
    private Handler handler;
    /**
     * 0 while a question is waiting for an answer; 1 stops the timeout branch from running again
     * and is set after a timeout, at session end and on Back.
     */
    private int last_index;
    /**
     * Becomes 1 when the first question is shown; until then the tick neither updates small_time
     * nor times out.
     */
    private int begin_time;
    /**
     * Guards the end-of-session fetch: Back starts it only while this is 0, both Back and the
     * time-up message set it to 1, and continue_study resets it.
     */
    private int down;
    /**
     * Minutes still left when Back was pressed; minutesPerDay minus this gives minutes studied,
     * and it stays 0 when the session ends by timeout so the full plan is counted.
     */
    private int processTime;
    private int tryCount = 1;
    private Button move;
    /**
     * Experience earned this session, computed by dealExp, shown on the move button and added to
     * the role in addLevel.
     */
    private int addExp;
    /**
     * Last answer button that had focus; pronunciation playback hands focus back to it when done.
     */
    private Button item_bt;
    /**
     * Kind of mistake shown on the error page: 1 timeout, 2 wrong choice, 3 unknown.
     */
    private int errorType;
    private ImageView errortypeImg;
    private TextView errortypeTv;
    private Button continue_study;
    private TextView study_minutes;
    private TextView kname;
    private TextView level_last;
    private TextView level_name;
    private Button unknown;
    private Button back_home;
    private Button repeat;
    private RoleProfile roleProfile;// 角色
    private StudyPlan studyPlan;// 课程
    private TextView listen_icon;
    private ImageView study_icon;
    private TextView small_time;

    private Button test_bt;
    private LinearLayout ll;

    /**
     * one, two, thr and fou are four orderings of indexes into strs; initData picks one at random
     * to shuffle the choices, and since answers are checked by text the order never changes which
     * choice is right.
     */
    private int one[] = {0, 1, 2, 3};
    private int two[] = {1, 0, 3, 2};
    private int thr[] = {3, 1, 0, 2};
    private int fou[] = {2, 3, 1, 0};
    private BookStudyProfile bspf;
    /**
     * Mastery value of the current word from the first WordSeq of nextWords, shown on progress.
     */
    private int masterGrade;
    /**
     * Daily minutes from the study plan; start value of totalTime and the value it is reset to on
     * continue_study.
     */
    private int minutesPerDay;
    /**
     * Selects the worker's job: 0 fetches the next word (after loading or submitting), 1 fetches
     * and stores the study profile; the worker sets it back to 0 after a successful profile fetch.
     */
    private int netType = 0;
    private Dialog dialog;
    /**
     * First BookStudyProfile returned by the server, written by the worker and read when the
     * handler gets arg1 1.
     */
    private BookStudyProfile studyPro;
    private TextView error_word;
    private TextView word_pro;
    private TextView error_vt;
    private TextView error_means;
    private TextView error_ex;
    private TextView error_trans;
    private SoundPool sp;// 声明一个SoundPool
    private HashMap<Integer, Integer> spMap;
    /**
     * Current word, found in CommonData.words by matching text; used for the error page, the audio
     * path and the AnswerResult.
     */
    private Word word;
    private TextView tv_word;
    private Button relisten;
    private Button continuedo;
    private Button test;
    /**
     * Session minutes left; task2 lowers it every minute and continue_study restores it to
     * minutesPerDay.
     */
    private int totalTime = 20;
    private long perTime = 1 * 60000;
    private ArrayList<Word> words = new ArrayList<Word>();
    private int jump;
    /**
     * Result of StudyUtils.getLevel; addLevel uses [0] as the experience where the level starts,
     * [1] as the level and [2] as the experience where the next level starts.
     */
    private int[] levels = new int[3];
    TtsEngine tts;
    private int hit;
    /**
     * Question picked by the worker; initData shows it on arg1 0 and again after error_continue.
     */
    private Question question;
    /**
     * The four choice texts in the Question's own order, before shuffling.
     */
    private String[] strs = new String[4];
    private ProgressDialog pd;
    /**
     * Limit for worker attempts; the catch block retries while tryCount is below it, so there are
     * at most five attempts per activity since tryCount is never reset.
     */
    private int netCount = 5;
    /**
     * Result of the last correct answer, built in checkAnswer and submitted by the worker run it
     * starts.
     */
    private AnswerResult ar;
    private boolean isCorrect;
    /**
     * mp plays the short effect sounds; qmp plays word pronunciation.
     */
    private MediaPlayer mp = null;
    private MediaPlayer qmp = null;
    private String externalDirectory = null;
    private TextView last_time;
    private TextView error_last_time;

    // 加载新的题目
    GetNextWordsResult nextWords;
    private Message timeMessage;
    private int left_time;
    private thread thread;
    private LinearLayout pb;
    private thread studythread;
    /**
     * 1 after a D-pad left press, 0 after right, timeout or error_continue; while 1, focusing the
     * relisten or repeat button plays the word.
     */
    private int pro_flag;

    private MediaPlayer mpNoSound = null;
    /**
     * True from the moment pronunciation starts until it completes; playNoSound postpones itself
     * by 2 seconds while it is set.
     */
    private boolean isWordPlaying = false;
    /**
     * True between onPause and onResume; makes playNoSound return without rescheduling, which ends
     * the silent loop.
     */
    private boolean isExit = false;
    private TextView net_opt;
    /**
     * mWords, nWords and rWords hold the counts stored at the previous summary; initEndData
     * subtracts them from the server's counts so only this session's gain is shown, and they stay
     * 0 when nothing was stored.
     */
    private int mWords = 0;
    private int nWords = 0;
    private int rWords = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study);
        // initViews creates the Handler, so it must run before the timers below start posting
        // messages to it.
        initViews();
        externalDirectory = Environment.getExternalStorageDirectory().getPath();
        // Clears yesterday's stored counts before any summary of this session can read them.
        checkWordsRecords();
        // Per-second tick starts at once and sends arg1 2 each second.
        timer.schedule(task, 0, 1000);
        // Minute tick first fires 10 seconds in and then every 60 seconds, so a 20-minute plan
        // shows 19 after 10 seconds.
        mtimer.schedule(task2, 10000, 60000);
    }

    /**
     * 判断日期是否是第二天，如果为2天，新学
     * 掌握 复习数字清零
     */
    private void checkWordsRecords() {
        // Keys are bookCode plus roleCode plus a suffix, so each role and book pair keeps its own
        // counts and date.
        String newMaster = CommonUtils.getValueOfSharedPreferences(this, CommonData.bookCode
                + CommonData.roleCode + "NewMaster", "");

        // Nothing to reset until a summary has stored counts; an empty value means no summary ran
        // yet for this pair.
        if (!newMaster.equals("")) {
            String lastDate = CommonUtils.getValueOfSharedPreferences(StudyActivity.this,
                    CommonData.bookCode + CommonData.roleCode + "Date", "");
            if (!lastDate.equals("")) {
                long betweenTime = DateUtils.methodDays(lastDate, DateUtils.formatDate(new Date()));
                // On a positive day difference the three counts are stored as "0", so the next
                // summary subtracts nothing and shows the server counts in full, and the date is
                // moved to today.
                if (betweenTime > 0) {
                    CommonUtils.addToSharedPreferences(this,
                            CommonData.bookCode + CommonData.roleCode + "NewMaster", "0");
                    CommonUtils.addToSharedPreferences(this,
                            CommonData.bookCode + CommonData.roleCode + "NewWords", "0");
                    CommonUtils.addToSharedPreferences(this,
                            CommonData.bookCode + CommonData.roleCode + "ReviewWords", "0");
                    CommonUtils.addToSharedPreferences(this, CommonData.bookCode + CommonData.roleCode
                            + "Date", DateUtils.formatDate(new Date()));// 重记日期
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the next scheduled playNoSound call return early, which ends the silent loop while
        // the screen is not visible.
        isExit = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isExit = false;
        // Restarts the silent loop each time the screen comes back, since onPause ended it.
        playNoSound();
    }

    /**
     * 初始化数据
     *
     * @param question
     */
    private void initData(Question question) {
        // Resets the question page for a new or repeated question; the listening icon is shown
        // again below only for listening questions.
        listen_icon.setVisibility(View.GONE);
        tv_word.setText(question.getQuestion());
        tv_word.setTextSize(80);
        masterNum_star.setVisibility(View.INVISIBLE);
        masterNum.setVisibility(View.INVISIBLE);

        // Shows the mastery of the current word from the last fetch.
        progress.setProgress(masterGrade);

        strs[0] = question.getSelectOne();
        strs[1] = question.getSelectTwo();
        strs[2] = question.getSelectThree();
        strs[3] = question.getSelectFour();

        // Math.random() is below 1, so choice is 0 to 3; with choice 2 the thr order {3,1,0,2}
        // puts strs[3] on A, strs[1] on B, strs[0] on C and strs[2] on D.
        int choice = (int) (Math.random() * 4);
        if (choice == 0) {
            answers[0].setText("A:" + strs[one[0]]);
            answers[1].setText("B:" + strs[one[1]]);
            answers[2].setText("C:" + strs[one[2]]);
            answers[3].setText("D:" + strs[one[3]]);
        } else if (choice == 1) {
            answers[0].setText("A:" + strs[two[0]]);
            answers[1].setText("B:" + strs[two[1]]);
            answers[2].setText("C:" + strs[two[2]]);
            answers[3].setText("D:" + strs[two[3]]);
        } else if (choice == 2) {
            answers[0].setText("A:" + strs[thr[0]]);
            answers[1].setText("B:" + strs[thr[1]]);
            answers[2].setText("C:" + strs[thr[2]]);
            answers[3].setText("D:" + strs[thr[3]]);
        } else if (choice == 3) {
            answers[0].setText("A:" + strs[fou[0]]);
            answers[1].setText("B:" + strs[fou[1]]);
            answers[2].setText("C:" + strs[fou[2]]);
            answers[3].setText("D:" + strs[fou[3]]);
        }
        correctAnswer = question.getCorrectChoice();
        // Type 3 is a listening question: the word's pronunciation file under the external storage
        // book folder is played, and focus returns to item_bt when it ends.
        if (question.getQuestionType() == 3) {
            listen_icon.setVisibility(View.VISIBLE);
            String wordpath = null;
            tv_word.setTextSize(80);
            wordpath = StringUtils.buildMp3Path(externalDirectory, CommonData.bookCode, word.getAmericanMp3());
            playwordMp3(wordpath, item_bt);
        }

    }

    /**
     * 卡词及未知提示
     *
     * @param word
     */
    private void initErrorData(Word word) {
        // Fills the error page: errorType picks the icon and hint, then the word, pronunciation,
        // part of speech, meaning and example are shown.
        if (errorType == 1) {
            errortypeImg.setBackgroundResource(R.drawable.errortype_time);
            errortypeTv.setText(getResources().getString(R.string.errortype_time));
        } else if (errorType == 2) {
            errortypeImg.setBackgroundResource(R.drawable.study_error);
            errortypeTv.setText(getResources().getString(R.string.study_error_help));
        } else if (errorType == 3) {
            errortypeImg.setBackgroundResource(R.drawable.errortype_bulb);
            errortypeTv.setText(getResources().getString(R.string.errortype_unknown));
        }
        error_word.setText(word.getWord());
        word_pro.setText(word.getAmericanProunceStandard());
        error_vt.setText(word.getCharacter());
        error_means.setText(word.getMeaning());
        int start = word.getExample().indexOf(word.getWord());

        if (start < 0) {
            start = 0;
        }
        int end = start + word.getWord().length();

        final SpannableString ss = new SpannableString(word.getExample());

        ss.setSpan(new ForegroundColorSpan(0XFFffb431), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        error_ex.setText(ss);
        error_trans.setText(word.getExampleMeaning());
    }

    private void initViews() {
        // Reads the per-question seconds, the role and the study plan for the current CommonData
        // codes; minutesPerDay is parsed from the plan's text value.
        setting_min = Integer.valueOf(CommonUtils.getValueOfSharedPreferences(getBaseContext(),
                CommonUtils.LASTTIME, "11"));
        roleProfile = DatabaseManager.getRoleProfileDao(getBaseContext()).query_RoleProfile(
                CommonData.roleCode);
        studyPlan = DatabaseManager.getStudyPlanDao(this).query_plan(CommonData.roleCode,
                CommonData.bookCode);
        minutesPerDay = Integer.valueOf(studyPlan.getMinutesPerDay());
        totalTime = minutesPerDay;
        parent = (LinearLayout) findViewById(R.id.study_parent);

        // Resets the shared static so the first worker run below loads the word bank and shows the
        // progress dialog.
        flag = NO_PRO;
        vf = (ViewFlipper) findViewById(R.id.study_flipper);
        ll = (LinearLayout) findViewById(R.id.error_bottom_lay);
        test_bt = (Button) findViewById(R.id.test_back_home);
        test_bt.setOnClickListener(this);

        move = (Button) findViewById(R.id.moveview);

        study_icon = (ImageView) findViewById(R.id.study_icon);
        study_icon.setBackgroundDrawable(CommonData.getRes(this, CommonData.RoleIcon));
        errortypeImg = (ImageView) findViewById(R.id.errortype_bg);
        errortypeTv = (TextView) findViewById(R.id.errortype_tv);

        progressbar_updown = (ProgressBar) findViewById(R.id.progressbar_updown);
        // Experience bar of the role, restored from the max and progress values addLevel last
        // stored under roleCode.
        progressbar_updown.setMax(Integer.valueOf(CommonUtils.getValueOfSharedPreferences(
                getBaseContext(), CommonData.roleCode + "max", "0")));
        progressbar_updown.setProgress(Integer.valueOf(CommonUtils.getValueOfSharedPreferences(
                getBaseContext(), CommonData.roleCode + "progress", "30")));

        progress = (ProgressBar) findViewById(R.id.progressBar1);

        coin = AnimationUtils.loadAnimation(this, R.anim.anim_coin);
        coin1 = AnimationUtils.loadAnimation(this, R.anim.anim_num);
        coin2 = AnimationUtils.loadAnimation(this, R.anim.anim_numthr);
        coin3 = AnimationUtils.loadAnimation(this, R.anim.anim_num);
        coin4 = AnimationUtils.loadAnimation(this, R.anim.anim_numtwo);
        newstudy = (TextView) findViewById(R.id.s_newstudy);
        iv = (ImageView) findViewById(R.id.study_img_right);
        master = (TextView) findViewById(R.id.s_master);
        review = (TextView) findViewById(R.id.s_review);
        masterNum = (TextView) findViewById(R.id.masterNum);
        masterNum_star = (TextView) findViewById(R.id.masterNum_star);
        answers[0] = (Button) findViewById(R.id.answer0);
        answers[1] = (Button) findViewById(R.id.answer1);
        answers[2] = (Button) findViewById(R.id.answer2);
        answers[3] = (Button) findViewById(R.id.answer3);
        study_minutes = (TextView) findViewById(R.id.study_minutes);
        repeat = (Button) findViewById(R.id.repeat_bt);
        repeat.setOnClickListener(this);
        repeat.setOnFocusChangeListener(this);
        unknown = (Button) findViewById(R.id.unknown_bt);
        unknown.setOnClickListener(this);
        unknown.setOnFocusChangeListener(this);
        listen_icon = (TextView) findViewById(R.id.listen_icon);
        last_word = (TextView) findViewById(R.id.last_word);
        last_layout = (LinearLayout) findViewById(R.id.last_layout);
        last_layout.setVisibility(View.INVISIBLE);
        last_time = (TextView) findViewById(R.id.last_time);
        error_last_time = (TextView) findViewById(R.id.error_last_time);
        small_time = (TextView) findViewById(R.id.small_time);
        back_home = (Button) findViewById(R.id.back_home);
        back_home.setOnClickListener(this);
        back_home.setOnFocusChangeListener(this);

        continue_study = (Button) findViewById(R.id.continue_study);
        continue_study.setOnClickListener(this);
        continue_study.setOnFocusChangeListener(this);

        net_opt = (TextView) findViewById(R.id.net_option);

        level_name = (TextView) findViewById(R.id.study_over_leveltitle);
        level_last = (TextView) findViewById(R.id.study_over_levellast);
        kname = (TextView) findViewById(R.id.study_over_kname);
        kname.setText(roleProfile.getTitle());
        level_name.setText("LV" + roleProfile.getLevel());
        // Label showing stored progress over max for the role, as addLevel saved them.
        String max = CommonUtils.getValueOfSharedPreferences(getBaseContext(), CommonData.roleCode
                + "max", "30");
        String progress = CommonUtils.getValueOfSharedPreferences(getBaseContext(),
                CommonData.roleCode + "progress", "0");
        level_last.setText("当前经验   " + progress + "/" + max);

        error_word = (TextView) findViewById(R.id.error_word);
        word_pro = (TextView) findViewById(R.id.word_pro);

        // 设置我们要修改的字体
        Typeface mFace = Typeface.createFromAsset(getAssets(), "font/SEGOEUI.TTF");

        // 设置字体
        word_pro.setTypeface(mFace);

        error_vt = (TextView) findViewById(R.id.error_vt);
        error_means = (TextView) findViewById(R.id.error_means);
        error_ex = (TextView) findViewById(R.id.error_ex);
        error_trans = (TextView) findViewById(R.id.error_trans);

        pb = (LinearLayout) findViewById(R.id.progress_ll);

        tv_word = (TextView) findViewById(R.id.study_word);
        relisten = (Button) findViewById(R.id.error_relisten);
        continuedo = (Button) findViewById(R.id.error_continue);
        // 设置他们的点击事件
        relisten.setOnClickListener(this);
        relisten.setOnFocusChangeListener(this);

        continuedo.setOnClickListener(this);
        continuedo.setOnFocusChangeListener(this);

        // Both minute labels, on the question page and on the error page, start at the plan's
        // minutes.
        last_time.setText("剩余" + totalTime + "分");
        error_last_time.setText("剩余" + totalTime + "分");

        for (int i = 0; i < 4; i++) { // 设置他们的点击事件
            answers[i].setOnClickListener(this);
            answers[i].setOnFocusChangeListener(this);
        }
        // Starts with focus on the first choice so a D-pad user can answer at once.
        answers[0].requestFocus();

        // 处理计时器和网络线程发来的消息
        handler = new Handler() {
            // Runs on the main thread and is the only place the worker and timer threads change
            // the UI; arg1 selects the event.
            public void handleMessage(Message msg) {
                // Worker has a question ready: the per-question countdown restarts, the question
                // is shown, the progress views are closed and timing is enabled.
                if (msg.arg1 == 0) {

                    recLen = setting_min;
                    initData(question);
                    pb.setVisibility(View.GONE);
                    if (pd != null) {
                        pd.dismiss();
                    }
                    begin_time = 1;
                } else if (msg.arg1 == 1) {
                    pb.setVisibility(View.GONE);
                    if (pd != null) {
                        pd.dismiss();
                    }
                    newstudy.setVisibility(View.INVISIBLE);
                    review.setVisibility(View.INVISIBLE);
                    master.setVisibility(View.INVISIBLE);
                    if (vf != null) {
                        playEndMp3();
                        vf.setDisplayedChild(2);
                        initEndData(studyPro);
                    }

                } else if (msg.arg1 == 2) {
                    if (begin_time == 1) {
                        small_time.setText("" + recLen);
                    }
                    if (recLen <= 0 && last_index == 0 && begin_time == 1) {
                        pro_flag = 0;
                        errorType = 1;
                        // Skipped when a wrong or unknown answer already filled the page and set
                        // idRefersh to 2 and recLen to 0, so that mistake is not counted twice;
                        // the next tick still lands here and sets last_index to 1.
                        if (idRefersh == 1) {
                            errorNum++;
                            initErrorData(word);
                            idRefersh++;
                            Log.i("isrefesh", "" + idRefersh);
                        }
                        vf.setDisplayedChild(1);
                        continuedo.setFocusable(true);
                        continuedo.requestFocus();
                        continuedo.setFocusableInTouchMode(true);
                        last_index = 1;
                    }
                } else if (msg.arg1 == 3) {
                    last_time.setText("剩余" + totalTime + "分");
                    error_last_time.setText("剩余" + totalTime + "分");
                    if (totalTime <= 3 && isAnmin == 0) {
                        AlphaAnimation alp = new AlphaAnimation(1.0f, 0.0f);
                        alp.setDuration(500);// 设置动画显示时间
                        alp.setRepeatCount(15); // 设置动画次数
                        last_time.startAnimation(alp);
                        error_last_time.startAnimation(alp);
                        isAnmin = 1;
                    }
                } else if (msg.arg1 == 4) {
                    CommonUtils.addToSharedPreferences(StudyActivity.this.getBaseContext(), CommonUtils.ERROR,
                            "error");
                    last_index = 1;
                    netType = 1;
                    if (pb != null) {
                        netOption();
                    }
                    thread = new thread();
                    thread.start();
                    down = 1;
                } else if (msg.arg1 == STATE_PLAYNOSOUND) {
                    playNoSound();
                }
            }
        };
        // First worker run; flag is NO_PRO here, so it checks for a book update and loads the word
        // bank before fetching the first word.
        thread = new thread();
        thread.start();
        // Shows the blocking download dialog, since flag was just reset to NO_PRO.
        netOption();
    }

    /**
     * While flag is NO_PRO a modal progress dialog with a custom layout is shown and later
     * dismissed on arg1 0 or 1; otherwise only the hint text is set, because a PRO-state worker
     * run is a quick submit and fetch.
     */
    private void netOption() {
        if (flag != NO_PRO) {
            net_opt.setText(getResources().getString(R.string.study_nextword));
        } else {
            View layout = getLayoutInflater().inflate(R.layout.progress_dialog, null);
            pd = ProgressDialog.show(this, null, getResources().getString(
                    R.string.study_download));
            pd.getWindow().setContentView(layout);
        }
    }

    /**
     * Runs on the Timer's own thread, so it only lowers recLen and posts arg1 2; the Handler does
     * all UI work.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (recLen != 0) {
                recLen--;
            }

            timeMessage = new Message();
            timeMessage.arg1 = 2;
            handler.sendMessage(timeMessage);

        }
    };

    // 处理级别的经验数据

    private void dealExp(int masterWords) {
        int online_time = 0;
        online_time = minutesPerDay - processTime;
        if (online_time <= 0) {
            online_time = 1;
        }
        // Difficulty is the first character of the stored value under roleCode plus bookCategory,
        // "1" by default, parsed as an int.
        String difficult = CommonUtils.getValueOfSharedPreferences(getBaseContext(),
                CommonData.roleCode + CommonData.bookCategory, "1");
        this.addExp = StudyUtils.getExpValues(this.getBaseContext(), CommonData.roleCode,
                Integer.valueOf(difficult.substring(0, 1)), online_time, masterWords);
        // levels is computed from the role's total experience after adding this session's gain.
        levels = StudyUtils.getLevel(addExp + roleProfile.getExperienceValue());
    }

    // 当升级的时候剩余经验的变换
    private void addLevel(ProgressBar pb) {
        if (roleProfile.getLevel() == levels[1]) {
            pb.setMax(levels[2] - levels[0]);
            pb.setProgress(addExp + roleProfile.getExperienceValue() - levels[0]);
            // Saves bar max and progress so initViews can restore the bar next time.
            CommonUtils.addToSharedPreferences(StudyActivity.this.getBaseContext(),
                    CommonData.roleCode + "max", "" + (levels[2] - levels[0]));
            CommonUtils.addToSharedPreferences(StudyActivity.this.getBaseContext(),
                    CommonData.roleCode + "progress", "" + (addExp + roleProfile.getExperienceValue() - levels[0]));
            pb.invalidate();
            // Titles by level: up to 5, 6 to 10, 11 to 15, 16 to 20, 21 to 25, above 25.
            if (levels[1] <= 5) {
                level_name.setText("LV" + levels[1]);
                kname.setText(getResources().getString(R.string.kword_xinxiu));
                roleProfile.setTitle(getResources().getString(R.string.kword_xinxiu));
            } else {
                if (levels[1] > 5 && levels[1] <= 10) {
                    level_name.setText("LV" + levels[1]);
                    kname.setText(getResources().getString(R.string.kword_nengshou));
                    roleProfile.setTitle(getResources().getString(R.string.kword_nengshou));
                } else {
                    if (levels[1] > 10 && levels[1] <= 15) {
                        level_name.setText("LV" + levels[1]);
                        kname.setText(getResources().getString(R.string.kword_gaoshou));
                        roleProfile.setTitle(getResources().getString(R.string.kword_gaoshou));
                    } else {
                        if (levels[1] > 15 && levels[1] <= 20) {
                            level_name.setText("LV" + levels[1]);
                            kname.setText(getResources().getString(R.string.kword_daren));
                            roleProfile.setTitle(getResources().getString(R.string.kword_daren));
                        } else {
                            if (levels[1] > 20 && levels[1] <= 25) {
                                level_name.setText("LV" + levels[1]);
                                kname.setText(getResources().getString(R.string.kword_chaoren));
                                roleProfile.setTitle(getResources().getString(R.string.kword_chaoren));
                            } else {
                                if (levels[1] > 25) {
                                    level_name.setText("LV" + levels[1]);
                                    kname.setText(getResources().getString(R.string.kword_zongshi));
                                    roleProfile.setTitle(getResources().getString(R.string.kword_zongshi));
                                }
                            }
                        }
                    }
                }
            }

            // Must be computed before setExperienceValue below, since every expression here adds
            // addExp to the stored value and would count it twice afterwards.
            int last = (addExp + roleProfile.getExperienceValue() - levels[0]);
            (level_last).setText("当前经验    " + last + "/" + (levels[2] - levels[0]));

            CommonUtils.addToSharedPreferences(StudyActivity.this.getBaseContext(),
                    CommonData.roleCode + "last", "" + last);
            roleProfile.setExperienceValue(addExp + roleProfile.getExperienceValue());// 设置角色经验
            roleProfile.setLevel(levels[1]);
            DatabaseManager.getRoleProfileDao(getBaseContext()).update_RoleProfile(roleProfile,
                    CommonData.roleCode);// 更新角色表数据
        } else {
            // Same updates as the branch above, preceded by the level-up popup.
            if (roleProfile.getLevel() < levels[1]) {
                LevelPopWindow(this, move);
                pb.setMax(levels[2] - levels[0]);
                pb.setProgress(addExp + roleProfile.getExperienceValue() - levels[0]);
                CommonUtils.addToSharedPreferences(StudyActivity.this.getBaseContext(),
                        CommonData.roleCode + "max", "" + (levels[2] - levels[0]));
                CommonUtils.addToSharedPreferences(StudyActivity.this.getBaseContext(),
                        CommonData.roleCode + "progress", "" + (addExp + roleProfile.getExperienceValue() - levels[0]));
                pb.invalidate();
                if (levels[1] <= 5) {
                    level_name.setText("LV" + levels[1]);
                    kname.setText(getResources().getString(R.string.kword_xinxiu));
                    roleProfile.setTitle(getResources().getString(R.string.kword_xinxiu));
                } else {
                    if (levels[1] > 5 && levels[1] <= 10) {
                        level_name.setText("LV" + levels[1]);
                        kname.setText(getResources().getString(R.string.kword_nengshou));
                        roleProfile.setTitle(getResources().getString(R.string.kword_nengshou));
                    } else {
                        if (levels[1] > 10 && levels[1] <= 15) {
                            level_name.setText("LV" + levels[1]);
                            kname.setText(getResources().getString(R.string.kword_gaoshou));
                            roleProfile.setTitle(getResources().getString(R.string.kword_gaoshou));
                        } else {
                            if (levels[1] > 15 && levels[1] <= 20) {
                                level_name.setText("LV" + levels[1]);
                                kname.setText(getResources().getString(R.string.kword_daren));
                                roleProfile.setTitle(getResources().getString(R.string.kword_daren));
                            } else {
                                if (levels[1] > 20 && levels[1] <= 25) {
                                    level_name.setText("LV" + levels[1]);
                                    kname.setText(getResources().getString(R.string.kword_chaoren));
                                    roleProfile.setTitle(getResources().getString(R.string.kword_chaoren));
                                } else {
                                    if (levels[1] > 25) {
                                        level_name.setText("LV" + levels[1]);
                                        kname.setText(getResources().getString(R.string.kword_zongshi));
                                        roleProfile.setTitle(getResources().getString(R.string.kword_zongshi));
                                    }
                                }
                            }
                        }
                    }
                }

                int last = (addExp + roleProfile.getExperienceValue() - levels[0]);
                (level_last).setText("当前经验    " + last + "/" + (levels[2] - levels[0]));

                CommonUtils.addToSharedPreferences(StudyActivity.this.getBaseContext(),
                        CommonData.roleCode + "last", "" + last);
                roleProfile.setExperienceValue(addExp + roleProfile.getExperienceValue());// 更新经验值
                roleProfile.setLevel(levels[1]);
                DatabaseManager.getRoleProfileDao(getBaseContext()).update_RoleProfile(roleProfile,
                        CommonData.roleCode);// 更新角色表数据
            }
        }
    }

    private void initEndData(final BookStudyProfile b) {
        // Minutes studied, shown as at least 1.
        if ((minutesPerDay - processTime) <= 0) {
            study_minutes.setText("1");
        } else {
            study_minutes.setText((minutesPerDay - processTime) + "");
        }

        // With no stored counts this is the first summary for the pair: today's server counts are
        // stored with the date and the m, n and r fields stay 0, so the full counts are shown.
        String newMaster = CommonUtils.getValueOfSharedPreferences(this, CommonData.bookCode
                + CommonData.roleCode + "NewMaster", "");

        if (newMaster.equals("")) {
            CommonUtils.addToSharedPreferences(this,
                    CommonData.bookCode + CommonData.roleCode + "NewMaster", b.getHistorys().get(0)
                            .getNewMasteredNum() + "");
            CommonUtils.addToSharedPreferences(this,
                    CommonData.bookCode + CommonData.roleCode + "NewWords", b.getHistorys().get(0)
                            .getNewStudysNum() + "");
            CommonUtils.addToSharedPreferences(this,
                    CommonData.bookCode + CommonData.roleCode + "ReviewWords", b.getHistorys()
                            .get(0).getNewReviewNum() + "");
            CommonUtils.addToSharedPreferences(this, CommonData.bookCode + CommonData.roleCode
                    + "Date", DateUtils.formatDate(new Date()));// 重记日期
        } else {
            // Otherwise the previous counts are loaded into mWords, nWords and rWords and the
            // server's current counts replace them in preferences.
            newMaster = CommonUtils.getValueOfSharedPreferences(this, CommonData.bookCode
                    + CommonData.roleCode + "NewMaster", "");
            mWords = Integer.valueOf(newMaster);

            String newWords = CommonUtils.getValueOfSharedPreferences(this, CommonData.bookCode
                    + CommonData.roleCode + "NewWords", "");
            nWords = Integer.valueOf(newWords);

            String reviewWords = CommonUtils.getValueOfSharedPreferences(this, CommonData.bookCode
                    + CommonData.roleCode + "ReviewWords", "");
            rWords = Integer.valueOf(reviewWords);

            CommonUtils.addToSharedPreferences(this,
                    CommonData.bookCode + CommonData.roleCode + "NewMaster", b.getHistorys().get(0)
                            .getNewMasteredNum()
                            + "");
            CommonUtils.addToSharedPreferences(this,
                    CommonData.bookCode + CommonData.roleCode + "NewWords", b.getHistorys().get(0)
                            .getNewStudysNum()
                            + "");
            CommonUtils.addToSharedPreferences(this,
                    CommonData.bookCode + CommonData.roleCode + "ReviewWords", b.getHistorys()
                            .get(0).getNewReviewNum()
                            + "");
        }


        // Experience is earned on newly mastered words only; server mastered 12 against stored 9
        // gives dealExp(3), while zero or less gives dealExp(0).
        if (b.getHistorys().get(0).getNewMasteredNum() - mWords <= 0) {
            dealExp(0);// 经过学习要加的经验值及升级的问题
            newstudy.setVisibility(View.VISIBLE);
            newstudy.setText((b.getHistorys().get(0).getNewStudysNum() - nWords) + "");
        } else {
            dealExp(b.getHistorys().get(0).getNewMasteredNum() - mWords);// 经过学习要加的经验值及升级的问题
            newstudy.setVisibility(View.VISIBLE);
            newstudy.setText((b.getHistorys().get(0).getNewStudysNum() - nWords) + "");
        }

        // Reveal chain: new words with coin1, then review count with coin2, then mastered count
        // with coin3, then the experience gain with coin, whose end applies addLevel and unlocks
        // the buttons.
        newstudy.startAnimation(coin1);
        coin1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                review.setVisibility(View.VISIBLE);
                if (b.getHistorys().get(0).getNewReviewNum() - rWords <= 0) {
                    review.setText("0");
                } else {
                    review.setText((b.getHistorys().get(0).getNewReviewNum() - rWords) + "");
                }
                review.startAnimation(coin2);
            }

        });
        coin2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                master.setVisibility(View.VISIBLE);
                if ((b.getHistorys().get(0).getNewMasteredNum() - mWords) <= 0) {
                    master.setText("0");
                } else {
                    master.setText((b.getHistorys().get(0).getNewMasteredNum() - mWords) + "");
                }
                master.startAnimation(coin3);
            }
        });
        coin3.setAnimationListener(new Animation.AnimationListener() {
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
        coin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The experience sound starts together with the flying experience animation.
                playMp3();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addLevel(progressbar_updown);
                move.setVisibility(View.INVISIBLE);
                // back_home and continue_study ignore clicks until this is 1, so the summary
                // cannot be left before experience is saved.
                jump = 1;
            }
        });

    }

    /**
     * Minute timer; continue_study replaces it because task2 cancels it when time runs out.
     */
    private Timer mtimer = new Timer();

    TimerTask task2 = new TimerTask() {
        @Override
        public void run() {
            // Runs on the timer thread; at 0 it cancels its own timer and posts arg1 4, and still
            // posts arg1 3 so the labels show 0, e.g. 1 minute left becomes 0 and both messages
            // are sent.
            totalTime--;
            if (totalTime <= 0) {
                mtimer.cancel();
                Message ms = new Message();
                ms.arg1 = 4;
                handler.sendMessage(ms);
            }
            Message ms = new Message();
            ms.arg1 = 3;
            handler.sendMessage(ms);
        }
    };

    /**
     * Background worker; a new instance is started for each job and it talks to the UI only
     * through handler, except on final failure where it opens ErrorActivity.
     */
    class thread extends Thread {
        @Override
        public void run() {
            try {
                if (netType == 0) {
                    // PRO: submits the answer checkAnswer stored in ar, then clears the mistake
                    // count for the next word.
                    if (StudyActivity.flag != StudyActivity.NO_PRO) {
                        SubmitAnswerResult result = (SubmitAnswerResult) MainService
                                .submitAnswerResult(StudyActivity.this, CommonData.request, ar);// 提交答题结果
                        StudyActivity.errorNum = 0;
                    } else {
                    	// NO_PRO: asks for a book update; with a download URL, DownLoad first
                    	// tries the local files (tag 1) and, if reading them throws, downloads the
                    	// book (tag 0).
                    	DetectBooksUpdateResult result = (DetectBooksUpdateResult) MainService
                    			.detectBooksUpdate(StudyActivity.this, CommonData.request,
                    					CommonData.bookCode, "0.5");
                    	if (result != null) {
                    		Log.i("resulturl", "" + result.getDownloadUrl());
                    		if (result.getDownloadUrl() != null && !result.getDownloadUrl().equals("")) {
                    			try {
                    				DownLoad(result.getDownloadUrl(), CommonData.bookCode, 1);
                    			} catch (Exception e) {
                    				e.printStackTrace();
                    				Log.e("题库下载error", "" + String.valueOf(e.getClass()));
                    				DownLoad(result.getDownloadUrl(), CommonData.bookCode, 0);
                    			}
                    		}
                    	}
                        // Set even when no update result came back, so later runs go straight to
                        // submitting.
                        StudyActivity.flag = StudyActivity.PRO;
                    }
                    Log.i("22nextCode", CommonData.bookCode);
                    Log.i("22roleCode", CommonData.request.getRoleId() + "");
                    nextWords = (GetNextWordsResult) MainService.getNextWords(StudyActivity.this,
                            CommonData.request, CommonData.bookCode, 1);// 加载下一组结果数据
                    // Keeps asking with no delay or limit until the result holds word sequences.
                    while (nextWords == null || nextWords.getWordSeqs() == null || nextWords.equals("")) {
                        nextWords = (GetNextWordsResult) MainService.getNextWords(
                                StudyActivity.this, CommonData.request, CommonData.bookCode, 1);// 加载下一组结果数据
                    }
                    // Only the first returned sequence is used for the next question.
                    masterGrade = nextWords.getWordSeqs().get(0).getMasterGrade();
                   
                    Log.i("word", nextWords.getWordSeqs().get(0).getWord());
                    Log.i("type", nextWords.getWordSeqs().get(0).getQuestionType() + "");
                    // 将获取的结果与本地数据匹配
                    for (int j = 0; j < CommonData.words.size(); j++) {
                        // 与返回的单词匹配
                        if (nextWords.getWordSeqs().get(0).getWord()
                                .equals(CommonData.words.get(j).getWord())) {
                            // The last matching entry wins; if none matches, word keeps its
                            // previous value.
                            word = CommonData.words.get(j);
                        }
                    }
                    // Each Word carries its questions in type order, so type 1 takes index 0, type
                    // 2 index 1 and type 3 index 2; any other type keeps the previous question.
                    switch (nextWords.getWordSeqs().get(0).getQuestionType()) {
                        case 1: // 词辨义
                            question = word.getQuestions().get(0);
                            break;
                        case 2: // 义辩词
                            question = word.getQuestions().get(1);
                            break;
                        case 3: // 听词辨义
                            question = word.getQuestions().get(2);
                            // The listening question's prompt text is replaced on the shared
                            // Question object, since the word is heard instead of read.
                            question.setQuestion("请注意听发音");
                            break;
                        default:
                            break;
                    }

                    Message message = new Message();
                    message.arg1 = 0;
                    handler.sendMessage(message);
                } else if (netType == 1) {
                    // netType 1: fetches the study profile, attaches the local plan and role code,
                    // and updates or inserts it in the database depending on whether a record
                    // exists.
                    GetStudyProfileResult result = (GetStudyProfileResult) MainService
                            .getStudyProfile(StudyActivity.this, CommonData.request,
                                    CommonData.bookCode);// 获取学习概况
                    if (result != null) {
                        studyPro = result.getBookStudyProfiles().get(0);

                        Log.e("新学", studyPro.getHistorys().get(0).getNewStudysNum() + "");
                        Log.e("掌握", studyPro.getHistorys().get(0).getNewMasteredNum() + "");
                        Log.e("复习", studyPro.getHistorys().get(0).getNewReviewNum() + "");

                        StudyPlan plan = DatabaseManager.getStudyPlanDao(StudyActivity.this)
                                .query_plan(CommonData.roleCode, CommonData.bookCode);
                        studyPro.setBookStudyPlan(plan);
                        studyPro.setRoleId(CommonData.roleCode);

                        Log.i("studyPro.getBookCode()", studyPro.getBookCode() + "");
                        Log.i("studyPro.getRoleId()", studyPro.getRoleId() + "");

                        // 判断数据库中是否有学习记录
                        BookStudyProfile studyfile = DatabaseManager
                                .getBookStudyProfileDao(StudyActivity.this.getBaseContext())
                                .query_book(CommonData.roleCode, CommonData.bookCode);
                        if (studyfile != null) {
                            DatabaseManager
                                    .getBookStudyProfileDao(StudyActivity.this.getBaseContext())
                                    .update_bookStudyProfile(studyPro, CommonData.roleCode,
                                            CommonData.bookCode);// 更新学习记录
                        } else {
                            DatabaseManager.save_BookStudyProfile(StudyActivity.this.getBaseContext(),
                                    studyPro);
                        }
                    } else {
                        // Without a profile the session cannot be summarised, so the error screen
                        // opens and this run ends without posting a message.
                        Intent error = new Intent(StudyActivity.this, ErrorActivity.class);
                        startActivity(error);
                        StudyActivity.this.finish();
                        return;
                    }
                    // Back to word mode so a worker started after continue_study fetches questions
                    // again.
                    netType = 0;
                    Message message = new Message();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // Any failure resets the shared flag so the retry reloads the word bank; netType
                // is left as is, so a profile fetch retries as a profile fetch.
                StudyActivity.flag = StudyActivity.NO_PRO;
                // tryCount starts at 1, so there are up to four retries, five attempts in all,
                // before the error screen.
                if (tryCount < netCount) {
                    new thread().start();
                    tryCount++;
                } else {
                    e.printStackTrace();
                    Log.e("错误类型", "" + String.valueOf(e.getClass()));
                    Intent error = new Intent(StudyActivity.this, ErrorActivity.class);
                    startActivity(error);
                    StudyActivity.this.finish();
                }
            }

        }
    }

    /**
     * 选择题目模块
     *
     * @param answer
     */
    private void checkAnswer(String answer) {
        // Compares choice text, so any shuffle order works as long as the button labels are two
        // characters.
        if (answer.equals(correctAnswer)) {
            playAnswerMp3();
            pb.setVisibility(View.VISIBLE);
            // flag is PRO here, so this only sets the hint text while pb shows progress.
            netOption();
            iv.setVisibility(View.VISIBLE);
            last_word.setVisibility(View.VISIBLE);
            last_word.setText("上一词 【" + word.getWord() + "】 正确，请继续");
            last_layout.setVisibility(View.VISIBLE);
            if (word != null) {
                // Records the correct answer with the mistakes made on this word; the worker
                // started below submits it and then fetches the next word.
                ar = new AnswerResult(1, word.getId(), word.getWord(), CommonData.bookCode, false,
                        errorNum, 7, (new Date()));
            } else {
                ar = new AnswerResult();
            }
            studythread = new thread();
            studythread.start();
        } else {
            // Wrong choice: recLen 0 stops the countdown, the mistake is counted and idRefersh 2
            // keeps the timeout branch from counting it again before the error page is shown.
            recLen = 0;
            errorNum++;
            errorType = 2;
            idRefersh = 2;
            initErrorData(word);
            vf.setDisplayedChild(1);
            // Focus goes to the continue button on the error page for D-pad users.
            continuedo.setFocusable(true);
            continuedo.requestFocus();
            continuedo.setFocusableInTouchMode(true);
        }
    }

    /**
     * 当焦点改变时的事件
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus highlights the control; on the error page the bar image ll is swapped to
        // mark which of the two buttons is active.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.error_relisten:
                    relisten.setTextColor(0xff0f0e0e);
                    ll.setBackgroundResource(R.drawable.study_error_bt_left);
                    // Only reached after a D-pad left press, since onKeyDown sets pro_flag before
                    // moving focus; plays the word and then hands focus to the continue button.
                    if (pro_flag == 1) {
                        String wpath = StringUtils.buildMp3Path(externalDirectory, CommonData.bookCode,
                                word.getAmericanMp3());
                        playwordMp3(wpath, continuedo);
                    }
                    break;
                case R.id.error_continue:
                    continuedo.setTextColor(0xff0f0e0e);
                    ll.setBackgroundResource(R.drawable.study_error_bt_right);
                    break;
                case R.id.continue_study:
                    v.setBackgroundResource(R.drawable.trans_enter_btn_a);
                    break;
                case R.id.back_home:
                    v.setBackgroundResource(R.drawable.trans_enter_btn_a);
                    break;
                case R.id.repeat_bt:
                    v.setBackgroundResource(R.drawable.sd_repeat_p);
                    if (pro_flag == 1) {
                        Log.e("222222", CommonUtils.getValueOfSharedPreferences(this, CommonUtils.TIMES, "1"));
                        // Plays the word the number of times stored under CommonUtils.TIMES, "1"
                        // by default.
                        playTimes(Integer.valueOf(CommonUtils.getValueOfSharedPreferences(this,
                                CommonUtils.TIMES, "1")), StringUtils.buildMp3Path(externalDirectory,
                                CommonData.bookCode, word.getAmericanMp3()), item_bt);
                    }
                    break;
                case R.id.answer0:
                    answers[0].setTextColor(0xff101010);
                    v.setBackgroundResource(R.drawable.answer_bg);
                    // Remembers the focused answer so audio playback can return focus to it.
                    item_bt = answers[0];
                    break;
                case R.id.answer1:
                    answers[1].setTextColor(0xff101010);
                    v.setBackgroundResource(R.drawable.answer_bg);
                    item_bt = answers[1];
                    break;
                case R.id.answer2:
                    answers[2].setTextColor(0xff101010);
                    v.setBackgroundResource(R.drawable.answer_bg);
                    item_bt = answers[2];
                    break;
                case R.id.answer3:
                    answers[3].setTextColor(0xff101010);
                    v.setBackgroundResource(R.drawable.answer_bg);
                    item_bt = answers[3];
                    break;
                case R.id.unknown_bt:
                    v.setBackgroundResource(R.drawable.sd_unkonwn_p);
                    break;
            }

        } else {
            // Losing focus restores the normal colors and backgrounds.
            switch (v.getId()) {
                case R.id.error_relisten:
                    relisten.setTextColor(0xffa9e4dc);
                    ll.setBackgroundResource(R.drawable.study_error_bt_right);
                    break;
                case R.id.error_continue:
                    continuedo.setTextColor(0xffa9e4dc);
                    ll.setBackgroundResource(R.drawable.study_error_bt_left);
                    break;
                case R.id.continue_study:
                    v.setBackgroundResource(R.drawable.trans_enter_btn);
                    break;
                case R.id.back_home:
                    v.setBackgroundResource(R.drawable.trans_enter_btn);
                    break;
                case R.id.repeat_bt:
                    v.setBackgroundResource(R.drawable.sd_repeat);
                    break;
                case R.id.answer0:
                    answers[0].setTextColor(0xffa9fdf0);
                    v.setBackgroundResource(R.drawable.key_trans);
                    break;
                case R.id.answer1:
                    answers[1].setTextColor(0xffa9fdf0);
                    v.setBackgroundResource(R.drawable.key_trans);
                    break;
                case R.id.answer2:
                    answers[2].setTextColor(0xffa9fdf0);
                    v.setBackgroundResource(R.drawable.key_trans);
                    break;
                case R.id.answer3:
                    answers[3].setTextColor(0xffa9fdf0);
                    v.setBackgroundResource(R.drawable.key_trans);
                    break;
                case R.id.unknown_bt:
                    v.setBackgroundResource(R.drawable.sd_unkown);
                    break;
            }

        }
    }

    /**
     * 点击事件的设置
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer0:
                // substring(2) drops the "A:" style label, e.g. "B:apple" is checked as "apple".
                checkAnswer(answers[0].getText().toString().substring(2));
                break;
            case R.id.answer1:
                checkAnswer(answers[1].getText().toString().substring(2));
                break;
            case R.id.answer2:
                checkAnswer(answers[2].getText().toString().substring(2));
                break;
            case R.id.answer3:
                checkAnswer(answers[3].getText().toString().substring(2));
                break;
            case R.id.repeat_bt:
                last_index = 0;
                String wpath = null;
                wpath = Environment.getExternalStorageDirectory().getPath();
                break;
            case R.id.unknown_bt:
                // Unknown word: handled like a wrong choice but shown with errorType 3.
                recLen = 0;
                errorNum++;
                errorType = 3;
                idRefersh = 2;
                initErrorData(word);
                vf.setDisplayedChild(1);
                continuedo.setFocusable(true);
                continuedo.requestFocus();
                continuedo.setFocusableInTouchMode(true);
                break;
            case R.id.back_home: {
                if (jump == 1) {
                    // Leaving the session clears the shared word list and stores the current book
                    // as this role's last book before going home.
                    CommonData.words.clear();
                    CommonUtils.addToSharedPreferences(
                            StudyActivity.this.getBaseContext(),
                            CommonUtils.PERBOOKCODE + CommonData.roleCode, CommonData.bookCode);
                    Intent it = new Intent(this, HomeActivity.class);
                    it.putExtra("home", CommonData.roleCode);
                    startActivity(it);
                    finish();
                }
            }
            break;
            case R.id.continue_study: {
                // Starts another session on the same screen: resets the minute count, labels,
                // per-question countdown and Back guard, then returns to the question page.
                if (jump == 1) {
                    totalTime = minutesPerDay;
                    last_time.setText("剩余" + totalTime + "分");
                    error_last_time.setText("剩余" + totalTime + "分");
                    down = 0;
                    recLen = setting_min;
                    last_index = 0;
                    // The minute countdown stops at 0, so the new session gets its own.
                    mtimer.cancel();
                    mtimer = new Timer();
                    mtimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            task2.run();
                        }
                    }, 60000, 60000);
                    vf.setDisplayedChild(0);
                }
            }
            break;
            case R.id.error_continue: {
                // Retries the same question: refills the choices with a new random order, restarts
                // the countdown and focuses the second choice.
                idRefersh = 1;
                pro_flag = 0;
                initData(question);
                vf.setDisplayedChild(0);
                recLen = setting_min;
                last_index = 0;
                answers[1].setFocusable(true);
                answers[1].requestFocus();
                answers[1].setFocusableInTouchMode(true);
            }
            break;
            case R.id.test_back_home: {
                // Leaves at once without waiting for the summary to unlock, stopping the
                // per-second timer first.
                CommonData.words.clear();
                Log.i("教材学习情况", flag + "");
                CommonUtils.addToSharedPreferences(
                        StudyActivity.this.getBaseContext(),
                        CommonUtils.PERBOOKCODE + CommonData.roleCode, CommonData.bookCode);
                Intent testit = new Intent(this, HomeActivity.class);
                testit.putExtra("home", CommonData.roleCode);
                startActivity(testit);
                timer.cancel();
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both timers so their tasks stop posting to handler, releases the effect player
        // and clears the shared word list.
        parent.removeAllViews();
        parent = null;
        vf.removeAllViews();
        vf = null;
        progressbar_updown = null;
        progress = null;
        if (mp != null) {
            mp.release();
        }
        mp = null;
        timer.cancel();
        timer = null;
        mtimer.cancel();
        mtimer = null;
        roleProfile = null;
        item_bt = null;
        last_layout = null;
        ar = null;
        bspf = null;
        strs = null;
        one = null;
        two = null;
        thr = null;
        fou = null;
        studyPro = null;
        move = null;
        coin.cancel();
        coin = null;
        coin1.cancel();
        coin1 = null;
        coin2.cancel();
        coin2 = null;
        coin3.cancel();
        coin3 = null;
        coin4.cancel();
        coin4 = null;
        words = null;
        question = null;
        word = null;
        answers = null;
        iv = null;
        relisten = null;
        continuedo = null;

        test = null;
        repeat = null;
        unknown = null;
        continue_study = null;
        back_home = null;

        test_bt = null;
        ll = null;
        dialog = null;
        tv_word = null;
        error_word = null;
        word_pro = null;
        error_vt = null;
        error_means = null;
        error_ex = null;
        error_trans = null;
        last_word = null;

        CommonData.words.clear();
    }

    /**
     * 播放选择正确音效
     */
    private void playAnswerMp3() {
        // MediaPlayer.create returns a prepared player; stop puts it into the stopped state, so
        // prepare is needed again before start, and the player releases itself on completion.
        mp = MediaPlayer.create(this, R.raw.correct);

        try {
            if (mp != null) {
                mp.stop();
            }
            mp.prepare();
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mpr) {
                    mpr.release();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放经验增加的音效
     */
    private void playMp3() {
        // Same stop, prepare and start sequence as playAnswerMp3, for the experience sound.
        mp = MediaPlayer.create(this, R.raw.addexp);

        try {
            if (mp != null) {
                mp.stop();
            }
            mp.prepare();
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mpt) {
                    mpt.release();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放结束--学习
     */
    private void playEndMp3() {
        // Same sequence again, for the end-of-session sound.
        mp = MediaPlayer.create(this, R.raw.end);

        try {
            if (mp != null) {
                mp.stop();
            }
            mp.prepare();
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mpt) {
                    mpt.release();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放多次
     *
     * @param times        次数
     * @param wordline     路径
     * @param correctButton 焦点控制
     */
    private void playTimes(int times, final String wordline, final Button correctButton) {
        // Calls playwordMp3 once per count.
        for (int i = 0; i < times; i++) {
            playwordMp3(wordline, correctButton);
        }
    }

    private void playNoSound() {
        // The silent clip loops for as long as the screen is visible: each completion releases the
        // player and posts STATE_PLAYNOSOUND 2 seconds later, which calls this method again.
        if (isExit) {
            Log.d("cysazo kword", "alex playNoSound isExit");
            return;
        }
        // While a word is playing, the silent clip is postponed by 2 seconds instead of started.
        if (isWordPlaying) {
            Log.d("cysazo kword", "alex playNoSound isWordPlaying");
            Message ms = new Message();
            ms.arg1 = STATE_PLAYNOSOUND;
            handler.sendMessageDelayed(ms, 2000);
            return;
        }
        mpNoSound = MediaPlayer.create(this, R.raw.nosound);
        if (mpNoSound != null) {
            Log.d("cysazo kword", "alex playNoSound");
            mpNoSound.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mpw) {
                    Log.d("cysazo kword", "alex playNoSound onPrepared");
                    mpw.start();
                }
            });
            mpNoSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("cysazo kword", "alex playNoSound onCompletion");
                    mp.release();
                    Message ms = new Message();
                    ms.arg1 = STATE_PLAYNOSOUND;
                    handler.sendMessageDelayed(ms, 2000);
                }
            });
        }
    }

    private void playwordMp3(String wordline, final Button correctButton) {
        // Builds a player for the word's audio file; a null result means it could not be created,
        // and the word is then spoken with TtsEngine instead.
        qmp = MediaPlayer.create(this, Uri.parse(wordline));
        Log.d("cysazo kword", "alex playwordMp3 isMp3Start:");
        if (qmp != null) {
            qmp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mpw) {
                    Log.d("cysazo kword", "alex onPrepared");
                    // Marks playback so the silent loop waits until it finishes.
                    isWordPlaying = true;
                    mpw.start();
                }
            });
            qmp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player, clears the flag and moves focus back to the given
                    // button.
                    mp.release();
                    isWordPlaying = false;
                    correctButton.requestFocus();
                    correctButton.setFocusable(true);
                    correctButton.setFocusableInTouchMode(true);
                }
            });
        } else {

            tts = new TtsEngine(this);
            tts.playText(word.getWord());

            tts.setOnTtsListener(new TtsEngine.OnTtsListener() {
                @Override
                public void onPlayResumed() {
                }

                @Override
                public void onPlayPercent(int value1, int value2, int value3) {
                }

                @Override
                public void onPlayPaused() {
                }

                @Override
                public void onPlayBegin() {
                }

                @Override
                public void onEnd() {
                    // Text-to-speech ending also returns focus, like the file playback does.
                    tts.stop();
                    correctButton.requestFocus();
                    correctButton.setFocusable(true);
                    correctButton.setFocusableInTouchMode(true);
                }

                @Override
                public void onBufferPercent(int arg0, int arg1, int arg2) {
                }
            });
        }
    }

    /**
     * 下载功能
     *
     * @param downloadPath
     * @param bookCode
     * @param tag          1:本地已有则直接读取 0：重新下载
     */
    private void DownLoad(final String downloadPath, final String bookCode, final int tag) {
        String sdDir = null;
        // Works only with mounted external storage; otherwise a toast is shown and nothing loads.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {

            sdDir = Environment
                    .getExternalStorageDirectory().getPath();

            // tag 1 with the word file present reads the local copy: the word list first, then its
            // questions into CommonData.words; a read failure is passed on as a RuntimeException.
            if (FileUtils.isExits(StringUtils.buildWordPath(sdDir, bookCode))
                    && tag == 1) {

                try {
                    if (words != null) {
                        if (words.size() > 0) {
                            words.clear();
                        }
                    }
                    words = FileUtils.readResourceStreamBySDcard(StringUtils
                            .buildWordPath(sdDir, bookCode));

                    // 匹配本地数据是否下载
                    if (CommonData.words != null) {
                        if (CommonData.words.size() > 0) {
                            CommonData.words.clear();
                        }
                    }
                    CommonData.words = FileUtils.readResourceStreamBySDcard(
                            words, StringUtils.buildQuestionPath(sdDir, bookCode));
                } catch (IOException e) {
                    e.printStackTrace();
                    // The caller downloads the book again.
                    throw new RuntimeException(e);
                }

            } else {
                // Otherwise downloads the book as bytes, writes them to a zip file, extracts it,
                // deletes the zip and loads words and questions as above; errors here are only
                // logged.
                byte[] data = null;
                String zippath = StringUtils.buildZipPath(sdDir, bookCode);
                String expath = StringUtils.ExZipPath(sdDir, bookCode);
                try {
                    data = FileUtils.readStream(NetUtils.readStream(StudyActivity.this,
                            downloadPath));

                    // 把读取到的字节数组，写到本地文件夹，生成一个文件
                    FileUtils.getFileFromBytes(data, zippath);

                    // 解压
                    FileUtils.ectract(zippath, expath);

                    // 删除ZIP文件
                    FileUtils.deleteFile(zippath);

                    if (CommonData.words != null) {
                        if (CommonData.words.size() > 0) {
                            CommonData.words.clear();
                        }
                    }

                    if (words != null) {
                        if (words.size() > 0) {
                            words.clear();
                        }
                    }
                    words = FileUtils.readResourceStreamBySDcard(StringUtils
                            .buildWordPath(sdDir, bookCode));
                    CommonData.words = FileUtils.readResourceStreamBySDcard(
                            words, StringUtils.buildQuestionPath(sdDir, bookCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            Toast.makeText(StudyActivity.this, "sdcard不存在", 1000).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = true;
        // Back ends the session once: processTime keeps the minutes left, so a 20-minute plan with
        // 14 left counts 6 minutes, and a worker with netType 1 fetches the profile; the key is
        // consumed so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (down == 0) {
                processTime = totalTime;
                CommonUtils.addToSharedPreferences(StudyActivity.this.getBaseContext(), CommonUtils.ERROR,
                        "error");
                last_index = 1;
                netType = 1;
                pb.setVisibility(View.VISIBLE);

                thread = new thread();
                thread.start();
                down = 1;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // pro_flag is set before default handling moves focus, so the resulting onFocusChange
            // already sees it.
            pro_flag = 1;

            isDown = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            pro_flag = 0;

            isDown = super.onKeyDown(keyCode, event);
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }

        return isDown;

    }

    /**
     * 升级面板
     *
     * @param mContext
     * @param parent
     */
    public void LevelPopWindow(Context mContext, View parent) {

        // Shows the level-up popup: a frame animation on one image and a tween on the other, with
        // the popup dismissed when the tween ends; it sits below parent, shifted 30 px right and
        // 200 px up.
        mContext.setTheme(android.R.style.Theme_Dialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.levelup_pop, null);

        ImageView img = (ImageView) contentView.findViewById(R.id.level_img);
        ImageView img0 = (ImageView) contentView.findViewById(R.id.level_imgo);
        img.setBackgroundResource(R.anim.anim_fram);
        AnimationDrawable anim_framework = (AnimationDrawable) img.getBackground();
        anim_framework.start();

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_logo);
        img0.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 显示PopupWindow
        // 参数1：parent 指定PopupWindow的依附的组件
        // 参数2：x,y 指定PopupWindow的X，Y坐标
        popupWindow.showAsDropDown(parent, 30, -200);

    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            vf.setDisplayedChild(2);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            long time = millisUntilFinished / 60000;
            left_time = (int) time;
            last_time.setText("剩余" + time + "分");
            error_last_time.setText("剩余" + time + "分");

        }
    }
}
