/*
 * Holds one post as parsed from server JSON, plus helpers that keep a Blog object current. A Blog
 * built from an id alone serves until the full post is fetched, and setBlog then copies every
 * field of the fetched object into it, so references held elsewhere see the new data. setExt,
 * setVideoName and setExternalCommentList turn null into an empty value, so readers of those
 * fields need no null checks.
 */
package com.mibevio.ahu.model;

import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 博文。content是{"string":正文}的json文本
 */
public class Blog {

	/**
	 * A boxed Long; it stays null on a Blog made with the no-argument constructor until it is set.
	 */
	private Long blogId;
	private User author;
	private String content = "";
	private Ext ext = new Ext();
	/**
	 * No default, so getTopic returns null unless the data had a topic.
	 */
	private Topic topic;
	private List<Image> imageList = new ArrayList<>();
	private List<Image> imageThumbList = new ArrayList<>();
	private String videoName = "";
	private String videoThumbnail = "";
	private int zanCount;
	private int isZaned;
	private int commentCount;
	private int transCount;
	private int browseCount;
	private List<DCComment> externalCommentList = new ArrayList<>();

	/**
	 * Leaves the defaults in place: empty strings and lists, an empty Ext, and null author and
	 * topic.
	 */
	public Blog() {
	}

	/** 只知道 id 的博文：内容待取，作者为 id 0 的空用户 */
	public Blog(Long blogId) {
		this.blogId = blogId;
		// Gives the author a User with id 0, so readers of getAuthor get an object before the post
		// is loaded.
		this.author = new User(0L);
	}

	/**
	 * 用取到的博文数据更新本对象
	 */
	public void setBlog(Blog b) {
		// Copies references, not contents: afterwards both objects share b's lists, Ext and User,
		// so a change to a list through either object shows in both.
		blogId = b.blogId;
		author = b.author;
		content = b.content;
		ext = b.ext;
		topic = b.topic;
		imageList = b.imageList;
		imageThumbList = b.imageThumbList;
		videoName = b.videoName;
		videoThumbnail = b.videoThumbnail;
		zanCount = b.zanCount;
		isZaned = b.isZaned;
		commentCount = b.commentCount;
		transCount = b.transCount;
		browseCount = b.browseCount;
		externalCommentList = b.externalCommentList;
	}

	/**
	 * 正文文字
	 */
	public String getRealContent() {
		// The extraction is done by StringUtil.getRealContent; the content field keeps its JSON
		// form.
		return StringUtil.getRealContent(content);
	}

	public Long getBlogId() {
		return blogId;
	}

	public void setBlogId(Long blogId) {
		this.blogId = blogId;
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Ext getExt() {
		return ext;
	}

	public void setExt(Ext ext) {
		// A null Ext becomes an empty one, so getExt() never returns null after this setter.
		this.ext = ext == null ? new Ext() : ext;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public List<Image> getImageList() {
		return imageList;
	}

	public void setImageList(List<Image> imageList) {
		this.imageList = imageList;
	}

	public List<Image> getImageThumbList() {
		return imageThumbList;
	}

	public void setImageThumbList(List<Image> imageThumbList) {
		this.imageThumbList = imageThumbList;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName == null ? "" : videoName;
	}

	public String getVideoThumbnail() {
		return videoThumbnail;
	}

	public void setVideoThumbnail(String videoThumbnail) {
		this.videoThumbnail = videoThumbnail;
	}

	public int getZanCount() {
		return zanCount;
	}

	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}

	public int getIsZaned() {
		return isZaned;
	}

	public void setIsZaned(int isZaned) {
		this.isZaned = isZaned;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getTransCount() {
		return transCount;
	}

	public void setTransCount(int transCount) {
		this.transCount = transCount;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(int browseCount) {
		this.browseCount = browseCount;
	}

	public List<DCComment> getExternalCommentList() {
		return externalCommentList;
	}

	public void setExternalCommentList(List<DCComment> externalCommentList) {
		// A null list becomes a new empty list, so callers can iterate without a check.
		this.externalCommentList = externalCommentList == null ? new ArrayList<DCComment>() : externalCommentList;
	}
}
