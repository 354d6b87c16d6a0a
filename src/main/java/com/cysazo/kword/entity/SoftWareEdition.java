/*
 * Describes one software release: its id, version number, app code, name, terminal type,
 * resolution and installation package, kept as a serializable bean with a getter and setter per
 * field.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;

public class SoftWareEdition implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after class changes
	 * that leave this value alone.
	 */
	private static final long serialVersionUID = 6239848338736543030L;

	/**
	 * 主键
	 */
	private Long id;

	/**
	 * 软件版本号
	 */
	private String editionNumber;

	/**
	 * 应用代码
	 */
	private String appCode;

	/**
	 * 版本名称
	 */
	private String editionName;

	/**
	 * 终端类型
	 */
	private int terminalType;

	/**
	 * 设备分辨率。
	 */
	private int resolution;

	/**
	 * 安装包
	 */
	private String setupPackage;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getEditionNumber() {
		return editionNumber;
	}

	public void setEditionNumber(String editionNumber) {
		this.editionNumber = editionNumber;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public int getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(int terminalType) {
		this.terminalType = terminalType;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public String getSetupPackage() {
		return setupPackage;
	}

	public void setSetupPackage(String setupPackage) {
		this.setupPackage = setupPackage;
	}

	/**
	 * Static, so it is not a bean property; it just exposes the constant above.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	

}
