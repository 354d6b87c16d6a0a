/*
 * Serializable record of one day's study for a user and role in one book: lists of words newly
 * studied, reviewed and mastered, their counts, seconds online, study sessions, and login and
 * logout times.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class EveryDayStatic implements Serializable{
	 /**
	  * The lists and their counts are separate fields, so setting a list does not change the
	  * matching count; setNewStudys with three words leaves newStudysNum as it was.
	  */
	 private List<String> newReviewed;//新复现。
	 private List<String> newStudys;//当前完成的新学。
	 private List<String> newMastered;//当前掌握的单词。
	 /**
	  * Counts default to 0 and the lists, dates and ids to null until a setter stores them.
	  */
	 private int newReviewNum;//新复现的数量
	 private int newStudysNum;//新学的数量
	 private int newMasteredNum;//新掌握的数量
	 /**
	  * Length of the day's study in seconds, held as an int.
	  */
	 private int  onlineSecond;//当天学习持续多少秒
	 private Date date;//时间
	 private Date loginTime;//每天登陆时间。
	 private Date firstLoginTime;//首次登录时间。
	 private Date lastLogoutTime;//最后一次离开时间
	 private int studyTimes; //当天学习的次数
	 private String bookCode;//当前是哪一本书
	 /**
	  * Untyped extra value; a reader must know and cast its type.
	  */
	 private Object param1;
	 /**
	  * userId and roleId are boxed Longs, while BookStudyProfile keys its role by the text
	  * roleCode.
	  */
	 private Long userId;
	 private Long roleId;
	
	
	 
	
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Long getRoleId() {
		return roleId;
	}
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	public List<String> getNewStudys() {
		return newStudys;
	}
	public void setNewStudys(List<String> newStudys) {
		this.newStudys = newStudys;
	}
	public List<String> getNewMastered() {
		return newMastered;
	}
	public void setNewMastered(List<String> newMastered) {
		this.newMastered = newMastered;
	}
	public int getNewStudysNum() {
		return newStudysNum;
	}
	public void setNewStudysNum(int newStudysNum) {
		this.newStudysNum = newStudysNum;
	}
	public int getNewMasteredNum() {
		return newMasteredNum;
	}
	public void setNewMasteredNum(int newMasteredNum) {
		this.newMasteredNum = newMasteredNum;
	}
	public int getOnlineSecond() {
		return onlineSecond;
	}
	public void setOnlineSecond(int onlineSecond) {
		this.onlineSecond = onlineSecond;
	}
	public Date getFirstLoginTime() {
		return firstLoginTime;
	}
	public void setFirstLoginTime(Date firstLoginTime) {
		this.firstLoginTime = firstLoginTime;
	}
	public Date getLastLogoutTime() {
		return lastLogoutTime;
	}
	public void setLastLogoutTime(Date lastLogoutTime) {
		this.lastLogoutTime = lastLogoutTime;
	}
	public int getStudyTimes() {
		return studyTimes;
	}
	public void setStudyTimes(int studyTimes) {
		this.studyTimes = studyTimes;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	
	public String getBookCode() {
		return bookCode;
	}
	public void setBookCode(String bookCode) {
		this.bookCode = bookCode;
	}
	public Object getParam1() {
		return param1;
	}
	public void setParam1(Object param1) {
		this.param1 = param1;
	}
	public int getNewReviewNum() {
		return newReviewNum;
	}
	public void setNewReviewNum(int newReviewNum) {
		this.newReviewNum = newReviewNum;
	}
	public List<String> getNewReviewed() {
		return newReviewed;
	}
	public void setNewReviewed(List<String> newReviewed) {
		this.newReviewed = newReviewed;
	}
	
	
	public Date getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}
	
	
}
