/*
 * Holds one string, empty by default, with a getter and no setter.
 */
package com.mibevio.ahu.model;

/**
 * 卡片上方的推优信息
 */
public class DCCardUpper {

	private String text = "";

	public String getText() {
		return text;
	}
}
