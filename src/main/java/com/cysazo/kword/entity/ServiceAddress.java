/*
 * Carries the three service base URLs the client uses (business data, resource update and resource
 * download) as a serializable value with plain getters and setters.
 */
package com.cysazo.kword.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form relies on the default one the JVM
 * computes from the class.
 */
public class ServiceAddress implements Serializable {
	/**
	 * 业务数据服务基地址
	 */
	private String businessServiceBaseUrl;
	/**
	 * 资源更新服务基地址
	 */
	private String updateServiceUrl;

	/**
	 * 资源数据下载地址
	 */
	private String resourceServiceBaseUrl;

	public String getBusinessServiceBaseUrl() {
		return businessServiceBaseUrl;
	}

	public void setBusinessServiceBaseUrl(String businessServiceBaseUrl) {
		this.businessServiceBaseUrl = businessServiceBaseUrl;
	}

	public String getUpdateServiceUrl() {
		return updateServiceUrl;
	}

	public void setUpdateServiceUrl(String updateServiceUrl) {
		this.updateServiceUrl = updateServiceUrl;
	}

	public String getResourceServiceBaseUrl() {
		return resourceServiceBaseUrl;
	}

	public void setResourceServiceBaseUrl(String resourceServiceBaseUrl) {
		this.resourceServiceBaseUrl = resourceServiceBaseUrl;
	}

}
