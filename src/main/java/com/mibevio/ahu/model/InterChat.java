/*
 * An immutable pair of a conversation type and a target id, both set in the constructor.
 */
package com.mibevio.ahu.model;

import com.easemob.chat.EMConversation;

/**
 * 要打开的聊天：单聊对方的userId，或群聊的groupkey
 */
public class InterChat {

	private EMConversation.EMConversationType chatType;
	private long objId;

	public InterChat(EMConversation.EMConversationType chatType, Long objId) {
		this.chatType = chatType;
		// Auto-unboxing: a null objId throws NullPointerException here.
		this.objId = objId;
	}

	public EMConversation.EMConversationType getChatType() {
		return chatType;
	}

	public long getObjId() {
		return objId;
	}
}
