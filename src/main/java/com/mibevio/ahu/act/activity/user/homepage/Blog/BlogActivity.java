/*
 * Shows the logged-in user's own blog cards in a pull-to-refresh list. The activity acts as the
 * view for a presenter that owns the card list and fetches it from the network. Pulling down
 * reloads from the start, and pulling up appends cards after the last one loaded. When a fetch
 * succeeds, the presenter calls updateUI, which points the adapter at the presenter's list and
 * redraws it.
 */
package com.mibevio.ahu.act.activity.user.homepage.Blog;

import android.os.Bundle;
import android.widget.ListView;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;

public class BlogActivity extends ParentActivity implements IView {

    private PullToRefreshListView listView;
    private ActionBarLayout actionBar;
    private Presenter presenter;
    private BlogAdapter blogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_commom);
        presenter = new Presenter(this);
        actionBar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionBar.setHomeBtnAsBack(this);
        actionBar.setTittle("我的微博");
        blogAdapter = new BlogAdapter(this);
        // The adapter holds the presenter's own list object, not a copy, so cards the presenter
        // adds show up after a notifyDataSetChanged.
        blogAdapter.setList(presenter.list);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView = WidgetFactory.setDefaultPullToRefreshListView(listView);
        listView.setOnRefreshListener(mOnRefreshListener);
        listView.getRefreshableView().setAdapter(blogAdapter);
        // Asks the list to run a pull-down refresh as soon as the screen opens; the refresh
        // listener set above is what sends the request.
        doRefreshing();
    }

    @Override
    public void updateUI() {
        // The adapter is pointed at the list again because the presenter's setList can swap in a
        // different list object.
        blogAdapter.setList(presenter.list);
        blogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doRefreshing() {
        // This is a programmatic pull-down on the list, so it goes through the same listener as a
        // manual pull.
        listView.doPullRefreshing(true, 300);
    }

    @Override
    public void notifyDataChanged() {
        blogAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListviewPullLoadEnabled(boolean enable) {
        // Lets the presenter turn pull-up loading on or off.
        listView.setPullLoadEnabled(enable);
    }

    @Override
    public void onPullUpRefreshComplete() {
        listView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownRefreshComplete() {
        listView.onPullDownRefreshComplete();
    }

    ;

    /**
     * Both directions use UserManager.loadUid(), so this screen only ever loads the current user's
     * cards; false clears and reloads, true appends.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.runGetCardList(UserManager.loadUid(), false);

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            presenter.runGetCardList(UserManager.loadUid(), true);
        }

        ;
    };
}
