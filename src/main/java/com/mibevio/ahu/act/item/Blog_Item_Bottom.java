/*
 * Draws the footer of a blog row with like, comment and share counts. updateUI stores the blog and
 * wires the three buttons; the like and share listeners read that stored blog when tapped, so they
 * always act on the blog last bound. Liking flips the liked flag and count locally, swaps the icon
 * and posts an add or delete request on a new thread without reading its answer. Sharing fetches
 * share data for the blog, then opens the write screen with it. Guests get a popup instead of
 * either action.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.ucg.write.BlogWriteActivity;
import com.mibevio.ahu.act.listener.ListenerFactory_Blog;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.DialogUtil;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 微博的底部视图
 */

public class Blog_Item_Bottom extends LinearLayout {
    /**
     * 对控件的引用
     */

    @ViewInject(R.id.llZan)
    LinearLayout llZan;
    @ViewInject(R.id.ivZan)
    ImageView ivZan;
    @ViewInject(R.id.tvZanCount)
    TextView tvZanCount;

    /**
     * Second image handed to the like animation together with the like icon.
     */
    @ViewInject(R.id.ivLike)
    ImageView ivLike;

    @ViewInject(R.id.llCmt)
    LinearLayout llCmt;

    @ViewInject(R.id.tvCmtCount)
    TextView tvCmtCount;

    @ViewInject(R.id.llTrans)
    LinearLayout llTrans;
    @ViewInject(R.id.tvTransCount)
    TextView tvTransCount;

    /**
     * Null until the first updateUI, which is why the like listener checks it before use.
     */
    private Blog blogData;

    public Blog_Item_Bottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.item_blog_footer, this);
        ViewUtils.inject(this);
    }

    /**
     * A null comment listener installs a blog jump whose last argument is true, where the row tap
     * in Blog_Item passes false.
     */
    public void updateUI(Blog data, OnClickListener oncmtClick) {
        blogData = data;
        // Counts are shown with a leading space.
        tvTransCount.setText(" " + blogData.getTransCount());
        tvCmtCount.setText(" " + blogData.getCommentCount());
        tvZanCount.setText(" " + blogData.getZanCount());

        llZan.setOnClickListener(onZanClickListner);//点赞的监听

        if (oncmtClick == null) {
            llCmt.setOnClickListener(ListenerFactory_Blog.jumpBlogOneListner(getContext(), blogData, blogData.getAuthor().getUserId(), 0L, blogData.getAuthor().getShowName(), true));
        } else {
            llCmt.setOnClickListener(oncmtClick);//外部传入的评论监听
        }
        //改变颜色
        if (blogData.getIsZaned() == 0) {
            //没有被赞
            ivZan.setImageDrawable(getResources().getDrawable(R.mipmap.square_icon_like));
        } else {
            //被赞过了
            ivZan.setImageDrawable(getResources().getDrawable(R.mipmap.square_icon_like_pressed));
        }
        // Share and like listeners are fields created with the object, so each call reattaches the
        // same instances.
        llTrans.setOnClickListener(onShareClickListener);//转发监听
    }

    /**
     * 给点赞添加的监听
     */
    View.OnClickListener onZanClickListner = new OnClickListener() {
        @Override
        public void onClick(View view) {
            //判断游客状态
            if (UserManager.getSelf().isGUEST()) {
                DialogUtil.popURGuest(getContext());
                return;
            }
            // The listener can fire before any blog has been bound; the tap is then ignored.
            if (blogData != null) {
                // The id is read at the tap, as the row may show another blog by the time the
                // thread runs.
                final Long blogId = blogData.getBlogId();
                // A liked blog is unliked: with 5 likes and the flag at 1, the flag becomes 0, the
                // count 4 and the icon returns to the plain one; otherwise 5 becomes 6 and the
                // pressed icon is set.
                if (blogData.getIsZaned() == 1) {
                    //已点赞
                    blogData.setIsZaned(0);
                    blogData.setZanCount(blogData.getZanCount() - 1);
                    tvZanCount.setText(blogData.getZanCount() + "");
                    ivZan.setImageResource(R.mipmap.square_icon_like);
                    // The request runs off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The result is not read, so the local flag and count stay as changed
                            // whatever the server answers.
                            NetWork.post(RequestFactoryUgc.BlogZanDelete(blogId));
                        }
                    }).start();
                } else {
                    //未点赞
                    blogData.setIsZaned(1);
                    blogData.setZanCount(blogData.getZanCount() + 1);
                    tvZanCount.setText(blogData.getZanCount() + "");
                    // The animation starts before the icon changes to the pressed one.
                    LikeAnimation.playAnimation(ivLike,ivZan); //播放动画
                    ivZan.setImageResource(R.mipmap.square_icon_like_pressed);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NetWork.post(RequestFactoryUgc.BlogZanAdd(blogId));
                        }
                    }).start();
                }
            }

        }
    };

    /**
     * 给转发添加的监听
     */
    View.OnClickListener onShareClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            //判断游客状态
            if (UserManager.getSelf().isGUEST()) {
                DialogUtil.popURGuest(getContext());
                return;
            } else {
                //开始转发
                // The id is kept now, as the row may show another blog by the time the answer comes.
                final Long blogId = blogData.getBlogId();
                // Asks for share data with type 1 and the blog id as a string; the Handler is
                // created on the thread running the tap.
                NetWork.post(RequestFactoryGeneral.shareExtGet(1, "" + blogData.getBlogId().longValue()), new Handler(), new Callback() {
                    @Override
                    public void onSuccess(Response response, String info) {
                        // The parsed Ext is turned back into JSON so it can travel as a string
                        // extra to the write screen.
                        Ext extFriend = JsonUtil.Json2T(response.getDataString(), Ext.class, new Ext());
                        Intent intent = new Intent(getContext(), BlogWriteActivity.class);
                        intent.putExtra("blogId", blogId);
                        intent.putExtra("extDo", JsonUtil.Object2Json(extFriend));
                        // Blog type 0 goes to the write screen together with the kept id.
                        intent.putExtra("blogType", 0);
                        DoUtil.startActivityNiuB(getContext(), intent);

                    }

                    @Override
                    public void onError(Response response, String info) {
                        // A failed load only shows a short toast; nothing else changes.
                        Toast.makeText(getContext(), "加载分享信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCommon(Response response, String info) {
                        //不处理
                    }
                });


            }


        }
    };


    /**
     * Expose the count views so an owner can update the numbers without a full updateUI.
     */
    public TextView getCommentCountTextView() {
        return tvCmtCount;
    }

    public TextView getTransCountTextView() {
        return tvTransCount;
    }

}
