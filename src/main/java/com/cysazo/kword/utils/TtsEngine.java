/*
 * Wraps a speech synthesizer player so the app can speak text and control playback. The
 * constructor creates the player through initTts, and every playback method calls it directly, so
 * it must exist before any of them run. playText registers this object as the player's listener.
 * Each callback is forwarded to an optional OnTtsListener set through setOnTtsListener, and
 * callbacks that arrive before one is set are dropped.
 */
package com.cysazo.kword.utils;

import android.content.Context;
import android.util.Log;

import com.iflytek.a.a;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;

/**
 * 讯飞sdk tts
 */

public class TtsEngine implements SynthesizerPlayerListener {

	private final Context mContext;
	private SynthesizerPlayer mSynthesizerPlayer;
	private OnTtsListener mOnTtsListener;

	public TtsEngine(Context context) {
		mContext = context;

		initTts();
	}

	public void initTts() {
		// The null check makes repeated calls reuse the existing player instead of creating
		// another.
		if (mSynthesizerPlayer == null) {
			Log.d("JAVA LOG", "initTts");
			mSynthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(
					mContext, "appid=YOUR_APP_ID");
		}
	}

	public void playText(String strPlay) {
		Log.d("JAVA LOG", "tts play text");
		mSynthesizerPlayer.playText(strPlay, null, this);
	}

	public String getTtsState() {
		// The state type comes from the SDK, and only its string form leaves this class.
		a.a_2 state = mSynthesizerPlayer.getState();

		return state.toString();
	}

	public void replay() {
		mSynthesizerPlayer.replay();
	}

	public void resume() {
		mSynthesizerPlayer.resume();
	}

	public void pause() {
		mSynthesizerPlayer.pause();
	}

	public void stop() {
		mSynthesizerPlayer.cancel();
	}

	public void setOnTtsListener(OnTtsListener l) {
		mOnTtsListener = l;
	}

	@Override
	public void onBufferPercent(int percent, int beginPos, int endPos) {
		if (mOnTtsListener != null) {
			mOnTtsListener.onBufferPercent(percent, beginPos, endPos);
		}
	}

	@Override
	public void onEnd(SpeechError err) {
		// The SpeechError is not passed on, so listeners cannot tell a failed synthesis from a
		// normal end.
		if (mOnTtsListener != null) {
			mOnTtsListener.onEnd();
		}
	}

	@Override
	public void onPlayBegin() {
		if (mOnTtsListener != null) {
			mOnTtsListener.onPlayBegin();
		}
	}

	@Override
	public void onPlayPaused() {
		if (mOnTtsListener != null) {
			mOnTtsListener.onPlayPaused();
		}
	}

	@Override
	public void onPlayPercent(int percent, int beginPos, int endPos) {
		if (mOnTtsListener != null) {
			mOnTtsListener.onPlayPercent(percent, beginPos, endPos);
		}
	}

	@Override
	public void onPlayResumed() {

		if (mOnTtsListener != null) {
			mOnTtsListener.onPlayResumed();
		}
	}

	public interface OnTtsListener {

		public void onPlayBegin();

		public void onPlayPaused();

		public void onPlayResumed();

		public void onPlayPercent(int percent, int beginPos, int endPos);

		public void onBufferPercent(int percent, int beginPos, int endPos);

		public void onEnd();
	}
}
