/*
 * Renders a blog's preview comments as a vertical list of text rows of at most two lines, each
 * prefixed with a clickable author link, plus an optional line with the total comment count.
 * Tapping a row posts a WantToCmtEvent. When the reply succeeds, its callback builds a comment
 * from the current user, adds it to commentList, raises the blog's count by one and appends one
 * more row.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.act.listener.LongClick_Copy;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.linkbuilder.MagicLink;
import com.mibevio.ahu.component.linkbuilder.MagicText;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.DCComment;
import com.mibevio.ahu.model.DoUrl;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.StringUtil;

import java.util.List;

public class Item_BlogComment extends FrameLayout {

    private LinearLayout commentLayout;
    private TextView tvMore;
    private ImageView ivCmt;
    /**
     * Holds the list from the last updateUI; reply callbacks add to this same object, which is the
     * one the caller passed in.
     */
    List<DCComment> commentList;

    public Item_BlogComment(Context context) {
        super(context);
        init();
    }

    public Item_BlogComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_comment, this);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        tvMore = (TextView) findViewById(R.id.comment_more);
        ivCmt = (ImageView) findViewById(R.id.ivCmt);
    }

    /**
     * commentList must be non-null, since its size is read before anything else.
     */
    public void updateUI(final List<DCComment> commentList, final Blog blog) {
        this.commentList = commentList;

        if (commentList.size() > 0) {
            ivCmt.setVisibility(VISIBLE);
        } else {
            ivCmt.setVisibility(GONE);
        }

        // Old rows are dropped before rebuilding, so binding this view to another blog does not
        // stack rows.
        commentLayout.removeAllViews();
        for (DCComment comment : commentList) {
            addCommentItem(comment, blog);
        }

        // The line shows only when the blog counts more comments than are listed and at least one
        // is listed: a count of 5 with 2 listed shows it with 5, while an empty list hides it even
        // for a count of 10.
        if (blog.getCommentCount() > commentList.size() && commentList.size() > 0) {
            tvMore.setVisibility(VISIBLE);
            tvMore.setText("查看更多" + blog.getCommentCount() + "条评论");
        } else {
            tvMore.setVisibility(GONE);
        }
    }

    private void addCommentItem(final DCComment comment, final Blog blog) {
        final TextView item = WidgetFactory.createTextView(getContext(), "", getResources().getColor(R.color.grey2), 12);
        item.setMaxLines(2);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setOnLongClickListener(new LongClick_Copy(item));
        item.setPadding(0, 0, 0, DensityUtil.dip2px(8));

        MagicText magicText = new MagicText();
        MagicLink link = new MagicLink();
        // The author's display name and a full-width colon become a link tag whose DoUrl opens
        // that user; MagicText then renders the tag and the cleaned content together at size 12.
        link.setText(comment.getAuthor().getShowName() + "：");
        link.setColor("#73c7ea");
        link.setDoUrl(DoUrl.createJumpUserDourl(comment.getAuthor().getUserId()));
        String showText = link.toTag() + StringUtil.getRealContent(comment.getContent());
        magicText.magicShow(item, showText, 12);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] point = new int[2];
                item.getLocationInWindow(point);	//获得当前位置
                // This gives the bottom edge of this row in window coordinates, worked out the
                // same way as the card-level handler.
                int topAddHeight = point[1] + item.getHeight();
                AppManager.getOtto().post(new WantToCmtEvent(blog.getBlogId(), comment.getAuthor().getUserId(), comment.getCommentId(), comment.getAuthor().getNickName(), topAddHeight,new WantToCmtEvent.ItemCallback(){
                    @Override
                    public void onSucc(String content, long id) {
                        // Runs after a reply is sent: the new comment takes the returned id and
                        // the current user as its author, and its row is appended at the end
                        // without a rebuild.
                        DCComment comment = new DCComment();
                        comment.setCommentId(id);
                        comment.setAuthor(UserManager.getSelf());
                        comment.setContent(content);
                        commentList.add(comment);
                        blog.setCommentCount(blog.getCommentCount()+1);
                        addCommentItem(comment,blog);
                    }

                }));
            }
        });
        commentLayout.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

}
