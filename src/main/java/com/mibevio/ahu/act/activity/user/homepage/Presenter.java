/*
 * Loads and edits one user's homepage: the profile, a few followers, paged posts, and actions such
 * as follow, remark, lollipop, avatar and background. runGetPerson fetches the profile, and only
 * on success does it start the follower request and the first-page post request. Each of these
 * three requests raises running and lowers it in onCommon, so showLoading reports whether any of
 * them is still open. savePerson writes every profile the server returns to the local database and
 * into the single person object the view reads. Most callbacks end with updateUI, so the view
 * redraws from focusHimList, cardList and person.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.RelationManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.act.event.RelationListUpdateEvent;
import com.mibevio.ahu.act.event.UserInfoChangedEvent;
import com.mibevio.ahu.model.Card;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Request;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryFile;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.mibevio.ahu.network.requst.RequestFactotySns;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：此人的资料、关注他的人（最多4个）、他的动态，以及关注、备注、棒棒糖、换头像和背景
 */
public class Presenter extends NewBasePresenter<IView> {

    /**
     * Page size for posts. A page that returns fewer than this many posts turns pull-up loading
     * off.
     */
    private static final int PAGE_COUNT = 20;

    /**
     * Followers shown on the page. The request asks for 4, and each successful fetch replaces the
     * whole list.
     */
    public List<User> focusHimList = new ArrayList<>();
    /**
     * Posts in display order. The blog id of the last post is the cursor for the next page.
     */
    public List<Card> cardList = new ArrayList<>();
    /**
     * Never reassigned after construction. reloadPerson and savePerson update this same object
     * through setUser.
     */
    private User person;
    /**
     * Created on the thread that builds the presenter. Network results, and the upload failure
     * path, are delivered through it.
     */
    private Handler handler = new Handler();
    private boolean loadingBlog;
    /**
     * Number of open requests from runGetPerson, runGetFocusHim and runGetCardList. The operate
     * calls do not change it.
     */
    private int running;

    /**
     * intent 的 "userId" 为主页主人；先显示本地存的资料
     */
    public Presenter(IView view, Intent intent) {
        super(view);
        // If the extra is missing, the user id is 0.
        person = new User(intent.getLongExtra("userId", 0));
        // Data stored locally is shown first, and runGetPerson later replaces it with server data.
        reloadPerson();
    }

    public User getPerson() {
        return person;
    }

    public boolean isLoadingBlog() {
        return loadingBlog;
    }

    /**
     * True while at least one counted request has not yet reached onCommon.
     */
    public boolean showLoading() {
        return running > 0;
    }

    /**
     * 从本地库重读此人，如修改资料之后
     */
    public void reloadPerson() {
        // If nothing is stored for this id, person keeps the data it already has.
        User saved = DbUser.getInstance().loadUser(person.getUserId());
        if (saved != null) {
            person.setUser(saved);
        }
    }

    /**
     * The menu depends on whose page this is. On your own page it offers changing the avatar,
     * changing the background and editing the profile. On another user's page it offers adding a
     * remark, sending a lollipop and chatting, and unfollow is added only when you already follow
     * them. Share is always the last item.
     */
    public ArrayList<String> getOperateList() {
        ArrayList<String> list = new ArrayList<>();
        if (person.isMySelf()) {
            list.add("更改头像");
            list.add("更改背景");
            list.add("修改资料");
        } else {
            list.add("添加备注");
            list.add("赠送棒棒糖");
            list.add("聊一聊");
            if (person.getIsFollowHim()) {
                list.add("取消关注");
            }
        }
        list.add("分享");
        return list;
    }

