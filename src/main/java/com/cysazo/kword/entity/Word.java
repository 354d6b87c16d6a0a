/*
 * Holds one word's spelling, phonetics, part of speech, meaning, example sentence and its
 * translation, plus americanMp3, picture and the word's Questions; all are Serializable, so a word
 * serializes with its questions.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One word of a book as FileUtils reads it from word.bin, with its question group from
 * questions.bin.
 */
public class Word implements Serializable {
	/**
	 * A Long, so it stays null until set instead of defaulting to 0.
	 */
	private Long id;
	private String word;
	private String americanProunceStandard;	//音标
	private String character;	//词性
	private String meaning;	//中文释义
	private String example;	//英文例句
	private String exampleMeaning;	//例句翻译
	private String americanMp3;
	private String picture;
	/**
	 * Null until setQuestions runs, not an empty list, so callers must check it before iterating.
	 */
	private ArrayList<Question> questions;

	public Word() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getAmericanProunceStandard() {
		return americanProunceStandard;
	}

	public void setAmericanProunceStandard(String americanProunceStandard) {
		this.americanProunceStandard = americanProunceStandard;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}

	public String getExampleMeaning() {
		return exampleMeaning;
	}

	public void setExampleMeaning(String exampleMeaning) {
		this.exampleMeaning = exampleMeaning;
	}

	public String getAmericanMp3() {
		return americanMp3;
	}

	public void setAmericanMp3(String americanMp3) {
		this.americanMp3 = americanMp3;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public ArrayList<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}

}
