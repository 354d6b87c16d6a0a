/*
 * Result carrying mastered words as plain strings; the list stays null until set.
 */
package com.cysazo.kword.data.inf;

import java.util.ArrayList;

public class GetMasteredWordsResult extends Result {
	private ArrayList<String> masteredWords;

	public ArrayList<String> getMasteredWords() {
		return masteredWords;
	}

	public void setMasteredWords(ArrayList<String> masteredWords) {
		this.masteredWords = masteredWords;
	}
	

}
