// Stand-in for the speech SDK's synthesizer, which can't be had: it hands the text on to Android's
// TextToSpeech and reports begin, pause, resume and end to its listener.
package com.iflytek.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.iflytek.a.a;

public class SynthesizerPlayer {
	private static final String UTTERANCE = "kword";
	private final TextToSpeech tts;
	private boolean ready;
	private String text;
	private SynthesizerPlayerListener listener;
	private a.a_2 state = a.a_2.IDLE;

	private SynthesizerPlayer(Context context) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				ready = status == TextToSpeech.SUCCESS;
				if (ready && state == a.a_2.PLAYING) {
					speak();
				} else if (!ready && listener != null) {
					state = a.a_2.IDLE;
					listener.onEnd(new SpeechError(status, "TextToSpeech not available"));
				}
			}
		});
		// This stub reports only start, pause, resume and end to the listener and never calls
		// onBufferPercent or onPlayPercent, while the SDK player reports buffering and playing
		// progress through those callbacks.
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				if (listener != null) {
					listener.onPlayBegin();
				}
			}

			@Override
			public void onDone(String utteranceId) {
				end(null);
			}

			@Override
			public void onError(String utteranceId) {
				end(new SpeechError(TextToSpeech.ERROR, "TextToSpeech error"));
			}
		});
	}

	/**
	 * params is the SDK's "appid=..." string; Android's engine needs none.
	 */
	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer(context);
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		this.text = text;
		this.listener = listener;
		state = a.a_2.PLAYING;
		if (ready) {
			speak();
		}
	}

	public a.a_2 getState() {
		return state;
	}

	public void replay() {
		playText(text, null, listener);
	}

	/**
	 * Android's engine can't pause inside an utterance: pause stops it, resume speaks it again.
	 */
	public void pause() {
		tts.stop();
		state = a.a_2.PAUSED;
		if (listener != null) {
			listener.onPlayPaused();
		}
	}

	public void resume() {
		if (state == a.a_2.PAUSED) {
			if (listener != null) {
				listener.onPlayResumed();
			}
			playText(text, null, listener);
		}
	}

	public void cancel() {
		tts.stop();
		state = a.a_2.IDLE;
	}

	private void speak() {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE);
	}

	private void end(SpeechError error) {
		state = a.a_2.IDLE;
		if (listener != null) {
			listener.onEnd(error);
		}
	}
}
