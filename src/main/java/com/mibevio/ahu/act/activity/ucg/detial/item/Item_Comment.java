/*
 * One row in a blog's comment list. updateUI fills the avatar, author name, reply target, floor
 * label, date and content from a BlogComment, comparing user ids against the blog's author.
 * Tapping the row or its content posts a CmtObjChangeEvent on the Otto bus with the comment
 * author's nickname, user id and comment id. Tapping the avatar opens the author's home page. The
 * constructor inflates and injects the views once, so updateUI can be called again on the same
 * row.
 */
package com.mibevio.ahu.act.activity.ucg.detial.item;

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
import com.mibevio.ahu.act.event.CmtObjChangeEvent;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.act.listener.LongClick_Copy;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.BlogComment;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.StringUtil;
import com.mibevio.ahu.util.TimeUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Item_Comment extends RelativeLayout {

    @ViewInject(R.id.ivHead)
    public ImageView ivHead;

    @ViewInject(R.id.tvFloor)
    public TextView mtvFloor;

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

    /**
     * The last comment bound by updateUI. The click listeners read this field at click time, so
     * they always follow the latest binding.
     */
    public BlogComment comment;

    public Item_Comment(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.item_blog_cmt, this);
        ViewUtils.inject(this);
    }
    public void updateUI(final BlogComment cmt, Blog blog, int FloorNo) {
        comment = cmt;
        String head="";
        tvContent.setText(StringUtil.stringToSpannableString(head+StringUtil.getRealContent(comment.getContent()), getContext()));
        tvContent.setOnLongClickListener(new LongClick_Copy());
        // Links in the content are auto-detected. The LinkMovementMethod is what lets those links
        // respond to taps.
        tvContent.setAutoLinkMask(Linkify.ALL);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getOtto().post(new CmtObjChangeEvent(comment.getAuthor().getNickName(),
                        comment.getAuthor().getUserId(), comment.getCommentId()));
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getOtto().post(new CmtObjChangeEvent(comment.getAuthor().getNickName(),
                        comment.getAuthor().getUserId(), comment.getCommentId()));
            }
        });
        ImageDisplayUtil.displayCircle(ivHead, comment.getAuthor().getHeadImage().getImageUrl());
        ivHead.setOnClickListener(ListenerFactory_Person.gotoHomePageListener(getContext(), comment.getAuthor().getUserId()));

        tvSubNick.setText(comment.getAuthor().getNickName());
        // When the comment's author is the blog's author, the name shows the 楼主 label, in red when
        // sex is "女" and in blue otherwise. Any other author gets their show name in black.
        if (cmt.getAuthor().getUserId().equals(blog.getAuthor().getUserId())) {
            tvSubNick.setText("楼主");
            if(cmt.getAuthor().getSex().equals("女"))
            {tvSubNick.setTextColor(this.getResources().getColor(R.color.red));
            }else
            {  tvSubNick.setTextColor(this.getResources().getColor(R.color.blue));
            }

        } else {
            tvSubNick.setTextColor(this.getResources().getColor(R.color.fzd_black));
            tvSubNick.setText(cmt.getAuthor().getShowName());
        }

        // When the reply target is the blog's author, the target name is cleared and tvReply is
        // hidden with INVISIBLE, which keeps its space. Otherwise the target's show name is
        // displayed.
        if (cmt.getObjUser().getUserId().equals(blog.getAuthor().getUserId())) {
            mtvObjNick.setText("");
            tvReply.setVisibility(View.INVISIBLE);
        } else {
            tvReply.setVisibility(View.VISIBLE);
            mtvObjNick.setTextColor(this.getResources().getColor(R.color.fzd_black));
            mtvObjNick.setText(comment.getObjUser().getShowName());
        }
        // Floors 1 to 3 get fixed labels. From floor 4 on, the number is followed by 楼, so 7 gives
        // "7楼".
        if (FloorNo == 1) {
            mtvFloor.setText("沙发");
        } else if (FloorNo == 2) {
            mtvFloor.setText("板凳");
        } else if (FloorNo == 3) {
            mtvFloor.setText("地板");
        } else {
            mtvFloor.setText(FloorNo + "楼");
        }

        tvDate.setText(TimeUtil.dateLongToDiyStr(cmt.getCreatetime()));
        // The divider is hidden only on floor 1.
        if (FloorNo==1){
            ivDivide.setVisibility(INVISIBLE);
        }else{
            ivDivide.setVisibility(VISIBLE);
        }
    }
}
