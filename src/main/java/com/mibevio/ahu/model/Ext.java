/*
 * Every object field starts non-null, as empty strings or an empty DoUrl, so a new Ext, such as
 * the one Blog.setExt makes from null, can be read without checks. extType is 0 until it is set.
 */
package com.mibevio.ahu.model;

/**
 * 博文或聊天里附带的分享内容
 */
public class Ext {

	private int extType;
	private String title = "";
	private String content = "";
	private String imageUrl = "";
	private DoUrl doUrl = new DoUrl();

	public int getExtType() {
		return extType;
	}

	public void setExtType(int extType) {
		this.extType = extType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public DoUrl getDoUrl() {
		return doUrl;
	}

	public void setDoUrl(DoUrl doUrl) {
		this.doUrl = doUrl;
	}
}
