/*
 * Serializable link between a user and a role definition, with the app it belongs to, type and
 * status numbers, creation and unregister dates, and the role's profile.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.Date;

public class ClientRole implements Serializable {
	/**
	 * id and userId are boxed Longs and may be null; unboxing either when null throws
	 * NullPointerException.
	 */
	private Long        				id ;
	/**
	 * roleDefinition and roleDefinitionCode are held separately and no setter keeps them in step,
	 * so code that reads one cannot assume the other matches.
	 */
	private RoleDefinition  	roleDefinition;
	private String        			roleDefinitionCode;
	private Long        				userId;
	private String        			appCode; 
	/**
	 * type and status are ints, so after the empty constructor they read 0 rather than null.
	 */
	private int							type;
	private int 							status;
	private Date						createDate;
	private Date						unRegeistDate;
	private RoleProfile 				roleProfile;
	
	/**
	 * Leaves every field at its default: object fields null, ints 0.
	 */
	public ClientRole(){
		
	}
	
	/**
	 * This form does not take roleDefinitionCode, so it stays null even when roleDefinition is
	 * given; use the ten-argument form when the code is needed.
	 */
	public ClientRole(Long id, RoleDefinition roleDefinition, Long userId,
			String appCode, int type, int status, Date createDate,
			Date unRegeistDate, RoleProfile roleProfile) {
		super();
		this.id = id;
		this.roleDefinition = roleDefinition;
		this.userId = userId;
		this.appCode = appCode;
		this.type = type;
		this.status = status;
		this.createDate = createDate;
		this.unRegeistDate = unRegeistDate;
		this.roleProfile = roleProfile;
	}
	
	
	/**
	 * Sets all ten fields, including roleDefinitionCode alongside roleDefinition.
	 */
	public ClientRole(Long id, RoleDefinition roleDefinition,
			String roleDefinitionCode, Long userId, String appCode, int type,
			int status, Date createDate, Date unRegeistDate,
			RoleProfile roleProfile) {
		super();
		this.id = id;
		this.roleDefinition = roleDefinition;
		this.roleDefinitionCode = roleDefinitionCode;
		this.userId = userId;
		this.appCode = appCode;
		this.type = type;
		this.status = status;
		this.createDate = createDate;
		this.unRegeistDate = unRegeistDate;
		this.roleProfile = roleProfile;
	}



	public String getRoleDefinitionCode() {
		return roleDefinitionCode;
	}



	public void setRoleDefinitionCode(String roleDefinitionCode) {
		this.roleDefinitionCode = roleDefinitionCode;
	}



	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RoleDefinition getRoleDefinition() {
		return roleDefinition;
	}

	public void setRoleDefinition(RoleDefinition roleDefinition) {
		this.roleDefinition = roleDefinition;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	

	public int getType() {
		return type;
	}



	public void setType(int type) {
		this.type = type;
	}



	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUnRegeistDate() {
		return unRegeistDate;
	}

	public void setUnRegeistDate(Date unRegeistDate) {
		this.unRegeistDate = unRegeistDate;
	}

	public RoleProfile getRoleProfile() {
		return roleProfile;
	}

	public void setRoleProfile(RoleProfile roleProfile) {
		this.roleProfile = roleProfile;
	}
	
	
	
	
}
