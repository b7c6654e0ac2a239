/*
 * Footer of a post's comment list. It shows one of four states: a spinning loader, a no-more-data
 * text, a tappable icon for no comments or for a failed load, or nothing. updateUI picks the state
 * from the list's last entry and from the post's comment count. Tapping the icon posts a refresh
 * event so the detail can reload its comments.
 */
package com.mibevio.ahu.act.activity.ugc.detial.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.ugc.detial.BlogBean;
import com.mibevio.ahu.act.event.BlogDetialRefreshEvent;
import com.mibevio.ahu.component.push2refresh.RotateLoadingLayout;
import com.mibevio.ahu.model.Blog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 评论列表底部的状态：加载中、没有更多、没有评论、加载失败。
 */
public class Item_CommentDynamic extends LinearLayout {

    @ViewInject(R.id.ivLoading)
    private ImageView ivLoading;
    @ViewInject(R.id.ivAsction)
    private ImageView ivAsction;
    @ViewInject(R.id.tvNoMoreData)
    private TextView tvNoMoreData;

    /**
     * Built once and reused; toLoading restarts it and every other state clears it.
     */
    private Animation mRotateAnimation;

    public Item_CommentDynamic(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.blogone_comment_status, this);
        ViewUtils.inject(this);
        mRotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(RotateLoadingLayout.ANIMATION_INTERPOLATOR);
        // One full turn takes 2400 ms and it repeats until cleared.
        mRotateAnimation.setDuration(2400);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        // 没有评论或失败时点图标重新加载评论
        ivAsction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same refresh event covers both the empty and the failed icon.
                AppManager.getOtto().post(new BlogDetialRefreshEvent());
            }
        });
    }

    /**
     * 第一项是动态，最后一项是状态，中间 size - 2 条是已加载的评论。
     */
    public void updateUI(List<BlogBean> list) {
        // The list needs at least two entries, the post first and the status last; a shorter list
        // makes the index here or the count below invalid.
        BlogBean.StatusType stype = list.get(list.size() - 1).getStatus();
        Blog blog = list.get(0).getBlog();
        // Example: 5 entries give 3 loaded comments; with a comment count of 10 and a loading
        // status this picks toNothing.
        int loaded = list.size() - 2;
        if (stype == BlogBean.StatusType.loading) {
            // While a load runs, the spinner shows only before the first comment arrives; after
            // that the footer is hidden or says no more.
            if (loaded == 0)
                toLoading();
            else if (loaded >= blog.getCommentCount())
                toNoMore();
            else
                toNothing();
        } else if (blog.getCommentCount() == 0) {
            // Checked before the loaded count, so a post with no comments shows the empty icon,
            // never the error icon.
            toAction(R.drawable.icon_no_data);
        } else if (loaded == 0) {
            // The post has comments but none were loaded, which is treated as a failed load.
            toAction(R.drawable.icon_network_error);
        } else if (loaded >= blog.getCommentCount()) {
            toNoMore();
        } else {
            toNothing();
        }
    }

    private void toNothing() {
        // Clearing the animation stops the infinite rotation; hiding the view alone would not stop
        // it.
        ivLoading.clearAnimation();
        ivLoading.setVisibility(GONE);
        ivAsction.setVisibility(GONE);
        tvNoMoreData.setVisibility(GONE);
    }

    private void toNoMore() {
        // Each state starts from toNothing, so exactly one indicator is visible at a time.
        toNothing();
        tvNoMoreData.setVisibility(VISIBLE);
    }

    private void toLoading() {
        toNothing();
        ivLoading.setVisibility(VISIBLE);
        ivLoading.startAnimation(mRotateAnimation);
    }

    private void toAction(int resId) {
        toNothing();
        ivAsction.setVisibility(VISIBLE);
        ivAsction.setImageResource(resId);
    }
}
