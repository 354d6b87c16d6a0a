/*
 * Serializable record of one answered word: its order in the session, the word and its book,
 * whether time ran out, how many wrong tries were made, seconds spent and when the correct answer
 * was given.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.Date;

public class AnswerResult implements Serializable{
	private int				seq;				//答题次序
	/**
	 * Boxed Long, so it can be null, and unboxing a null id throws NullPointerException.
	 */
	private Long				wordId;				//单词主键
	private String				word;				//单词英文
	private String				bookCode;			//单词本编号 
	private boolean				isTimeout;			//是否答题超时	
	private int				errorNum;			//出错次数
	private int				consumeSeconds;		//答题消耗的秒数
	/**
	 * Stays null until set, for example when built with the empty constructor.
	 */
	private Date				correctAnswerTime;	//通过的答题时间
	
	/**
	 * Leaves seq, errorNum and consumeSeconds at 0, isTimeout false and the object fields null.
	 */
	public AnswerResult(){
		
	}
	public AnswerResult(int seq, Long wordId, String word, String bookCode,  boolean isTimeout,
			int errorNum, int consumeSeconds, Date correctAnswerTime) {
		super();
		this.seq = seq;
		this.wordId = wordId;
		this.word = word;
		this.bookCode = bookCode;
		this.isTimeout = isTimeout;
		this.errorNum = errorNum;
		this.consumeSeconds = consumeSeconds;
		this.correctAnswerTime = correctAnswerTime;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public Long getWordId() {
		return wordId;
	}
	public void setWordId(Long wordId) {
		this.wordId = wordId;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getBookCode() {
		return bookCode;
	}
	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}
	/**
	 * Getter and setter for isTimeout are named isTimeout and setTimeout.
	 */
	public boolean isTimeout() {
		return isTimeout;
	}
	public void setTimeout(boolean isTimeout) {
		this.isTimeout = isTimeout;
	}
	public int getErrorNum() {
		return errorNum;
	}
	public void setErrorNum(int errorNum) {
		this.errorNum = errorNum;
	}
	public int getConsumeSeconds() {
		return consumeSeconds;
	}
	public void setConsumeSeconds(int consumeSeconds) {
		this.consumeSeconds = consumeSeconds;
	}
	public Date getCorrectAnswerTime() {
		return correctAnswerTime;
	}
	public void setCorrectAnswerTime(Date correctAnswerTime) {
		this.correctAnswerTime = correctAnswerTime;
	}
	
	
}
