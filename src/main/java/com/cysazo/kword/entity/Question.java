/*
 * Stores one quiz item in fixed fields: the tested word, its type, the prompt, four separate
 * choices and the correct choice; being Serializable, it serializes with the Word that lists it.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;

/**
 * One question of a word: type 1 word to meaning, 2 meaning to word, 3 listening, 4 example
 * sentence; four choices and the correct one.
 */
public class Question implements Serializable {
	private String word;
	/**
	 * A Question made with the empty constructor has questionType 0, which is none of the four
	 * types.
	 */
	private int questionType;
	private int selectType;
	private String question;
	/**
	 * The choices are four separate fields, not an array, so code that goes through them must call
	 * all four getters in turn.
	 */
	private String selectOne;
	private String selectTwo;
	private String selectThree;
	private String selectFour;
	private String correctChoice;

	public Question() {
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

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getSelectOne() {
		return selectOne;
	}

	public void setSelectOne(String selectOne) {
		this.selectOne = selectOne;
	}

	public String getSelectTwo() {
		return selectTwo;
	}

	public void setSelectTwo(String selectTwo) {
		this.selectTwo = selectTwo;
	}

	public String getSelectThree() {
		return selectThree;
	}

	public void setSelectThree(String selectThree) {
		this.selectThree = selectThree;
	}

	public String getSelectFour() {
		return selectFour;
	}

	public void setSelectFour(String selectFour) {
		this.selectFour = selectFour;
	}

	public String getCorrectChoice() {
		return correctChoice;
	}

	public void setCorrectChoice(String correctChoice) {
		this.correctChoice = correctChoice;
	}

}
