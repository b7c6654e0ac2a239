/*
 * Wraps one action string, empty by default, and offers a factory for jumps to a user's page.
 */
package com.mibevio.ahu.model;

/**
 * 跳转/操作指令，action如 do://jump/... do://operate/... 或网页地址
 */
public class DoUrl {

	private String action = "";

	public DoUrl() {
	}

	public DoUrl(String action) {
		this.action = action;
	}

	/**
	 * 跳到某人主页
	 */
	public static DoUrl createJumpUserDourl(Long userId) {
		return new DoUrl("do://jump/user/" + userId);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
