/*
 * Holds one user's account row as plain Serializable fields; nothing here checks or converts a
 * value, so each is exactly what the caller or the table gave.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户信息, as the User table stores it.
 */
public class ClientUser implements Serializable {
	/**
	 * The reference fields are null, and status and type 0, until the full constructor or a setter
	 * fills them.
	 */
	private Long id;
	private String userId;
	private String account;
	private String password;
	private int status;
	private int type;
	private String nickName;
	private Date timeRegisted;
	private Date timeUnRegisted;
	private String appCode;
	private String tvId;

	public ClientUser() {
	}

	/**
	 * Six of the eleven parameters are Strings and two are ints, so a call with two of them
	 * swapped still compiles; keep exactly this order.
	 */
	public ClientUser(Long id, String userId, String account, String password, int status, int type, String nickName, Date timeRegisted, Date timeUnRegisted, String appCode, String tvId) {
		this.id = id;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.status = status;
		this.type = type;
		this.nickName = nickName;
		this.timeRegisted = timeRegisted;
		this.timeUnRegisted = timeUnRegisted;
		this.appCode = appCode;
		this.tvId = tvId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Both dates are returned as the stored objects, so changing a returned Date changes this
	 * user.
	 */
	public Date getTimeRegisted() {
		return timeRegisted;
	}

	public void setTimeRegisted(Date timeRegisted) {
		this.timeRegisted = timeRegisted;
	}

	public Date getTimeUnRegisted() {
		return timeUnRegisted;
	}

	public void setTimeUnRegisted(Date timeUnRegisted) {
		this.timeUnRegisted = timeUnRegisted;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

}
