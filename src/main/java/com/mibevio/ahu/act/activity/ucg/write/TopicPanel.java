/*
 * Panel of hot topics for the post writer. Its constructor inflates the layout and immediately
 * requests the topic list from the server. Each returned topic becomes a tappable text view in a
 * FlowLayout. A tap passes the topic name to the callback given through setCallBack.
 */
package com.mibevio.ahu.act.activity.ucg.write;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.widget.FlowLayout;
import com.mibevio.ahu.model.Topic;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.JsonUtil;

/**
 * 写动态时的热门话题面板：从服务器取热门话题，点一个交给回调的 onTopicClick
 */
public class TopicPanel extends FrameLayout {

    private FlowLayout flow;
    /**
     * Read only when a topic is tapped, so it must be set before the user can tap; it can arrive
     * after the fetch.
     */
    private WriteChatBox.WriteChatboxCallBack callback;

    public TopicPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.cpnt_topicpanel, this);
        flow = (FlowLayout) findViewById(R.id.topic_flow);
        // The request starts as soon as the view is constructed, including when it is inflated
        // from XML; topics appear later, when the response comes back on this Handler's thread.
        NetWork.post(RequestFactoryUgc.BlogTopicHotListGet(0L, 15), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onError(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // Topics are added in the order the server returns them, after any already in the
                // flow.
                for (Topic topic : JsonUtil.string2List(response.getDataString(), Topic.class)) {
                    addTopic(topic.getName());
                }
            }
        });
    }

    private void addTopic(final String name) {
        // Inflating with flow as parent but without attaching gives the view flow's layout params;
        // addView below attaches it.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.topic_tv, flow, false);
        view.setText(name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name captured when the view was made is what is sent, so text changed on the
                // view later is not seen here.
                callback.onTopicClick(name);
            }
        });
        flow.addView(view);
    }

    public void setCallBack(WriteChatBox.WriteChatboxCallBack callBack) {
        this.callback = callBack;
    }
}
