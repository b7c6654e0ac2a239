/*
 * Footer row under the comment list. It shows a spinning loader, a no-more-data text, or a
 * tappable icon for "no comments" or "error", chosen from the bean list and the blog's comment
 * count. updateUI takes the status from the last bean and the blog from the first bean, and treats
 * list size minus 2 as the number of comments loaded. Each to* method sets the visibility of all
 * three views. The no-comment and error icons call iview.refreshComment when tapped.
 */
package com.mibevio.ahu.act.activity.ucg.detial.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.ucg.detial.BlogBean;
import com.mibevio.ahu.act.activity.ucg.detial.IView;
import com.mibevio.ahu.component.push2refresh.RotateLoadingLayout;
import com.mibevio.ahu.model.Blog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class Item_CommentDynamic extends LinearLayout {

    @ViewInject(R.id.ivLoading)
    private ImageView ivLoading;
    @ViewInject(R.id.ivAsction)
    private ImageView ivAsction;
    @ViewInject(R.id.tvNoMoreData)
    private TextView tvNoMoreData;

    private List<BlogBean> beanList;

    private Animation mRotateAnimation;

    private IView iview;

    public Item_CommentDynamic(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.blogone_comment_status, this);
        ViewUtils.inject(this);
        // One full turn around the view's centre every 2400 ms, restarting forever. fillAfter
        // keeps the last frame. toLoading starts it, and toNoCmt and toError clear it.
        mRotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        //添加转动动画
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setInterpolator(RotateLoadingLayout.ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(2400);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
    }

    public void updateUI(List<BlogBean> list, IView iview) {
        beanList = list;
        this.iview = iview;
        // The list must not be empty: the last bean's status picks the branch, and the first bean
        // carries the blog.
        BlogBean.StatusType stype = beanList.get(beanList.size() - 1).getStatus();
        Blog blog = beanList.get(0).getBlog();

        switch (stype) {
            case loading:
                // While loading, no loaded comments shows the spinner. Loaded comments at or above
                // the blog's count show no-more; otherwise nothing is shown. For example, 12 beans
                // and a count of 10 gives 10 >= 10, so no-more.
                if (beanList.size() == 2)
                    toLoading();
                else if (beanList.size() - 2 >= blog.getCommentCount())
                    toNoMore();
                else {
                    toNothing();
                }
                break;
            case normal:
                // In the normal state, a count of 0 wins first and shows the no-comment icon. An
                // expected count with nothing loaded shows the error icon; for example, count 5
                // with 2 beans gives toError. Any other status leaves the views as they are.
                if (blog.getCommentCount() == 0)
                    toNoCmt();
                else if (beanList.size() - 2 == 0) {
                    toError();
                } else if (beanList.size() - 2 >= blog.getCommentCount()) {
                    toNoMore();
                } else {
                    toNothing();
                }
                break;
        }
    }


    public void toNothing() {
        ivAsction.setVisibility(View.GONE);
        ivLoading.setVisibility(GONE);
        tvNoMoreData.setVisibility(GONE);
    }

    public void toNoMore() {
        ivAsction.setVisibility(View.GONE);
        ivLoading.setVisibility(GONE);
        tvNoMoreData.setVisibility(VISIBLE);
    }

    public void toLoading() {
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.startAnimation(mRotateAnimation);
        ivAsction.setVisibility(View.GONE);
        tvNoMoreData.setVisibility(GONE);
    }

    public void toNoCmt() {
        ivLoading.setVisibility(View.GONE);
        ivLoading.clearAnimation();
        tvNoMoreData.setVisibility(GONE);
        ivAsction.setVisibility(View.VISIBLE);
        ivAsction.setImageResource(R.drawable.icon_no_data);
        ivAsction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iview.refreshComment();
            }
        });
    }

    public void toError() {
        ivLoading.setVisibility(View.GONE);
        ivLoading.clearAnimation();
        tvNoMoreData.setVisibility(GONE);
        ivAsction.setVisibility(View.VISIBLE);
        ivAsction.setImageResource(R.drawable.icon_network_error);
        ivAsction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iview.refreshComment();
            }
        });

    }
}
