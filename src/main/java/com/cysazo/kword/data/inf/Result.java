/*
 * Holds only the code every answer shares; it is 0 until set, which is not the success code.
 */
package com.cysazo.kword.data.inf;

import java.io.Serializable;

/**
 * Base of every server answer: resultCode 1 means success.
 */
public class Result implements Serializable {
	private int resultCode;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

}
