/*
 * Serializable bean for a topic, holding a name, short and detailed intros, an icon image and two
 * counters. setTopic overwrites every field from another instance, so a Topic that is already held
 * elsewhere can be refreshed in place with fetched data while references to it stay valid.
 */
package com.mibevio.ahu.model;

import java.io.Serializable;

public class Topic implements Serializable {

	private String name = "";
	private String briedIntro = "";
	private String detailIntro = "";
	private Image iconImage = new Image();
	private Integer blogCount = 0;
	/**
	 * The boxed counters start at 0 rather than null, so unboxing them before any data arrives
	 * does not throw.
	 */
	private Long newContentCount = 0L;

	/**
	 * 用取到的话题数据更新本对象
	 */
	public void setTopic(Topic t) {
		// A field-by-field copy: the Image object is shared with t rather than copied, so a later
		// change to either icon shows in both.
		name = t.name;
		briedIntro = t.briedIntro;
		detailIntro = t.detailIntro;
		iconImage = t.iconImage;
		blogCount = t.blogCount;
		newContentCount = t.newContentCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBriedIntro() {
		return briedIntro;
	}

	public void setBriedIntro(String briedIntro) {
		this.briedIntro = briedIntro;
	}

	public String getDetailIntro() {
		return detailIntro;
	}

	public void setDetailIntro(String detailIntro) {
		this.detailIntro = detailIntro;
	}

	public Image getIconImage() {
		return iconImage;
	}

	public void setIconImage(Image iconImage) {
		this.iconImage = iconImage;
	}

	public Integer getBlogCount() {
		return blogCount;
	}

	public void setBlogCount(Integer blogCount) {
		this.blogCount = blogCount;
	}

	public Long getNewContentCount() {
		return newContentCount;
	}

	public void setNewContentCount(Long newContentCount) {
		this.newContentCount = newContentCount;
	}
}
