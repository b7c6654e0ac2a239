/*
 * A bean for one comment: its id, an author, a second User held as objUser, the JSON content
 * string, and createtime. content starts as "" and createtime as 0, while both User fields stay
 * null until set. BlogComment reuses these fields by extending this class.
 */
package com.mibevio.ahu.model;

import com.mibevio.ahu.model.dbmodel.User;

/**
 * 博文评论，content是{"string":正文}的json文本
 */
public class DCComment {

	private long commentId;
	private User author;
	private User objUser;
	private String content = "";
	private long createtime;

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public User getObjUser() {
		return objUser;
	}

	public void setObjUser(User objUser) {
		this.objUser = objUser;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
}
