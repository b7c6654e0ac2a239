/*
 * Lists the users that a given user follows (type 1) or that follow them (type 2). Both values
 * arrive through the intent built by createIntent. The title differs when the user shown is the
 * logged-in user. Only pull-down does anything: scroll loading is off and the pull-up handler is
 * empty. The presenter replaces its list on each success, so updateUI must point the adapter at
 * the new list.
 */
package com.mibevio.ahu.act.activity.user.homepage.Focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;

public class FoucsActivity extends ParentActivity implements IView {


    private PullToRefreshListView listView;
    private ActionBarLayout actionBar;
    private Presenter presenter;
    private FocusAdapter focusAdapter;
    private int type;
    public long userId;

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static Intent createIntent(Context ctx, int type, long objId) {
        Intent it = new Intent(ctx, FoucsActivity.class);
        it.putExtra("type", type);
        it.putExtra("userId", objId);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_commom);
        presenter = new Presenter(this);
        // A missing type gives -1, which matches neither branch below, so no title is set. A
        // missing userId gives 0.
        type = getIntent().getIntExtra("type", -1);
        userId = getIntent().getLongExtra("userId", 0);
        actionBar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionBar.setHomeBtnAsBack(this);
        if (type == 1) {
            // For example, if the logged-in user's id is 42 and userId is 42, the "my" title is
            // used; any other id gets the "his" title.
            if (userId == UserManager.getSelf().getUserId()) {
                actionBar.setTittle("我关注的");
            } else {
                actionBar.setTittle("他的关注");
            }
        } else if (type == 2) {
            if (userId == UserManager.getSelf().getUserId()) {
                actionBar.setTittle("我的粉丝");
            } else {
                actionBar.setTittle("他的粉丝");
            }
        }
        focusAdapter = new FocusAdapter(this);
        focusAdapter.setList(presenter.list);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView = WidgetFactory.setDefaultPullToRefreshListView(listView);
        // Turns off loading more when the list is scrolled to its end.
        listView.setScrollLoadEnabled(false);
        listView.setOnRefreshListener(mOnRefreshListener);
        listView.getRefreshableView().setAdapter(focusAdapter);
        doRefreshing();
    }

    @Override
    public void updateUI() {
        // The presenter assigns a new list object on success, so without this line the adapter
        // would keep drawing the old one.
        focusAdapter.setList(presenter.list);
        focusAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doRefreshing() {
        listView.doPullRefreshing(true, 300);
    }

    @Override
    public void notifyDataChanged() {
        focusAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListviewPullLoadEnabled(boolean enable) {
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

    PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Passes type through so the presenter can pick which direction of the follow relation
            // to request.
            presenter.runGetFocusHim(userId, type);

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        ;
    };
}
