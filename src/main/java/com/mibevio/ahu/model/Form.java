/*
 * A bean pairing a name with a DoUrl target; both start non-null, as an empty string and an empty
 * DoUrl.
 */
package com.mibevio.ahu.model;

/**
 * 组织提供的服务表单
 */
public class Form {

	private String name = "";
	private DoUrl doUrl = new DoUrl();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DoUrl getDoUrl() {
		return doUrl;
	}

	public void setDoUrl(DoUrl doUrl) {
		this.doUrl = doUrl;
	}
}
