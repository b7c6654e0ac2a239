/*
 * Holds the topic and its blog list for the topic detail screen, and loads them through two
 * separate network posts. runGetTopic updates the topic's fields, and runRefresh either reloads
 * the first page of blogs or appends the page after the last loaded blog id. The loadingTopic and
 * loadingBlog flags end the pull-down spinner only after both pull-down loads finish. The view
 * shares these same topic and list objects, so changes show after notifyDataChanged.
 */
package com.mibevio.ahu.act.activity.ucg.topic;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Card;
import com.mibevio.ahu.model.Topic;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {
	private boolean loadingBlog;
	private boolean loadingTopic;
	private Topic topic = new Topic();
	private ArrayList<Blog> blogList = new ArrayList<Blog>();

	public Presenter(IView view) {
		super(view);
	}

	public void onInit(Intent it) {
		try {
			// A null extra leaves topic null and finishes the screen. A failing read also finishes
			// it.
			topic = (Topic) it.getSerializableExtra("topic");
			if (topic == null)
				getView().finish();
		} catch (Exception e) {
			getView().finish();
		}
	}

	public void onCreate() {
		getView().doRefreshing(true);
	}

	public void runGetTopic() {
		loadingTopic = true;
		NetWork.post(RequestFactoryUgc.TopicGet(topic.getName()), new Handler(), new Callback() {

			@Override
			public void onCommon(Response response, String tip) {
				getView().showToast(tip);
				loadingTopic = false;
				if (!loadingBlog && !loadingTopic) {
					getView().onPullDownRefreshComplete();
				}
			}

			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip, "获取失败");
			}

			@Override
			public void onSuccess(Response response, String tip) {
				getView().showToast(tip);
				Topic t = JsonUtil.Json2T(response.getDataString(), Topic.class, new Topic());
				// The existing topic object is updated through setTopic rather than reassigned, so
				// the Adapter, which holds this same reference, sees the new data.
				topic.setTopic(t);
				getView().notifyDataChanged();
			}
		});

	}

	public void runRefresh(final boolean isMore) {
		// The last loaded blog id serves as the cursor. A fresh load passes 0, and a load-more
		// after a list ending at blog id 500 passes 500. A load-more on an empty list also passes
		// 0.
		long lastBID = 0;
		if (isMore && blogList.size() > 0)
			lastBID = blogList.get(blogList.size() - 1).getBlogId();
		if (!isMore)
			loadingBlog = true;
		NetWork.post(RequestFactoryUgc.CardListGet(4, lastBID, 10, topic.getName()), new Handler(), new Callback() {

			@Override
			public void onCommon(Response response, String tip) {
				loadingBlog = false;
				if (isMore) {
					getView().onPullUpRefreshComplete();
				} else {
					if (!loadingBlog && !loadingTopic) {
						getView().onPullDownRefreshComplete();
					}
				}
			}

			@Override
			public void onError(Response response, String tip) {
				getView().showToast(tip, "获取失败");
			}

			@Override
			public void onSuccess(Response response, String tip) {
				getView().showToast(tip);
				JSONArray jsonArray = response.getDataJarray();
				// a fresh load replaces the list instead of appending the first page again
				if (!isMore)
					blogList.clear();
				for (int i = 0; i < jsonArray.size(); i++) {
					Card card = new Card(jsonArray.getJSONObject(i));
					// Only cards of type 1 or 2 add a blog; other cards are dropped. A page can
					// therefore add fewer rows than the number of cards it returned.
					if (card.getCardType() == 1 || card.getCardType() == 2) {
						Blog b = card.getBlog();
						blogList.add(b);
					}
				}
				getView().notifyDataChanged();
			}
		});
	}

	public Topic getTopic() {
		return topic;
	}

	public List<Blog> getblogList() {
		return blogList;
	}

	public void onBlogDeleteEvent(long id) {
		// Matches are collected first, because removing inside the for-each would throw
		// ConcurrentModificationException. The count drops by the number of blogs removed, so a
		// blog from another topic leaves it as it is.
		List<Blog> delList = new ArrayList<Blog>();
		for (Blog blog : blogList) {
			if (blog.getBlogId().equals(id))
				delList.add(blog);
		}
		blogList.removeAll(delList);
		topic.setBlogCount(topic.getBlogCount() - delList.size());
		getView().notifyDataChanged();
	}

}
