/*
 * Holds three Strings; because every constructor parameter is a String, swapping any two still
 * compiles, so callers must keep the order code, name, icon.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;

/**
 * 角色定义: code, name and icon, as the RoleDefinition table stores them.
 */
public class RoleDefinition implements Serializable {
	private String code;
	private String name;
	private String icon;

	public RoleDefinition() {
	}

	public RoleDefinition(String code, String name, String icon) {
		this.code = code;
		this.name = name;
		this.icon = icon;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
