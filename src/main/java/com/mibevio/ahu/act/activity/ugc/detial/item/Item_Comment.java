/*
 * One comment row in a post's detail list. updateUI fills author, text, date and reply target, and
 * it arranges that tapping the row asks, over the Otto bus, to write a reply to this comment. Once
 * that reply succeeds, another bus event asks for the detail to reload. Rows are reused, so
 * updateUI resets every view it touches on each call.
 */
package com.mibevio.ahu.act.activity.ugc.detial.item;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.event.BlogDetialRefreshEvent;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.act.listener.LongClick_Copy;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.DCComment;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.StringUtil;
import com.mibevio.ahu.util.TimeUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 动态详情里的一条评论。点击即回复这条评论。
 */
public class Item_Comment extends RelativeLayout {

    @ViewInject(R.id.ivHead)
    public ImageView ivHead;

    @ViewInject(R.id.tvSub)
    public TextView tvSubNick;

    @ViewInject(R.id.tvDate)
    public TextView tvDate;

    @ViewInject(R.id.tvCmt)
    public TextView tvContent;

    @ViewInject(R.id.tvReply)
    public TextView tvReply;

    @ViewInject(R.id.tvObj)
    public TextView mtvObjNick;

    @ViewInject(R.id.ivDivide)
    public ImageView ivDivide;

    public Item_Comment(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.item_blog_cmt, this);
        // Fields marked with ViewInject are filled here from the layout just inflated into this
        // view; before this line they are null.
        ViewUtils.inject(this);
        tvContent.setOnLongClickListener(new LongClick_Copy());
        // Linkify.ALL with LinkMovementMethod makes links in the text tappable, on top of the
        // reply click set later.
        tvContent.setAutoLinkMask(Linkify.ALL);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void updateUI(final DCComment cmt, final Blog blog) {
        // The raw content is first reduced by getRealContent and then turned into a spannable
        // string before display.
        tvContent.setText(StringUtil.stringToSpannableString(StringUtil.getRealContent(cmt.getContent()), getContext()));
        // 回复成功后重新加载评论，新回复就出现在列表里
        OnClickListener replyListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                // Measured at click time, not bind time, so the position reflects wherever the row
                // is after scrolling.
                Item_Comment.this.getLocationInWindow(location);
                // The y value is this row's bottom edge in the window: a row whose top is at 300
                // and whose height is 120 gives 420.
                AppManager.getOtto().post(new WantToCmtEvent(blog.getBlogId(), cmt.getAuthor().getUserId(), cmt.getCommentId(),
                        cmt.getAuthor().getNickName(), location[1] + getHeight(), new WantToCmtEvent.ItemCallback() {
                    @Override
                    public void onSucc(String content, long id) {
                        AppManager.getOtto().post(new BlogDetialRefreshEvent());
                    }
                }));
            }
        };
        tvContent.setOnClickListener(replyListener);
        // Set on the text as well as the row, so a tap on the text, which has its own movement
        // method, also starts a reply.
        setOnClickListener(replyListener);

        ImageDisplayUtil.displayCircle(ivHead, cmt.getAuthor().getHeadImage().getImageUrl());
        // Tapping the avatar opens the comment author's homepage instead of starting a reply.
        ivHead.setOnClickListener(ListenerFactory_Person.gotoHomePageListener(getContext(), cmt.getAuthor().getUserId()));

        // The comment is by the post's author, so a fixed label replaces the name.
        if (cmt.getAuthor().getUserId().equals(blog.getAuthor().getUserId())) {
            tvSubNick.setText("楼主");
            // The color is red only when sex is exactly "女"; any other value, null included, gives
            // blue.
            tvSubNick.setTextColor(getResources().getColor("女".equals(cmt.getAuthor().getSex()) ? R.color.red : R.color.blue));
        } else {
            tvSubNick.setText(cmt.getAuthor().getShowName());
            tvSubNick.setTextColor(getResources().getColor(R.color.fzd_black));
        }

        // 回复楼主的评论不显示“回复某人”
        if (cmt.getObjUser() == null || cmt.getObjUser().getUserId().equals(blog.getAuthor().getUserId())) {
            // INVISIBLE keeps the reply marker's space, so the row layout does not shift between
            // comments that reply to someone and those that do not.
            mtvObjNick.setText("");
            tvReply.setVisibility(View.INVISIBLE);
        } else {
            tvReply.setVisibility(View.VISIBLE);
            mtvObjNick.setText(cmt.getObjUser().getShowName());
        }

        // Creation time is turned into display text by TimeUtil.
        tvDate.setText(TimeUtil.dateLongToDiyStr(cmt.getCreatetime()));
        // 行会复用，适配器只会关掉第一条的分隔线
        showDivide(true);
    }

    /**
     * Callers that want the divider hidden must call this after updateUI, because updateUI turns
     * it back on.
     */
    public void showDivide(boolean show) {
        ivDivide.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
