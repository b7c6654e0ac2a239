/*
 * Plain int constants, not an enum, for the kinds a topic can have.
 */
package com.mibevio.ahu.model.enumtype;

public class TopicType {
	public static final int NORMAL=1;//普通
	public static final int STICK=3;//置顶
	public static final int WALLOPEN=4;//广场

}
