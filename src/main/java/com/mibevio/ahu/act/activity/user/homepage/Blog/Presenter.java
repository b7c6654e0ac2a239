/*
 * Loads a user's cards and keeps them in list, which the screen's adapter shares. runGetCardList
 * posts one request. On success it either replaces the list (pull-down) or appends to it (pull-up)
 * with the parsed cards, then asks the view to redraw. The common callback ends both refresh
 * indicators, and onError shows a toast.
 */
package com.mibevio.ahu.act.activity.user.homepage.Blog;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.model.Card;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {

    public List<Card> list = new ArrayList<>();

    public void setList(List<Card> list) {
        this.list = list;
    }

    public Presenter(IView iView) {
        super(iView);

    }

    public void runGetCardList(Long userId, final boolean isMore) {
        // 位置标签。如果要加载更多，id设为最后一个元素的id，否则为0
        long location_tag = 0;
        if (isMore) {
            // Any exception while reading the last card's blog id leaves location_tag at 0, so the
            // request then acts like a first-page load.
            try {
                // An empty list keeps the tag at 0. For example, with loaded blog ids 90, 85 and
                // 80, a pull-up sends 80.
                if (list.size() > 0) {
                    location_tag = list.get(list.size() - 1).getBlog().getBlogId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The no-argument Handler binds to the calling thread's looper. Calls come from the list's
        // refresh listener.
        NetWork.post(RequestFactoryUgc.CardListGetPerson(5, location_tag, 20, userId),
                new Handler(), new Callback() {
                    @Override
                    public void onCommon(Response response, String tip) {
                        // Both completions are called whichever pull started the request, so
                        // neither indicator is left spinning.
                        getView().onPullDownRefreshComplete();
                        getView().onPullUpRefreshComplete();
                    }

                    @Override
                    public void onError(Response response, String tip) {
                        getView().showToast("加载动态失败");
                    }

                    @Override
                    public void onSuccess(Response response, String tip) {
                        if (!isMore) {
                            // Clearing in place keeps the same list object, so the adapter's
                            // reference to it stays valid.
                            list.clear();
                        }
                        JSONArray jsonArray = response.getDataJarray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            Card card = new Card(jsonArray.getJSONObject(i));
                            list.add(card);
                        }
                        getView().updateUI();
                    }
                }

        );
    }

}
