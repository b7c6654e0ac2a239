/*
 * A bean for one message-box entry: the acting user (fromUser), the time (createtime), the new
 * text and the source text, the related Blog, and a free-form extParam for extra values. type is a
 * plain int that tells which kind of message this is.
 */
package com.mibevio.ahu.model;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.model.dbmodel.User;

/**
 * 消息盒子里的一条博文消息（赞、评论、转发、@）
 */
public class BlogMsg {

	private long msgId;
	private int type;
	private String tip = "";
	/**
	 * A boxed Long that starts at 0, so it reads 0 rather than null until a setter stores null.
	 */
	private Long createtime = 0L;
	private User fromUser;
	private String newContent = "";
	private String sourceContent = "";
	/**
	 * fromUser and blog have no defaults and stay null if the data lacks them.
	 */
	private Blog blog;
	/**
	 * Starts as an empty JSONObject, so lookups return null rather than failing when the data has
	 * no extParam.
	 */
	private JSONObject extParam = new JSONObject();

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public User getFromUser() {
		return fromUser;
	}

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}

	public String getNewContent() {
		return newContent;
	}

	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}

	public String getSourceContent() {
		return sourceContent;
	}

	public void setSourceContent(String sourceContent) {
		this.sourceContent = sourceContent;
	}

	public Blog getBlog() {
		return blog;
	}

	public void setBlog(Blog blog) {
		this.blog = blog;
	}

	public JSONObject getExtParam() {
		return extParam;
	}

	public void setExtParam(JSONObject extParam) {
		this.extParam = extParam;
	}
}
