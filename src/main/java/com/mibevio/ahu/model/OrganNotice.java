/*
 * A bean with one content string, empty by default, and its getter and setter.
 */
package com.mibevio.ahu.model;

/**
 * 组织主页上的公告
 */
public class OrganNotice {

	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
