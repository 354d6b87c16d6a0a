/*
 * Holds one role's progress and its honors; each Honor has a roleId of its own, which nothing here
 * checks against this profile's roleId.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 角色档案: level, title and experience of one role.
 */
public class RoleProfile implements Serializable {
	private Long roleId;
	private String roleDefinitionCode;
	/**
	 * level and experienceValue are plain ints and start at 0.
	 */
	private int level;
	private String title;
	private int experienceValue;
	/**
	 * Stored and returned by reference, not copied, so changes made through getHonor show in this
	 * profile; null until set.
	 */
	private List<Honor> honor;

	public RoleProfile() {
	}

	public RoleProfile(Long roleId, String roleDefinitionCode, int level, String title, int experienceValue, List<Honor> honor) {
		this.roleId = roleId;
		this.roleDefinitionCode = roleDefinitionCode;
		this.level = level;
		this.title = title;
		this.experienceValue = experienceValue;
		this.honor = honor;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleDefinitionCode() {
		return roleDefinitionCode;
	}

	public void setRoleDefinitionCode(String roleDefinitionCode) {
		this.roleDefinitionCode = roleDefinitionCode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getExperienceValue() {
		return experienceValue;
	}

	public void setExperienceValue(int experienceValue) {
		this.experienceValue = experienceValue;
	}

	public List<Honor> getHonor() {
		return honor;
	}

	public void setHonor(List<Honor> honor) {
		this.honor = honor;
	}

}
