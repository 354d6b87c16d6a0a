/*
 * Bundles the values sent with each BusinessDataInf call: a request id, app code, device id, user
 * and role ids, and a user token.
 */
package com.cysazo.kword.data.inf;

public class RequestCommonContext {
	private String requestId;
	private String appCode;
	
	
	private String TVId;
	/**
	 * Boxed Long so the ids can be null, as in CommonData.request, which passes null for both ids
	 * and for the token.
	 */
	private Long userId;
	private Long roleId;
	private String userToken;
	public RequestCommonContext() {
		super();
	}
	public RequestCommonContext(String requestId, String appCode,
			String tVId, Long userId, Long roleId, String userToken) {
		super();
		this.requestId = requestId;
		this.appCode = appCode;
		// The parameter name differs from the field only in case, so no this qualifier is needed.
		TVId = tVId;
		this.userId = userId;
		this.roleId = roleId;
		this.userToken = userToken;
	}
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public String getTVId() {
		return TVId;
	}
	public void setTVId(String tVId) {
		TVId = tVId;
	}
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
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	
	
}
