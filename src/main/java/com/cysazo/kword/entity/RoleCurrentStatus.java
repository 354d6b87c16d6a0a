/*
 * Holds a role's current learning state: its per-book study profiles, owning user, role profile,
 * current book code and logon, logout and last times, as a serializable bean. Both lookups scan
 * studyProfiles in order by book code and stop at the first match. The two-argument form also, on
 * a miss, creates an empty profile in the given status object's list and makes that book current
 * there.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 角色的当前状态.
 */
public class RoleCurrentStatus implements Serializable {
	private Long roleId;	//角色ID
	private List<BookStudyProfile> studyProfiles;
	private Long userId;
	private RoleProfile roleProfile;
	private String currentBookCode; //当前学习的词书
	private Date lastLogonTime;		//上次登录时间
	private Date lastLogoutTime;	//上次退出时间
	private Object param1;
	private Date lastTime;
	
	/**
	 * Returns the first profile whose book code equals bookCode, or null when the list is null or
	 * nothing matches; bookCode must be non-null whenever the list has entries, since equals is
	 * called on it.
	 */
	public BookStudyProfile getRoleBookStudyProfile(String bookCode)
	{
		BookStudyProfile rs=null;
		if(null!=this.studyProfiles)
		{
			for(BookStudyProfile bsp:this.studyProfiles)
				if(bookCode.equals(bsp.getBookCode()))
				{
					rs=bsp;
					break;
				}
		}
		return rs;
	}
	
	/**
	 * 查找词书的学习档案；找不到时在 rcs 中新建一个空档案，并返回 null.
	 */
	public BookStudyProfile getRoleBookStudyProfile(String bookCode,RoleCurrentStatus rcs)
	{
		BookStudyProfile rs=null;
		if(null!=this.studyProfiles)
		{
			for(BookStudyProfile bsp:this.studyProfiles)
				if(bookCode.equals(bsp.getBookCode()))
				{
					rs=bsp;
					break;
				}
		}
		// On a miss the method still returns null even though a profile was created, so a caller
		// wanting that new profile has to look it up again in rcs.
		if(rs==null)
		{
			// A null bookCode only gets this far when this list is null or empty, and then nothing
			// is created.
			if (bookCode != null) {
				rcs.setCurrentBookCode(bookCode);
				BookStudyProfile bsp = new BookStudyProfile();
				bsp.setBookCode(bookCode);
				bsp.setBookStudyPlan(new StudyPlan());
				// rcs must already hold a non-null studyProfiles list, or this add throws
				// NullPointerException.
				rcs.getStudyProfiles().add(bsp);
				bsp.setHistorys(Collections
						.synchronizedList(new ArrayList<EveryDayStatic>()));
			}
		}
		return rs;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public List<BookStudyProfile> getStudyProfiles() {
		return studyProfiles;
	}

	public void setStudyProfiles(List<BookStudyProfile> studyProfiles) {
		this.studyProfiles = studyProfiles;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public RoleProfile getRoleProfile() {
		return roleProfile;
	}

	public void setRoleProfile(RoleProfile roleProfile) {
		this.roleProfile = roleProfile;
	}

	public String getCurrentBookCode() {
		return currentBookCode;
	}

	public void setCurrentBookCode(String currentBookCode) {
		this.currentBookCode = currentBookCode;
	}

	public Date getLastLogonTime() {
		return lastLogonTime;
	}

	public void setLastLogonTime(Date lastLogonTime) {
		this.lastLogonTime = lastLogonTime;
	}

	public Date getLastLogoutTime() {
		return lastLogoutTime;
	}

	public void setLastLogoutTime(Date lastLogoutTime) {
		this.lastLogoutTime = lastLogoutTime;
	}

	public Object getParam1() {
		return param1;
	}

	public void setParam1(Object param1) {
		this.param1 = param1;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}


}
