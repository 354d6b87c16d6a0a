/*
 * Records a plan for studying one book: who it belongs to, whether it is recommended or custom,
 * the target finish time, daily minutes, difficulty and creation time. It is a serializable bean
 * with an all-fields constructor and an empty one.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.Date;

public class StudyPlan implements Serializable {
	/**
	 * Values for the type field; an unset type is 0, which equals RECOMMAND_TYPE, so a plan built
	 * by the empty constructor counts as recommended.
	 */
	public static final int RECOMMAND_TYPE = 0;
	public static final int CUSTOME_TYPE = 1;

	private Long id;
	private String roleCode;
	private int type;
	private String bookCode;
	private Date finishedTime;
	/**
	 * Daily minutes are kept as text, not a number.
	 */
	private String minutesPerDay;
	private int difficulty;
	private Date createTime;
	
	/**
	 * Leaves every field null or 0; RoleCurrentStatus attaches a plan built this way to each newly
	 * created book profile.
	 */
	public StudyPlan(){}

	public StudyPlan(Long id, String roleCode, int type, String bookCode,
			Date finishedTime, String minutesPerDay, int difficulty,
			Date createTime) {
		super();
		this.id = id;
		this.roleCode = roleCode;
		this.type = type;
		this.bookCode = bookCode;
		this.finishedTime = finishedTime;
		this.minutesPerDay = minutesPerDay;
		this.difficulty = difficulty;
		this.createTime = createTime;
	}


	/**
	 * The roleId property reads and writes the roleCode field, a String, so code using getRoleId
	 * gets the role code text.
	 */
	public String getRoleId() {
		return roleCode;
	}

	public void setRoleId(String roleCode) {
		this.roleCode = roleCode;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBookCode() {
		return bookCode;
	}

	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}

	public Date getFinishedTime() {
		return finishedTime;
	}

	public void setFinishedTime(Date finishedTime) {
		this.finishedTime = finishedTime;
	}

	public String getMinutesPerDay() {
		return minutesPerDay;
	}

	public void setMinutesPerDay(String minutesPerDay) {
		this.minutesPerDay = minutesPerDay;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
