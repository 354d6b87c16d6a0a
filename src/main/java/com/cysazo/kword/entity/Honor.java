/*
 * Links a code and a date to a role through roleId; the only constructor is the empty one, so
 * setters fill every field and each starts null.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 荣耀, as the Honor table stores it.
 */
public class Honor implements Serializable {
	private Long roleId;
	private String code;
	private Date honorDate;

	public Honor() {
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getHonorDate() {
		return honorDate;
	}

	public void setHonorDate(Date honorDate) {
		this.honorDate = honorDate;
	}

}
