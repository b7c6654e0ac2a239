/*
 * Supplies topic suggestions to the add-topic screen. History topics are read from shared
 * preferences as a JSON array of strings. Hot topics are posted for over the network, and the view
 * is told through onHotTopic when they are ready.
 */
package com.mibevio.ahu.act.activity.ucg.addtopic;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Topic;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Accumulates entries and is never cleared, so each call to getHisTopic appends the stored
     * topics again.
     */
    private List<String> hisTopic=new ArrayList<>();
    public List<String> hotTopic=new ArrayList<String>();

    public Presenter(IView iView) {
        super(iView);
    }

    public List<String> getHisTopic() {
        String t = SpUtil.loadString(SpKey.HISTROY_TOPIC_LIST_STRING, "");
        // An empty stored string means no history. When nothing is loaded, a single default topic
        // is added, so the returned list is never empty.
        if (t.length() != 0) {
            JSONArray jsonArray = JsonUtil.string2JArray(t);
            for (int i = 0; i < jsonArray.size(); i++) {
               hisTopic.add((String) jsonArray.get(i));
            }
        }
        if (hisTopic.size()==0)
            hisTopic.add("万能的小安");
        return hisTopic;
    }

    public void getHotTopic(){
        NetWork.post(RequestFactoryUgc.BlogTopicHotListGet(0L,15),new Handler(),new Callback(){
            @Override
            public void onCommon(Response response, String tip) {

            }

            @Override
            public void onError(Response response, String tip) {
                // On failure, a fixed set of six fallback topics is used, but only when nothing
                // was loaded before. The view is notified either way.
                if (hotTopic.size()==0){
                    hotTopic.add("光影安大");
                    hotTopic.add("加急回答");
                    hotTopic.add("怒求棒棒糖");
                    hotTopic.add("失物招领");
                    hotTopic.add("why i love u");
                    hotTopic.add("每日段子");

                }
                getView().onHotTopic();
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // Each returned topic contributes only its name, appended to hotTopic. The
                // onCommon callback above does nothing, so the view is not notified on that path.
                List<Topic> list=JsonUtil.string2List(response.getDataString(),Topic.class);
                for (Topic topic:list){
                    hotTopic.add(topic.getName());
                }
                getView().onHotTopic();
            }
        });
    }



}
