/*
 * Mutable holder for one user's study figures: subject type and count, progress, finish time,
 * daily time, and the counts of new, reviewed and mastered words.
 */
package com.cysazo.kword.database.pojo;

public class Study {
	/**
	 * The text fields start as "" and the counts as 0, so a fresh Study returns no null from any
	 * getter until a setter stores one.
	 */
	private String username="";
	private String objecttype="";//科目类型
	/**
	 * Count, progress and times are kept as text, so callers must parse them before doing
	 * arithmetic.
	 */
	private String objectcount="";//科目数量。 
	private String progress="";//进度。
	private String finishtime="";//完成时间。
	private String pertime="";//每日多长时间。
	/**
	 * These three counters are ints and start at zero.
	 */
	private int newlearncount=0;//新学习。
	private int reviewcount=0;//复习。
	private int mastercount=0;//掌握数量。
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getObjecttype() {
		return objecttype;
	}
	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}
	public String getObjectcount() {
		return objectcount;
	}
	public void setObjectcount(String objectcount) {
		this.objectcount = objectcount;
	}
	public String getProgress() {
		return progress;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public String getFinishtime() {
		return finishtime;
	}
	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}
	public String getPertime() {
		return pertime;
	}
	public void setPertime(String pertime) {
		this.pertime = pertime;
	}
	public int getNewlearncount() {
		return newlearncount;
	}
	public void setNewlearncount(int newlearncount) {
		this.newlearncount = newlearncount;
	}
	public int getReviewcount() {
		return reviewcount;
	}
	public void setReviewcount(int reviewcount) {
		this.reviewcount = reviewcount;
	}
	public int getMastercount() {
		return mastercount;
	}
	public void setMastercount(int mastercount) {
		this.mastercount = mastercount;
	}
	
	
}
