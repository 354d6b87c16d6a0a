/*
 * Result carrying a list of word strings; the field is null until the setter is called.
 */
package com.cysazo.kword.data.inf;

import java.util.ArrayList;

public class GetErrorExamsWordsResult extends Result {
	private ArrayList<String> errorExamsWords;

	public ArrayList<String> getErrorExamsWords() {
		return errorExamsWords;
	}

	public void setErrorExamsWords(ArrayList<String> errorExamsWords) {
		this.errorExamsWords = errorExamsWords;
	}
	

}
