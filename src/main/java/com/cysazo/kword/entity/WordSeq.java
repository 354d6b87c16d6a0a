/*
 * Pairs a word with a mastery grade and a question type as a serializable bean; both ints are 0
 * until set.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;

public class WordSeq implements Serializable {
	private int masterGrade;

	private String word;

	private int questionType;
	
	
	public int getMasterGrade() {
		return masterGrade;
	}

	public void setMasterGrade(int masterGrade) {
		this.masterGrade = masterGrade;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getQuestionType() {
		return questionType;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}
}
