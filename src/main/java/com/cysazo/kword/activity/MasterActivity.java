/*
 * Shows the mastered words of the current book, first as a home page with their count and then as
 * a content page that steps through them, plays each pronunciation and can kick a word back to the
 * new-word list. A worker thread loads the book's words from external storage into
 * CommonData.words when that cache is empty, asks the server for the mastered word strings and
 * keeps the matching Word entries. Results reach the UI thread through a Handler keyed on
 * msg.arg1: 0 loaded, 1 kicked back, 2 nothing to show, 3 play the current word, 4 silent-clip
 * loop. On the content page a CountDownTimer advances every 5 seconds, D-pad up and down move by
 * hand, and left and right focus the play and kick-back buttons. The index field is shared by the
 * timer, the key handler, the worker thread and the Handler, and each of them reads words at that
 * index.
 */
package com.cysazo.kword.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cysazo.kword.R;
import com.cysazo.kword.common.interfaces.CommonActivity;
import com.cysazo.kword.commondata.CommonData;
import com.cysazo.kword.data.inf.GetMasteredWordsResult;
import com.cysazo.kword.entity.Word;
import com.cysazo.kword.service.MainService;
import com.cysazo.kword.utils.CommonUtils;
import com.cysazo.kword.utils.FileUtils;
import com.cysazo.kword.utils.StringUtils;
import com.cysazo.kword.utils.TtsEngine;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 熟词本界面，分为主界面和内容界面
 * 主界面：显示熟词数目；
 * 内容界面显示单词，包括单词读音，音标，词性，词义，英文和中文意思；玩家可以选择发音或踢回生词库。
 */
