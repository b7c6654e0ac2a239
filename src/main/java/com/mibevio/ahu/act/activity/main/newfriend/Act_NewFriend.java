/*
 * Screen that lists followed organizations and people in a pull-to-refresh list, backed by
 * Presenter, which owns the two lists the adapter reads. The activity is the presenter's IView: a
 * pull-down asks the presenter to fetch, and the presenter calls back relationAdapterNotify and
 * relationRefreshComplete when it finishes. Otto bus events rebuild the presenter's lists or just
 * redraw rows. Adp_Relation flattens both lists into one sequence: a top header, the
 * organizations, a people header, then the people.
 */
package com.mibevio.ahu.act.activity.main.newfriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.commom.search.SearchActivity;
import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.event.RelationListUpdateEvent;
import com.mibevio.ahu.act.event.UserInfoChangedEvent;
import com.mibevio.ahu.act.item.Item_Commom;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.Item_Common_Categorybar;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.model.RelationBean;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.DoUtil;
import com.squareup.otto.Subscribe;

/**
 * 关系组件
 */
public class Act_NewFriend extends ParentActivity implements IView{


    Presenter presenter;
    private ActionBarLayout actionbar;
    private PullToRefreshListView listview;
    private Adp_Relation adpRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Presenter constructor already fills its lists, so the adapter has data to show
        // before any network refresh.
        presenter = new Presenter(this);
        setContentView(R.layout.act_common_ptrlistview);
        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview = WidgetFactory.setDefaultPullToRefreshListView(listview);
        // Registration must be paired with the unregister in onDestroy, or the bus keeps
        // delivering events to a destroyed activity.
        AppManager.getOtto().register(this);
        actionbar.setHomeBtnAsBack(this);
        actionbar.setTittle("我关注的");
        actionbar.addOperateButton(R.drawable.icon_actionbar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoUtil.startActivityNiuB(Act_NewFriend.this, new Intent(Act_NewFriend.this, SearchActivity.class));

            }
        }, false);

        adpRelation = new Adp_Relation();
        listview = WidgetFactory.setDefaultPullToRefreshListView(listview);
        // Only pull-down refresh is used; the pull-up handler below is left empty.
        listview.setScrollLoadEnabled(false);
        listview.getRefreshableView().setAdapter(adpRelation);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The presenter later calls relationRefreshComplete on both success and error,
                // which ends this pull.
                presenter.onRefreshRelation();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }


    @Override
    public void onDestroy(){
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void relationChanged(RelationListUpdateEvent event) {
        // The presenter's lists are rebuilt before the redraw; notifying alone would redraw from
        // the old lists.
        presenter.updateRelationBean();
        relationAdapterNotify();
    }

    @Subscribe
    public void userInfoChanged(UserInfoChangedEvent event) {
        // Redraws only when the changed user is someone other than the logged-in user.
        if(!UserManager.loadUid().equals(event.getUserId())){
            relationAdapterNotify();
        }
    }

    @Override
    public void doRefreshRelation() {
        listview.doPullRefreshing(true,300);
    }

    @Override
    public void relationRefreshComplete() {
        // Reached from the presenter's network callback, hence the null guard.
        if(listview!=null){
            listview.onPullDownRefreshComplete();
        }
    }

    @Override
    public void relationAdapterNotify() {
        if(adpRelation!=null){
            adpRelation.notifyDataSetChanged();
        }
    }

    /**
     * 关系适配器
     *
     */
    private class Adp_Relation extends ParentAdapter {

        /**
         * With O organizations and P people, position 0 is the top header, 1..O are organizations,
         * O+1 is the people header and O+2 onward are people. Example O=2, P=3: positions 0
         * header, 1-2 orgs, 3 people header, 4-6 people; position 5 shows person 5-2-2=1. Header
         * views are built anew on each call rather than recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // When both lists are empty the header is hidden; with organizations it titles them as
            // "关注的组织". With people only, it is hidden, because position O+1=1 is then the visible
            // people header.
            if (position == 0) {
                Item_Common_Categorybar item = new Item_Common_Categorybar(
                        Act_NewFriend.this);
                if (presenter.getRelationBeanList().size()
                        + presenter.getOrgList().size() == 0) {
                    item.updateUI("");
                    item.setVisibility(View.GONE);
                } else if (presenter.getOrgList().size() != 0) {
                    item.updateUI("关注的组织");
                    item.setVisibility(View.VISIBLE);
                } else if (presenter.getRelationBeanList().size() != 0 && presenter.getOrgList().size() == 0) {
                    item.updateUI("关注的人");
                    item.setVisibility(View.GONE);

                }
                convertView = item;

            } else if (position >= 1 && position < presenter.getOrgList().size() + 1) {

                // Header rows are Item_Common_Categorybar, so a recycled view is reused only if it
                // is an Item_Commom. The first organization row gets no divider.
                if (convertView == null || !(convertView instanceof Item_Commom)) {
                    convertView = new Item_Commom(Act_NewFriend.this);
                }
                ((Item_Commom) convertView).updateForRelation(presenter.getOrgList().get(position - 1));
                ((Item_Commom) convertView).showDivider(!(position - 1 == 0));


            } else if (position == presenter.getOrgList().size() + 1) {

                Item_Common_Categorybar item = new Item_Common_Categorybar(
                        Act_NewFriend.this);
                item.updateUI("关注的人");

                convertView = item;
            } else if (position > presenter.getOrgList().size() + 1) {

                // People index is position minus two headers minus O; the first person row gets no
                // divider.
                if (convertView == null || !(convertView instanceof Item_Commom)) {
                    convertView = new Item_Commom(Act_NewFriend.this);
                }
                ((Item_Commom) convertView).updateForRelation(presenter.getRelationBeanList().get(position - 2 - presenter.getOrgList().size()).getPersonData());
                ((Item_Commom) convertView).showDivider(!(position - 2 - presenter.getOrgList().size() == 0));
            }

            return convertView;
        }

        /**
         * The count decides which rows exist, so getView's branches are reached only for positions
         * below it.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (presenter.getRelationBeanList().size() == 0 && presenter.getOrgList().size() == 0) {
                count = 0;

            } else if (presenter.getRelationBeanList().size() == 0 && presenter.getOrgList().size() != 0) {

                // Organizations only: top header plus O rows, so position O+1, the people header,
                // lies outside the count and is never shown.
                count = presenter.getOrgList().size() + 1;

            } else if (presenter.getRelationBeanList().size() != 0 && presenter.getOrgList().size() == 0) {

                // the hidden first header, the people header and the people
                count = presenter.getRelationBeanList().size() + 2;

            } else {

                // Both lists: two headers plus every row, e.g. O=2, P=3 gives 7.
                count = presenter.getRelationBeanList().size() + presenter.getOrgList().size() + 2;
            }

            return count;
        }

        @Override
        public RelationBean getItem(int position) {

            // Header positions return null.
            RelationBean bean = null;


            if (position == 0) {

            } else if (position >= 1 && position < presenter.getOrgList().size() + 1) {

                // Organization rows hold a User, so it is wrapped with RelationBean.createOrg to
                // match the return type.
                bean = RelationBean.createOrg(presenter.getOrgList().get(position - 1));
            } else if (position == presenter.getOrgList().size() + 1) {
            } else if (position > presenter.getOrgList().size() + 1) {
                // Same offset as in getView: position minus two headers minus O.
                bean = presenter.getRelationBeanList().get(position - 2 - presenter.getOrgList().size());
            }

            return bean;
        }
    }
}
