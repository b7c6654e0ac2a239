package com.mibevio.ahu.act.activity.ucg.msg;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.util.UnreadUtil;

public class BlogMsgActivity extends ParentActivity implements IView {

	ActionBarLayout actionbar;
	private PullToRefreshListView mListView;
	private MessageAdapter mAdapter;
	private Presenter presenter;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		presenter = new Presenter(this);
		presenter.onInit(getIntent());
		// The adapter holds the presenter's own list, so the presenter's changes appear once
		// notifyDataChanged() is called.
		mAdapter = new MessageAdapter(mContext, presenter.getblogMsgList());
		
		setContentView(R.layout.act_blogmsg);
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		
		actionbar.setHomeBtnAsBack(this);
		actionbar.setTittle("消息盒子");
		
		mListView = WidgetFactory.setDefaultPullToRefreshListView(mListView);
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down asks for the first page again; forceNet makes it hit the network even
				// when nothing is loaded yet.
				presenter.runRefresh(false, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the page after the last loaded message.
				presenter.runRefresh(true,true);
			}
		});
		
		// When unread messages exist, start a visible refresh. Otherwise load the cache, and go to
		// the network only if the cache held something.
		if(UnreadUtil.loadDynamicMsgUnreadCount()>0){
			doRefreshing(true);
		}else {
			presenter.runRefresh(false,false);
		}
	}
	
	

	@Override
	public void onPullUpRefreshComplete() {
		mListView.onPullUpRefreshComplete();
	}

	@Override
	public void onPullDownRefreshComplete() {
		mListView.onPullDownRefreshComplete();
	}

	@Override
	public void doRefreshing(boolean doScroll) {
		mListView.doPullRefreshing(doScroll, 300L);
	}
	
	@Override
	public void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void showNoMoreData(String noMoreDataTip) {
		mListView.getFooterLoadingLayout().setNoMoreDataString(noMoreDataTip);
		mListView.setHasMoreData(false);
	}
}
