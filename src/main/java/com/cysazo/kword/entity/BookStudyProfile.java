/*
 * Serializable summary of one role's progress in one word book: the mastered count, its study
 * plan, a total, exam figures and a list of daily records.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.List;

public class BookStudyProfile implements Serializable {
	private String roleCode;// 角色标识。
	private String bookCode;//单词本编号。
	private int masterNum;  //已掌握的数量。
	private StudyPlan bookStudyPlan; //学习计划。
	/**
	 * total, examStatic, historys and param1 are set only through setters, so after either
	 * constructor they are 0 or null.
	 */
	private int total;
	private ExamStatic examStatic;
	private List<EveryDayStatic> historys;
	private Object param1;
	
	public String getRoleCode() {
		return roleCode;
	}
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public ExamStatic getExamStatic() {
		return examStatic;
	}
	public void setExamStatic(ExamStatic examStatic) {
		this.examStatic = examStatic;
	}
	public List<EveryDayStatic> getHistorys() {
		return historys;
	}
	public void setHistorys(List<EveryDayStatic> historys) {
		this.historys = historys;
	}
	public Object getParam1() {
		return param1;
	}
	public void setParam1(Object param1) {
		this.param1 = param1;
	}
	public BookStudyProfile() {
		super();
	}
	/**
	 * The isMaster argument is stored as the mastered count in masterNum.
	 */
	public BookStudyProfile(String roleCode, String bookCode, int isMaster,
			StudyPlan bookStudyPlan) {
		super();
		this.roleCode = roleCode;
		this.bookCode = bookCode;
		this.masterNum = isMaster;
		this.bookStudyPlan = bookStudyPlan;
	}
	/**
	 * getRoleId and setRoleId read and write the same roleCode field as getRoleCode and
	 * setRoleCode, so both names see one value.
	 */
	public String getRoleId() {
		return roleCode;
	}
	public void setRoleId(String roleCode) {
		this.roleCode = roleCode;
	}
	
	public String getBookCode() {
		return bookCode;
	}
	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}
	
	
	public int getMasterNum() {
		return masterNum;
	}
	public void setMasterNum(int masterNum) {
		this.masterNum = masterNum;
	}
	public StudyPlan getBookStudyPlan() {
		return bookStudyPlan;
	}
	public void setBookStudyPlan(StudyPlan bookStudyPlan) {
		this.bookStudyPlan = bookStudyPlan;
	}
	
}
