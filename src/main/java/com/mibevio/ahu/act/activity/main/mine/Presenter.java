/*
 * Loads the page's service groups and the user's profile on a worker thread and hands the results
 * to the view through a Handler. runRefresh first rebuilds allServiceList from the cached JSON.
 * When forced, it then fetches the service list and the user detail one after the other on the
 * same worker. Every step posts updateUI; each network step also posts a toast, an
 * UnreadCountUpdateEvent and the end of the pull-down refresh. allServiceList is shared with the
 * view and guarded by this object's lock.
 */
package com.mibevio.ahu.act.activity.main.mine;

import android.os.Handler;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.DoUrl;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.model.Service;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryService;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;
import com.mibevio.ahu.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {
    public Ext ext;
    public List<List<Service>> allServiceList = new ArrayList<>();
    /**
     * Created together with the presenter, so posts run on the thread that built it; the fragment
     * builds the presenter on the UI thread.
     */
    private Handler handler = new Handler();

    public Presenter(IView iView) {
        super(iView);
    }

    public void runRefresh(final boolean forceNet) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Fixed one-second delay before the cache is read.
                DoUtil.sleep(1000);
                final String local = SpUtil.loadString(SpKey.MINE_TOOL_LIST);
                updateDataSet(local);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().updateUI();
                        // Without a forced reload, the cached data alone ends the refresh.
                        if (forceNet == false && allServiceList.size() != 0) {
                            getView().onPullDownRefreshComplete();
                        }
                    }
                });
                // After updateDataSet the list always holds at least the two local groups, so the
                // service fetch runs only when forceNet is true.
                if (forceNet || allServiceList.size() == 0) {
                    runRefreshTool();
                }
                if (forceNet) {
                    runRefreshUserInfo();
                }
            }
        });
    }


    private void runRefreshTool() {
        final Response response = NetWork.post(RequestFactoryService.ServiceMyListGet());
        // On failure the old list stays, but the view is still redrawn and told to stop
        // refreshing, and the response tip is shown as a toast.
        if (response.isSucc()) {
            updateDataSet(response.getDataString());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                getView().showToast(response.getTip());
                getView().updateUI();
                AppManager.getOtto().post(new UnreadCountUpdateEvent());
                getView().onPullDownRefreshComplete();

            }
        });
    }

    private void runRefreshUserInfo() {
        final Response response = NetWork.post(RequestFactoryUser.DetailInfoGet(UserManager.loadUid()));
        // A successful detail is saved to the user database and UserManager.updateSelf is called
        // before the posted updateUI reads UserManager.getSelf.
        if (response.isSucc()) {
            User user = JsonUtil.Json2T(response.getDataString(), User.class, new User());

            DbUser.getInstance().saveUser(user);
            UserManager.updateSelf();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                getView().showToast(response.getTip());
                getView().onPullDownRefreshComplete();
                getView().updateUI();

                AppManager.getOtto().post(new UnreadCountUpdateEvent());
            }
        });
    }

    /**
     * Replaces the whole list: the parsed groups come first, then the fixed local groups. An empty
     * parsed list is neither added nor saved, so the previous cache stays. One parsed group gives
     * three groups in total. Synchronized with the page's walk over the list on the UI thread.
     */
    private synchronized void updateDataSet(String dataString) {
        allServiceList.clear();
        List<Service> partServiceList = JsonUtil.string2List(dataString, Service.class);
        if (partServiceList.size() > 0) {
            allServiceList.add(partServiceList);
            SpUtil.saveString(SpKey.MINE_TOOL_LIST, dataString);
        }

        addLocal();
    }

    private void addLocal() {

        List<Service> collectionAndTopicList = new ArrayList<>();
        Service myCollection = new Service();
        myCollection.setAvailable(1);
        myCollection.setDoUrl(new DoUrl("do://jump/myclc"));
        myCollection.setColor("#636363");
        myCollection.setIcon("drawable://" + R.drawable.icon_mine_collection);
        myCollection.setIsLarge(0);
        myCollection.setName("收藏");
        collectionAndTopicList.add(myCollection);

        Service myTopic = new Service();
        myTopic.setAvailable(1);
        myTopic.setDoUrl(new DoUrl("do://jump/mytopic"));
        myTopic.setColor("#636363");
        myTopic.setIcon("drawable://" + R.drawable.icon_mine_topic);
        myTopic.setIsLarge(0);
        myTopic.setName("话题");
        collectionAndTopicList.add(myTopic);
        allServiceList.add(collectionAndTopicList);


        List<Service> shareList = new ArrayList<>();
        Service shareapp = new Service();
        shareapp.setAvailable(1);
        shareapp.setDoUrl(new DoUrl("do://operate/share/app"));
        shareapp.setColor("#636363");
        shareapp.setIcon("drawable://" + R.drawable.icon_mine_share);
        shareapp.setIsLarge(0);
        shareapp.setName("分享");
        shareList.add(shareapp);

        allServiceList.add(shareList);
    }


}
