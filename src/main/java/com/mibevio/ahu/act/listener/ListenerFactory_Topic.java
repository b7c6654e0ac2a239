/*
 * Opens the topic detail screen with the intent built by TopicDetialActivity.createIntent.
 * jumpTopicOneLitener returns a click listener that makes the same call with the context and topic
 * captured when it was created.
 */
package com.mibevio.ahu.act.listener;

import android.content.Context;
import android.view.View;

import com.mibevio.ahu.act.activity.ucg.topic.TopicDetialActivity;
import com.mibevio.ahu.model.Topic;

/**
 * 打开话题详情。
 */
public class ListenerFactory_Topic {

    public static View.OnClickListener jumpTopicOneLitener(final Context ctx, final Topic topic) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTopicOne(ctx, topic);
            }
        };
    }

    public static void jumpTopicOne(Context ctx, Topic topic) {
        ctx.startActivity(TopicDetialActivity.createIntent(ctx, topic));
    }
}
