/*
 * Fetches a user's follow list in a single request and keeps the parsed users in list.
 * runGetFocusHim maps the screen's type to a direction value and posts the request. On success it
 * replaces list with a new parsed list and asks the view to redraw. The common callback ends the
 * pull-down and calls stopLoading on the view.
 */
package com.mibevio.ahu.act.activity.user.homepage.Focus;

import android.os.Handler;
import android.util.Log;

import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactotySns;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {

    public List<User> list = new ArrayList<>();

    public void setList(List<User> list) {
        this.list = list;
    }

    public Presenter(IView iView) {
        super(iView);

    }

    /**
     * Set to 0 for type 1 and 1 for type 2 before each request.
     */
    private Long direvtion;

    public void runGetFocusHim(Long userId, int type) {
        if (type == 1) {
            direvtion = 0l;
        } else if (type == 2) {
            direvtion = 1l;
        }
        // The last two arguments are always 0 and 100000, and no later page is ever requested.
        NetWork.post(RequestFactotySns.FollowListGet(userId, direvtion, 0l, 100000l),
                new Handler(), new Callback() {
                    @Override
                    public void onCommon(Response response, String tip) {
                        getView().onPullDownRefreshComplete();
                        getView().stopLoading();
                    }

                    @Override
                    public void onError(Response response, String tip) {

                    }

                    @Override
                    public void onSuccess(Response response, String tip) {
                        // Assigns a new list rather than filling the old one; this is why the
                        // view's updateUI hands the list to the adapter again.
                        list = JsonUtil.string2List(response.getDataString(), User.class);
                        Log.v("qqqqqq", "list.size=" + list.size());
                        getView().updateUI();
                    }
                }

        );
    }

}