    /**
     * 资料，然后关注他的人和第一页动态
     */
    public void runGetPerson() {
        // Counted here and released in onCommon, which also ends the pull-down.
        running++;
        NetWork.post(RequestFactoryUser.DetailInfoGet(person.getUserId()), handler, new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                running--;
                getView().onPullDownRefreshComplete();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "加载资料失败");
                getView().updateUI();
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // Followers and posts are requested only after the profile succeeds, so a failed
                // profile fetch leaves both lists unchanged.
                savePerson(response);
                runGetFocusHim();
                runGetCardList(false);
                getView().updateUI();
            }
        });
    }

    private void runGetFocusHim() {
        running++;
        NetWork.post(RequestFactotySns.FollowListGet(person.getUserId(), 1L, 0L, 4L), handler, new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                running--;
            }

            @Override
            public void onError(Response response, String tip) {
                getView().updateUI();
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // The list is cleared before adding, so a refetch replaces the old followers
                // instead of appending to them.
                focusHimList.clear();
                focusHimList.addAll(JsonUtil.string2List(response.getDataString(), User.class));
                getView().updateUI();
            }
        });
    }

    /**
     * isMore 时接着最后一条往后取，否则从头取
     */
    public void runGetCardList(final boolean isMore) {
        // A cursor of 0 fetches from the start. This happens on a fresh load, and also on a
        // load-more while the list is still empty.
        long lastId = 0;
        if (isMore && cardList.size() > 0) {
            lastId = cardList.get(cardList.size() - 1).getBlog().getBlogId();
        }
        // isLoadingBlog returns true from here until onCommon clears the flag.
        loadingBlog = true;
        running++;
        NetWork.post(RequestFactoryUgc.CardListGetPerson(5, lastId, PAGE_COUNT, person.getUserId()), handler, new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                loadingBlog = false;
                running--;
                getView().onPullUpRefreshComplete();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "加载动态失败");
                getView().updateUI();
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // A fresh load replaces the list, and a load-more appends after the posts already
                // there.
                if (!isMore) {
                    cardList.clear();
                }
                JSONArray jsonArray = response.getDataJarray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    cardList.add(new Card(jsonArray.getJSONObject(i)));
                }
                // Example: 20 posts returned keeps pull-up loading on, while 13 posts means the
                // last page was reached and turns it off.
                getView().setListviewPullLoadEnabled(jsonArray.size() >= PAGE_COUNT);
                getView().updateUI();
            }
        });
    }

    /**
     * Follow and unfollow pass true, so the relation list and followers are refreshed. Remark and
     * lollipop pass false and only broadcast a profile change.
     */
    public void runAddFollow() {
        NetWork.post(RequestFactotySns.FollowAdd(person.getUserId()), handler, operateCallback("关注失败", true));
    }

    public void runDeleteFollow() {
        NetWork.post(RequestFactotySns.FollowDelete(person.getUserId()), handler, operateCallback("取消关注失败", true));
    }

    public void runRemark(String remarkName) {
        NetWork.post(RequestFactotySns.RemarkSet(person.getUserId(), remarkName), handler, operateCallback("备注失败", false));
    }

    public void sendBangBang() {
        NetWork.post(RequestFactotySns.LollipopSend(person.getUserId()), handler, operateCallback("赠送失败", false));
    }

    public void changeHead(String path) {
        runChangeImage(path, true);
    }

    public void changeBackground(String path) {
        runChangeImage(path, false);
    }

    /**
     * 先上传图片，再把它设为自己的头像或背景
     */
    private void runChangeImage(final String path, final boolean head) {
        // One callback handles both the upload failure and the result of the change request.
        final Callback callback = operateCallback("图片上传失败", false);
        // uploadFile is called directly, so it runs on a worker thread. Only the result handling
        // goes back to handler.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final Response response = NetWork.uploadFile(RequestFactoryFile.UploadBlogImage(path.replace("file://", "")));
                if (response.isSucc()) {
                    // The first element of the returned array is the uploaded image's name, which
                    // the avatar or background request then uses.
                    String name = response.getDataJarray().getString(0);
                    Request request = head ? RequestFactoryUser.HeadChange(name) : RequestFactoryUser.BackgroundChange(name);
                    NetWork.post(request, handler, callback);
                } else {
                    // Posting to handler makes onError and its toast run on the handler's thread,
                    // the same thread as the network callbacks.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(response, response.getTip());
                        }
                    });
                }
            }
        });
    }

    /**
     * 操作成功时服务器返回此人的新资料；关注变了就更新关系表和关注他的人
     */
    private Callback operateCallback(final String failTip, final boolean relationChanged) {
        return new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, failTip);
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // The response carries the person's updated profile, which is stored just like a
                // fresh fetch.
                savePerson(response);
                if (relationChanged) {
                    // After a follow change, the shared relation list is updated, subscribers are
                    // told through the Otto bus, and the followers are fetched again.
                    RelationManager.updateRelationList();
                    AppManager.getOtto().post(new RelationListUpdateEvent());
                    runGetFocusHim();
                } else {
                    // Other changes only broadcast this user's id, so screens showing this profile
                    // can reload it.
                    AppManager.getOtto().post(new UserInfoChangedEvent(person.getUserId()));
                }
                getView().updateUI();
            }
        };
    }

    private void savePerson(Response response) {
        // If parsing yields null, the method returns early and neither the database nor person is
        // changed.
        User user = JsonUtil.Json2T(response.getDataString(), User.class, null);
        if (user == null) {
            return;
        }
        DbUser.getInstance().saveUser(user);
        person.setUser(user);
        // On your own page, the shared record of the current user is also refreshed.
        if (person.isMySelf()) {
            UserManager.updateSelf();
        }
    }
}
