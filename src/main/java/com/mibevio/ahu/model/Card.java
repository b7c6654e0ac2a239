/*
 * Reads every field from the JSONObject by name, whatever cardType holds. A caller chooses which
 * getter to use from cardType; the fields other card types use are simply whatever the JSON held
 * for them.
 */
package com.mibevio.ahu.model;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.util.JsonUtil;

import java.util.List;

/**
 * 列表卡片。cardType：1、2博文 3话题组 4横幅 5推荐话题
 */
public class Card {

	private int cardType;
	private Blog blog;
	private Topic topic;
	private List<Topic> topicList;
	private List<Banner> banner;

	public Card(JSONObject json) {
		// getIntValue gives 0 when cardType is missing, and 0 matches none of the listed card
		// types.
		cardType = json.getIntValue("cardType");
		blog = json.getObject("blog", Blog.class);
		topic = json.getObject("topic", Topic.class);
		topicList = JsonUtil.string2List(json.getString("topicList"), Topic.class);
		banner = JsonUtil.string2List(json.getString("banner"), Banner.class);
	}

	public int getCardType() {
		return cardType;
	}

	public Blog getBlog() {
		return blog;
	}

	public Topic getTopic() {
		return topic;
	}

	public List<Topic> getTopicList() {
		return topicList;
	}

	public List<Banner> getBanner() {
		return banner;
	}
}
