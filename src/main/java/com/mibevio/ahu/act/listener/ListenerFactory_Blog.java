/*
 * Builds the detail-screen intent for a post, and click listeners that start it right away or with
 * a comment target added.
 */
package com.mibevio.ahu.act.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibevio.ahu.act.activity.ugc.detial.BlogDetialActivity;
import com.mibevio.ahu.constants.GSession;
import com.mibevio.ahu.model.Blog;

/**
 * 打开一条动态的详情。详情页只从 GSession 取动态，所以每次打开前都先放进去；
 * 带视频的动态进 BlogDetialSPActivity（播放与下载），其余进 BlogDetialActivity。
 */
public class ListenerFactory_Blog {

    /**
     * Opens the detail screen with no comment target.
     */
    public static View.OnClickListener jumpBlogOneListner(final Context ctx, final Blog blog, final boolean isOpenKeyboard) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpBlogOne(ctx, blog, isOpenKeyboard);
            }
        };
    }

    /**
     * 评论对象为 objUserId（评论 cmtId，0 为动态本身），昵称 objNick。
     */
    public static View.OnClickListener jumpBlogOneListner(final Context ctx, final Blog blog, final long objUserId,
                                                          final long cmtId, final String objNick, final boolean isOpenKeyboard) {
        // The intent is built at click time, so the post is put into GSession again on every
        // click.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = createIntent(ctx, blog, isOpenKeyboard);
                // These three extras are added on top of the ones createIntent sets.
                it.putExtra("cmtObjId", objUserId);
                it.putExtra("cmtId", cmtId);
                it.putExtra("cmtObjNick", objNick);
                ctx.startActivity(it);
            }
        };
    }

    public static void jumpBlogOne(Context ctx, Blog blog, boolean isOpenKeyboard) {
        ctx.startActivity(createIntent(ctx, blog, isOpenKeyboard));
    }

    private static Intent createIntent(Context ctx, Blog blog, boolean isOpenKeyboard) {
        GSession.getSession().putBlog(blog);
        // A video name that is neither null nor empty selects the video detail screen. Otherwise
        // the plain detail screen is used.
        boolean hasVideo = blog.getVideoName() != null && blog.getVideoName().length() > 0;
        Intent it = new Intent(ctx, hasVideo ? BlogDetialSPActivity.class : BlogDetialActivity.class);
        // getBlogId returns a Long that is unboxed here, so a post with a null id throws.
        it.putExtra("blogId", blog.getBlogId().longValue());
        it.putExtra("isOpenKeyboard", isOpenKeyboard);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen in its own task.
        if (!(ctx instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return it;
    }
}
