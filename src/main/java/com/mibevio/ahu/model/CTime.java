/*
 * A bean with one int field, type, that is read and written through its getter and setter.
 */
package com.mibevio.ahu.model;

/**
 * 课表里一节课的时间段，type为所属时段
 */
public class CTime {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
