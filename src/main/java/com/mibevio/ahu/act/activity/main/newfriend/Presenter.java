/*
 * Holds the organizations and people shown on the follow screen and refreshes them.
 * updateRelationBean clears both lists and refills them in place from RelationManager, picking the
 * source by the logged-in user's type. onRefreshRelation posts a follow-list request; on success
 * it saves the returned users to DbUser, updates RelationManager, rebuilds the lists, then tells
 * the view to redraw and end the refresh. The getters return the same list objects the adapter
 * reads on every call.
 */
package com.mibevio.ahu.act.activity.main.newfriend;

import android.os.Handler;
import android.util.Log;

import com.mibevio.ahu.RelationManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.model.RelationBean;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactotySns;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {

    private ArrayList<User> orgList = new ArrayList<>();//关注的组织
    private ArrayList<RelationBean> relationBeanList = new ArrayList<>();


    public Presenter(IView view) {
        super(view);
        // Fills the lists at construction so the view can render before the first network refresh.
        updateRelationBean();
    }

    /**
     * 刷新关注列表
     */
    public void onRefreshRelation() {
        NetWork.post(RequestFactotySns.FollowListGet(UserManager.loadUid(), Long.valueOf(0), 0L, Long.valueOf(50)), new Handler(), new Callback() {

            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onError(Response response, String tip) {

                // The refresh is ended on error too, otherwise the list would stay in its
                // refreshing state.
                getView().showToast(tip, "拉取关注列表失败");
                getView().relationRefreshComplete();
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip);
                Log.v("UserUser", response.getDataString());
                List<User> list = JsonUtil.string2List(response.getDataString(), User.class);
                // The rebuild comes only after RelationManager is updated, because
                // updateRelationBean reads its lists from RelationManager.
                DbUser.getInstance().saveUserLists(list);
                RelationManager.updateRelationList();
                updateRelationBean();
                getView().relationAdapterNotify();
                getView().relationRefreshComplete();
            }
        });

    }

    /**
     * 更新关联类
     */
    public void updateRelationBean() {
        // Both lists are cleared first, so a user who is neither ORG nor STG ends up with two
        // empty lists and the adapter shows no rows.
        relationBeanList.clear();
        orgList.clear();
        // ORG users get the people who follow them and no organizations; STG users get the
        // organizations they follow plus the people they follow.
        if (UserManager.getSelf().isORG()) {
            if (RelationManager.getFollowMeList().size() > 0) {
                for (User person : RelationManager.getFollowMeList()) {
                    relationBeanList.add(RelationBean.createNormalFB(person));
                }
            }
        } else {
            if (UserManager.getSelf().isSTG()) {
                if (RelationManager.getiFollowOrgList().size() > 0) {
                    for (User user : RelationManager.getiFollowOrgList()) {
                        orgList.add(user);
                    }
                    Log.v("xibalong", "orgLis:" + orgList.size());
                }

                for (User person : RelationManager.getIFollowList()) {
                    relationBeanList.add(RelationBean.createNormalFB(person));
                }
                Log.v("xibalong", "orgLis:" + relationBeanList.size());
            }
        }
    }

    /**
     * Returns the live list, not a copy; updateRelationBean mutates it in place and the adapter
     * reads it directly.
     */
    public ArrayList<RelationBean> getRelationBeanList() {
        return relationBeanList;
    }

    public ArrayList<User> getOrgList() {
        return orgList;
    }
}
