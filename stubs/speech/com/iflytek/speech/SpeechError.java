// Stand-in for the speech SDK's error, which can't be had: a code and a description.
package com.iflytek.speech;

public class SpeechError {
	private final int errorCode;
	private final String errorDesc;

	public SpeechError(int errorCode, String errorDesc) {
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}
}