public class MasterActivity extends CommonActivity implements View.OnClickListener,View.OnFocusChangeListener{
	/**
	 * Child 1 is the content page that review_enter switches to; the home page shows before that.
	 */
	private ViewFlipper master;
	private TextView master_name, master_num, master_index, master_words,master_idsuccess,
			master_pro, master_vt, master_means, master_en, master_ch,
			master_index_title,master_order;
	private Button review_enter, master_left_bt, master_right_bt;
	private MediaPlayer mp;
	private String bookName;
	/**
	 * Position in words of the word on screen; restored from shared preferences in initViews and
	 * saved there on Back.
	 */
	private int index = 0;
	private Handler handler;
	/**
	 * Picks the worker thread's job: 0 loads the words, 1 kicks back the current word. The thread
	 * sets it back to 0 after a kick-back.
	 */
	private int type = 0;
	private Thread thread;
	private LinearLayout progress;
	/**
	 * Milliseconds per word and per tick; onTick is empty, so only the 5-second finish has an
	 * effect.
	 */
	private int totaltime = 5000, pertime = 1000;
	private MyCount myCount;
	/**
	 * Mastered words for this book, in the server's order; the worker thread fills it and
	 * kick-backs shrink it.
	 */
	private ArrayList<Word> words = new ArrayList<Word>();
	/**
	 * Word-file contents, passed into the question-file read that builds CommonData.words.
	 */
	private ArrayList<Word> wordss = new ArrayList<Word>();
	/**
	 * Word strings returned by the server; they are matched against the book's words by exact
	 * equality.
	 */
	private ArrayList<String> masterwords = new ArrayList<String>();
	private int auto_index = 0;
	/**
	 * Set to 1 once the content page is shown; the D-pad keys do nothing until then.
	 */
	private int isContent = 0;
	/**
	 * Set to 1 when the Handler processes the loaded message; before that, review_enter only shows
	 * a toast.
	 */
	private int isFinish = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.master);
		// The starting intent must carry a "bookName" extra; it labels the home page and its
		// title.
		bookName = getIntent().getExtras().get("bookName").toString();
		Log.e("commdata.boocode", CommonData.bookCode);
		initViews();
		// The progress view stays visible until the Handler receives message 0.
		progress.setVisibility(View.VISIBLE);
		// type is still 0 here, so this thread loads the words.
		thread = new thread();
		thread.start();
	}
	
	
	private void initHomeData(){
		master_name.setText(bookName);
		master_index_title.setText(bookName+"熟词库");
		// With three words it shows 熟词数：  3个.
		master_num.setText("熟词数："+"  "+words.size()+"个");
	}
	
	
	/**
	 * position is zero-based and shown one-based, so position 2 of 5 words shows "3/5". It must be
	 * below words.size().
	 */
	private void initContentData(int position){		
		int displayIndex = position+1; 
		master_index.setText(String.valueOf(displayIndex+"/"+words.size()));
		master_words.setText(words.get(position).getWord());
		master_pro.setText(words.get(position).getAmericanProunceStandard());
		master_vt.setText(words.get(position).getCharacter());
		master_means.setText(words.get(position).getMeaning());
		master_en.setText(words.get(position).getExample());
		master_ch.setText(words.get(position).getExampleMeaning());
	}
	
	private void initViews() {
		master = (ViewFlipper) findViewById(R.id.master_flipper);
		master_name = (TextView) findViewById(R.id.master_name);
		master_num = (TextView) findViewById(R.id.master_num);
		progress = (LinearLayout) findViewById(R.id.master_progress);
		master_index = (TextView) findViewById(R.id.master_index);
		master_words = (TextView) findViewById(R.id.master_words);
		master_order = (TextView) findViewById(R.id.master_order);
		master_pro = (TextView) findViewById(R.id.master_pro);
		
	     // The font asset loaded here is applied only to the pronunciation view.
	     Typeface mFace = Typeface.createFromAsset(getAssets(), "font/SEGOEUI.TTF");
		master_idsuccess = (TextView) findViewById(R.id.master_idsuccess);
		master_pro.setTypeface(mFace);
		
		master_vt = (TextView) findViewById(R.id.master_vt);
		master_means = (TextView) findViewById(R.id.master_means);
		master_en = (TextView) findViewById(R.id.master_en);
		master_ch = (TextView) findViewById(R.id.master_ch);
		master_index_title = (TextView) findViewById(R.id.master_index_title);

		master_left_bt = (Button) findViewById(R.id.master_left_bt);
		master_left_bt.setOnClickListener(this);
		master_left_bt.setOnFocusChangeListener(this);
		master_right_bt = (Button) findViewById(R.id.master_right_bt);
		master_right_bt.setOnClickListener(this);
		master_right_bt.setOnFocusChangeListener(this);
		review_enter = (Button) findViewById(R.id.review_enter);
		review_enter.setOnClickListener(this);
		// Created on the main thread in initViews, so handleMessage runs on the UI thread; the
		// worker thread and the timer hand work over to it here.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Loading has finished: the count is shown, review_enter is unlocked and the
				// progress view is hidden.
				if (msg.arg1 == 0) {
					int size = words.size();
					initHomeData();
					isFinish = 1;
					progress.setVisibility(View.GONE);
				} else if (msg.arg1 == 1) {
					// Arrives after the kick-back request has returned; the word leaves words only
					// when the animation below ends.
					master_idsuccess.setVisibility(View.VISIBLE);
					master_idsuccess.setText("已踢回词库");
					// Going from 1 to 1 changes nothing visible; the animation serves as a
					// 1-second delay whose end hides the notice and removes the word.
					AlphaAnimation alp = new AlphaAnimation(1f, 1f);
					alp.setDuration(1000);
					alp.setAnimationListener(new Animation.AnimationListener(){

						@Override
						public void onAnimationStart(Animation animation) {
							
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							master_idsuccess.setVisibility(View.INVISIBLE);
							// Removing the last word wraps to the first; 5 words at index 4 leaves
							// 4 words and index 0. Otherwise the next word slides into the same
							// index. With no word left, the screen does what message 2 does.
							if (index + 1 == words.size()) {
								words.remove(index);
								index = 0;
							} else {
								words.remove(index);
							}

							if (words.isEmpty()) {
								// obtainMessage(what, arg1, arg2) puts 2 in arg1, which is the
								// field this Handler checks.
								handler.sendMessage(handler.obtainMessage(0, 2, 0));
							} else {
								initContentData(index);
							}
						}
						
					});
					master_idsuccess.setAnimation(alp);
					
					master_words.requestFocus();
					master_words.setFocusable(true);
					master_words.setFocusableInTouchMode(true);
				} else if(msg.arg1 == 2){
					Toast.makeText(getBaseContext(), "还没有熟词！", 1000).show();
					// Goes home with the role code under "home", as the Back key does.
					Intent back = new Intent(getBaseContext(),HomeActivity.class);
					back.putExtra("home",CommonData.roleCode);
					startActivity(back);
				}
				else if (msg.arg1 == 3) {
					// Sent by the timer after it moves to the next word.
					playwordMp3(StringUtils
							.buildMp3Path(StringUtils.externalDirectory, CommonData.bookCode,
									words.get(index).getAmericanMp3()));
				}
				else if (msg.arg1 ==STATE_PLAYNOSOUND) {
					playNoSound();
				}
			}
		};
		// The key is roleCode+bookCode+"index" with default "0", so each role and book resumes on
		// its own; a saved "4" shows 第5个.
		String savedIndex = CommonUtils.getValueOfSharedPreferences(getBaseContext(), CommonData.roleCode+CommonData.bookCode+"index", "0");
		index = Integer.valueOf(savedIndex);
		master_order.setText("上次复习到    第"+(index+1)+"个单词");
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// Gaining focus on the left button also plays the word, so D-pad left both focuses it and
		// plays the sound.
		if(hasFocus){
			switch(v.getId()){
			case R.id.master_left_bt:
				v.setBackgroundResource(R.drawable.master_content_left_bt_p);
				playwordMp3(StringUtils
						.buildMp3Path(StringUtils.externalDirectory, CommonData.bookCode,
								words.get(index).getAmericanMp3()));
				break;
			case R.id.master_right_bt:
				v.setBackgroundResource(R.drawable.master_content_right_bt_p);
				break;
			}
		}else{
			switch(v.getId()){
			case R.id.master_left_bt:
				v.setBackgroundResource(R.drawable.master_content_left_bt);
				break;
			case R.id.master_right_bt:
				v.setBackgroundResource(R.drawable.master_content_right_bt);
				break;
			}
		}
	}

	/**
	 * Left plays the current word, right starts a kick-back on the worker thread, and review_enter
	 * opens the content page once loading is done.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.master_left_bt:
			playwordMp3(StringUtils
					.buildMp3Path(StringUtils.externalDirectory, CommonData.bookCode,
							words.get(index).getAmericanMp3()));
			break;
		case R.id.master_right_bt:
			// type has to be set before start, because the thread reads it in run.
			type = 1;
			thread = new thread();
			thread.start();
			break;
		case R.id.review_enter:
			if(isFinish==1){
				isContent = 1;
				initContentData(index);
				master.setDisplayedChild(1);
				master_words.requestFocus();
				master_words.setFocusable(true);
				master_words.setFocusableInTouchMode(true);
				 // onFinish restarts the timer, so it keeps advancing until the D-pad, the A key,
				 // Back or onDestroy cancels it.
				 myCount = new MyCount(totaltime, pertime);
				 myCount.start();
			}else{
				Toast.makeText(getBaseContext(), "正在加载熟词请稍后！", 1000).show();
			}
			break;
		}
	}
	
    /**
     * arg1 value for the silent-clip loop message.
     */
    public static final int STATE_PLAYNOSOUND = 4;
    /**
     * True from a word's onPrepared until its completion; while it is set, the silent loop retries
     * every 2 s instead of creating a clip.
     */
    private boolean isWordPlaying = false;
	private MediaPlayer mpNoSound=null;
	/**
	 * True between onPause and onResume; it ends the silent loop.
	 */
	private boolean isExit = false;
    
	@Override
	protected void onPause(){
		super.onPause();
		isExit = true;
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		isExit = false;
        // Each resume starts the silent loop again.
        playNoSound();
	}
    /**
     * Each pass creates the bundled silent clip and registers listeners that start it when
     * prepared and, on completion, release it and post message 4 after 2000 ms, which calls this
     * method again.
     */
    private void playNoSound()
    {
  
        if(isExit){
        	Log.d("cysazo kword", "jason MasterActivity playNoSound isExit");
        	return;
        }
        // A word is playing, so the method tries again in 2 seconds without creating a clip.
        if(true==isWordPlaying)
        {
        	Log.d("cysazo kword", "jason MasterActivity playNoSound isWordPlaying");
			Message ms = new Message();
			ms.arg1 = STATE_PLAYNOSOUND;
			handler.sendMessageDelayed(ms, 2000);
        	return;
        }
        
        mpNoSound = MediaPlayer.create(this, R.raw.nosound);
        if(null!=mpNoSound){
        Log.d("cysazo kword", "jason MasterActivity playNoSound");
        mpNoSound.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  
            @Override  
            public void onPrepared(MediaPlayer mpw) {  
            	Log.d("cysazo kword", "jason MasterActivity playNoSound onPrepared");
                mpw.start();
            }  
        });  
        
        mpNoSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
            public void onCompletion(MediaPlayer mp) {  
            	Log.d("cysazo kword", "jason MasterActivity playNoSound onCompletion");
                mp.release();
				Message ms = new Message();
				ms.arg1 = STATE_PLAYNOSOUND;
				handler.sendMessageDelayed(ms, 2000);
            }
        });
        }
    }
	
	/**
	 * If MediaPlayer.create returns null for the path, text-to-speech reads the current word
	 * instead.
	 */
	private void playwordMp3(String path) {
		// Overwrites mp on each call; onDestroy releases only the last player.
		mp = MediaPlayer.create(this, Uri
				.parse(path));
		if (mp != null) {
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	            @Override  
	            public void onPrepared(MediaPlayer mpw) {  
	            	isWordPlaying =true;
	                mpw.start(); 
	            }  
	        });  
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mpw) {
					// Once playback ends, focus moves back to the word view, off the play button.
					mpw.release();
					isWordPlaying =false;
					master_words.requestFocus();
					master_words.setFocusable(true);
					master_words.setFocusableInTouchMode(true);
				}
			});
		} else {
			// 播放tts
			TtsEngine tts = new TtsEngine(this);
			tts.playText(words.get(index).getWord());
			tts.setOnTtsListener(new TtsEngine.OnTtsListener() {

				@Override
				public void onPlayResumed() {
					
				}

				@Override
				public void onPlayPercent(int totalLength, int totalTime,
											int currentTime) {
					
				}

				@Override
				public void onPlayPaused() {
					
				}

				@Override
				public void onPlayBegin() {
					
				}

				@Override
				public void onEnd() {
					// After speech ends, focus moves back to the word view, the same as after file
					// playback.
					master_words.requestFocus();
					master_words.setFocusable(true);
					master_words.setFocusableInTouchMode(true);
				}

				@Override
				public void onBufferPercent(int totalLength, int totalTime,
						int currentTime) {
					
				}
				
			});
		}
	}

	/**
	 * Starts a fresh 5-second timer; onFinish calls this, which makes the countdown repeat.
	 */
	private void reRecord() {
		myCount = new MyCount(totaltime, pertime);
		myCount.start();
	}

	private void initNext(int index) {

		initContentData(index);
	}

	/**
	 * Each finish moves index forward with wrap-around (3 words at index 2 go to 0), restarts
	 * itself, shows that word and sends message 3 to play it.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			index++;
			if (index == words.size()) {
				index = 0;
			}
			// The next countdown is scheduled before the new word is shown.
			reRecord();
			initNext(index);
			Message mes = new Message();
			mes.arg1 = 3;
			handler.sendMessage(mes);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Runs either the load (type 0) or the kick-back (type 1) off the UI thread and reports every
	 * result through handler messages.
	 */
	class thread extends Thread {
		@Override
		public void run() {
			if (type == 0) {
				// The book's words are cached in CommonData.words and read from the SD card only
				// when that cache is empty; Back clears it.
				if (CommonData.words.size() == 0) {
					try {
						wordss = FileUtils.readResourceStreamBySDcard(StringUtils
								.buildWordPath(StringUtils.externalDirectory, CommonData.bookCode));
						CommonData.words = FileUtils.readResourceStreamBySDcard(wordss,StringUtils
								.buildQuestionPath(StringUtils.externalDirectory, CommonData.bookCode));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				GetMasteredWordsResult result = (GetMasteredWordsResult) MainService
						.getMasterWords(MasterActivity.this, CommonData.request,
								CommonData.bookCode);
				// A null result or an empty list from the server also sends message 2.
				if(result==null||result.getMasteredWords()==null||result.getMasteredWords().size()==0){
					Message message = new Message();
					message.arg1 = 2;
					handler.sendMessage(message);
				}else{
					masterwords = result.getMasteredWords();
					// Each server word is compared with every book word, so a word listed twice in
					// the book is added twice.
					for (int i = 0; i < masterwords.size(); i++) {
						for (int j = 0; j < CommonData.words.size(); j++) {
							if (masterwords.get(i).equals(
									CommonData.words.get(j).getWord())) {
								words.add(CommonData.words.get(j));
							}
						}
					}
					// With no word to show, the screen goes home as when the server lists none.
					Message message = new Message();
					message.arg1 = words.isEmpty() ? 2 : 0;
					handler.sendMessage(message);
				}
				
			} else {
				// Uses whatever index holds when the thread runs, the same index the Handler later
				// removes from words.
				String word = words.get(index)
						.getWord();
				MainService.getKickBackWordResult(MasterActivity.this,
						CommonData.request, word, CommonData.bookCode);
				Log.i("踢回生词库", "");
				// Cleared so that the next thread started with the default type loads instead of
				// kicking back.
				type = 0;
				Message message = new Message();
				message.arg1 = 1;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Cancelling the timer stops onFinish from touching words and views after the screen is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
		}
		if (myCount != null) {
			myCount.cancel();
		}
		master.removeAllViews();
		master = null;
	}
	/**
	 * Keys handled here return true; any other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves index under the key that initViews reads, clears the shared word cache so the
		// next book reloads, goes home and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//记录
			CommonUtils.addToSharedPreferences(getBaseContext(), CommonData.roleCode+CommonData.bookCode+"index", index+"");
			//清空单词
			CommonData.words.clear();
			Intent it = new Intent(this,HomeActivity.class);
			it.putExtra("home",CommonData.roleCode);
			startActivity(it);
			if (myCount != null) {
				myCount.cancel();
			}
			finish();
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
			// Left and right act only on the content page and stop the auto-advance; focusing the
			// left button plays the word through onFocusChange.
			if(isContent == 1){
				requestFocusView(master_left_bt);
				 myCount.cancel();
			}
			
			
		}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if(isContent == 1){
				requestFocusView(master_right_bt);
				 myCount.cancel();
			}
		}else if(keyCode == KeyEvent.KEYCODE_A){
			if(myCount !=null){
				myCount.cancel();
			}
			// The A key stops the auto-advance timer if one exists.
			auto_index = 1;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if(isContent == 1){
				myCount.cancel();
				// Up from the first word wraps to the last, so with 4 words index 0 becomes 3.
				if(index == 0){
					index = (words.size()-1);
					initNext(index);
					playwordMp3(StringUtils.buildMp3Path(StringUtils.externalDirectory, CommonData.bookCode,
							words.get(index).getAmericanMp3()));
				}else{
					index--;
					initNext(index);
					playwordMp3(StringUtils.buildMp3Path(StringUtils.externalDirectory, CommonData.bookCode,
							words.get(index).getAmericanMp3()));
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if(isContent == 1){
				myCount.cancel();
				// Down from the last word wraps to the first, the same way the timer does.
				index++;
				if (index == words.size()) {
					index = 0;
				}
				initNext(index);
				playwordMp3(StringUtils.buildMp3Path(StringUtils.externalDirectory, CommonData.bookCode,
						words.get(index).getAmericanMp3()));
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void requestFocusView(Button bt) {
		bt.requestFocus();
		bt.setFocusable(true);
		bt.setFocusableInTouchMode(true);
	}
}
