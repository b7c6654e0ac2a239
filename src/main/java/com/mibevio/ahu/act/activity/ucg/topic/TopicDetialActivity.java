/*
 * Hosts the topic detail screen as the view side of Presenter. It builds the list from the
 * presenter's topic and blog list, wires pull-down to reload both the topic and the first page,
 * and wires pull-up to load more. It registers on the Otto bus in onCreate and unregisters in
 * onDestroy, so blog deletions reported elsewhere reach the presenter. Writing and sharing are
 * blocked for guest users. The action bar title shows the topic name only once the list has
 * scrolled off its top row.
 */
package com.mibevio.ahu.act.activity.ucg.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.ucg.write.BlogWriteActivity;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.event.BlogDeleteEvent;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.ShareDialog;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.model.Topic;
import com.mibevio.ahu.util.DialogUtil;
import com.mibevio.ahu.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

public class TopicDetialActivity extends ParentActivity implements IView {

	private ActionBarLayout actionbar;
	private PullToRefreshListView listview;
	private Adapter adpter;
	private Presenter presenter;
	private ShareDialog dialog;

	@Override
	protected void onDestroy() {
		// This pairs with the register in onCreate. Without it, the bus would keep delivering
		// events to a destroyed activity.
		AppManager.getOtto().unregister(this);
		super.onDestroy();
	}

	public static Intent createIntent(Context ctx, Topic topic) {
		Intent it = new Intent(ctx, TopicDetialActivity.class);
		it.putExtra("topic", topic);
		return it;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topicone);

		// find views
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		listview = (PullToRefreshListView) findViewById(R.id.listview);

		actionbar.showLogo(false);
		actionbar.setHomeBtnAsBack(this);
		actionbar.addOperateButton(R.drawable.sab_add, writeClickListener, false);
		actionbar.addOperateButton(R.drawable.sab_share, shareClickListener, false);
		// Registration happens before the early return below, so the unregister in onDestroy
		// always has a matching register.
		AppManager.getOtto().register(this);
		presenter = new Presenter(this);
		presenter.onInit(getIntent());
		// onInit has already called finish() when the intent held no topic.
		if (presenter.getTopic() == null)
			return;
		adpter = new Adapter(this, presenter.getTopic(), presenter.getblogList());
		WidgetFactory.setDefaultPullToRefreshListView(listview);
		listview.getRefreshableView().setAdapter(adpter);
		listview.setOnScrollListener(new onListViewScrollListener(ImageLoaderUtil.getImageLoader(this), true, true));
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down starts both loads at once. The presenter's two loading flags keep
				// the spinner up until both finish.
				presenter.runGetTopic();
				presenter.runRefresh(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				presenter.runRefresh(true);
			}
		});
		presenter.onCreate();
		dialog = new ShareDialog(this);
		dialog.config(2, presenter.getTopic().getName(), true, true, 0, null);
	}

	private View.OnClickListener writeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			gotoWrite();
		}
	};

	private View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			share();
		}
	};

	@Override
	public void doRefreshing(boolean b) {
		listview.doPullRefreshing(b, 300);
	}

	@Override
	public void notifyDataChanged() {
		adpter.notifyDataSetChanged();
	}

	@Override
	public void onPullUpRefreshComplete() {
		listview.onPullUpRefreshComplete();
	}

	@Override
	public void onPullDownRefreshComplete() {
		listview.onPullDownRefreshComplete();
	}

	@Override
	public void gotoWrite() {
		// Guests get a prompt dialog instead of the writer. Other users open BlogWriteActivity
		// preset with this topic's name and the text start type.
		if (UserManager.getSelf().isGUEST()) {
			DialogUtil.popURGuest(this);
		} else {
			MobclickAgent.onEvent(TopicDetialActivity.this, "wite_from_topic_map_v2");
			Intent intent = new Intent(TopicDetialActivity.this, BlogWriteActivity.class);
			intent.putExtra("topic", presenter.getTopic().getName());
			intent.putExtra("startType", BlogWriteActivity.START_TYPE_TEXT);
			startActivity(intent);
		}
	}

	@Override
	public void share() {
		if (UserManager.getSelf().isGUEST()) {
			DialogUtil.popURGuest(this);
		} else
			dialog.show();
	}

	@Subscribe
	public void onBlogDeleteEvent(BlogDeleteEvent event) {
		// Deletions reported on the bus remove matching blogs from the list and lower the header's
		// count.
		presenter.onBlogDeleteEvent(event.id);
	}

	/**
	 * Pauses image loading during scroll and fling through PauseOnScrollListener, and adds the
	 * title switch below.
	 */
	public class onListViewScrollListener extends PauseOnScrollListener {

		public onListViewScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
			super(imageLoader, pauseOnScroll, pauseOnFling);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			super.onScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			// The title stays empty while the list sits at its top row, where the header already
			// shows the name. Once the list scrolls past that row, the action bar shows the topic
			// name.
			if (firstVisibleItem > 0) {
				actionbar.setTittle(presenter.getTopic().getName());
			} else {
				actionbar.setTittle("");
			}
		}
	}

}
