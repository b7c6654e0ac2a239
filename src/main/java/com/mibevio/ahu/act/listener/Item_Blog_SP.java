/*
 * Builds a complete blog card from six child views: top bar, header, content, share block, action
 * bar and comment preview. updateUI hands the blog, the upper info and the mode to each child,
 * then sets the card's own click. In outer (list) mode that click opens the blog. Otherwise it
 * posts a WantToCmtEvent on the Otto bus carrying the card's bottom position in the window.
 */
package com.mibevio.ahu.act.listener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.act.item.Item_BlogComment;
import com.mibevio.ahu.act.item.Item_BlogExt;
import com.mibevio.ahu.act.item.Item_BlogHeader;
import com.mibevio.ahu.act.item.Item_BlogTop;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.DCCardUpper;
import com.mibevio.ahu.util.DensityUtil;

public class Item_Blog_SP extends LinearLayout {
    private boolean isOuter;
    private Item_BlogTop item_BlogTop;
    private Item_BlogHeader item_BlogHeader;
    private Item_BlogSPContent item_BlogContent;
    private Item_BlogExt item_BlogExt;
    private Item_BlogSPOperate item_BlogOperate;
    private Item_BlogComment item_BlogComment;
    private DCCardUpper upper;
    private Blog blog;

    public Item_Blog_SP(Context context) {
        super(context);
        init();
    }

    public Item_Blog_SP(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_blogcard_sp, this);
        item_BlogTop = findViewById(R.id.new_blog_topbar);
        item_BlogHeader = findViewById(R.id.new_blog_header);
        item_BlogContent = findViewById(R.id.new_blog_content_sp);
        item_BlogExt = findViewById(R.id.new_blog_share);
        item_BlogOperate = findViewById(R.id.new_blog_actionbar);
        item_BlogComment = findViewById(R.id.new_blog_comment);
    }

    /**
     * True only for a non-null upper with non-empty text; the header receives this flag.
     */
    boolean hasUpper() {
        return upper != null && upper.getText().length() > 0;
    }

    /**
     * 更新UI
     *
     * @param blog    帖子对象
     * @param upper   推优信息
     * @param isOuter 是否为外部展示
     */
    public void updateUI(final Blog blog, DCCardUpper upper, boolean isOuter) {
        // Stored first because hasUpper, called for the header below, reads this field.
        this.upper = upper;

        item_BlogHeader.setVisibility(VISIBLE);
        item_BlogContent.setVisibility(VISIBLE);
        item_BlogOperate.setVisibility(VISIBLE);

        // Outer mode shows the top bar and comment preview and adds 8dp of bottom padding;
        // otherwise both are hidden.
        if (isOuter) {
            item_BlogTop.setVisibility(VISIBLE);
            item_BlogComment.setVisibility(VISIBLE);
            setPadding(0, 0, 0, DensityUtil.dip2px(8));
        } else {
            item_BlogTop.setVisibility(GONE);
            item_BlogComment.setVisibility(GONE);
        }

        // Every child is updated whatever its visibility, and blog.getExt and
        // blog.getExternalCommentList are called directly, so blog must be non-null here.
        item_BlogTop.updateUI(upper);
        item_BlogHeader.updateUI(blog, isOuter, hasUpper());
        item_BlogContent.updateUI(blog, isOuter);
        item_BlogExt.updateUI(blog.getExt());//转发认领等都在这
        item_BlogOperate.updateUI(blog, isOuter);
        item_BlogComment.updateUI(blog.getExternalCommentList(), blog);

        if (isOuter)
            setOnClickListener(ListenerFactory_Blog.jumpBlogOneListner(getContext(), blog, false));
        else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int[] location = new int[2];
//获取在当前窗口内的绝对坐标position   location --- 当前item在屏幕中的位置 --- blog_item
                    Item_Blog_SP.this.getLocationInWindow(location);
                    // The window y of the card's top plus its height gives its bottom edge: a card
                    // at y 200 that is 600 tall yields 800.
                    int topItemHeight = location[1] + getHeight();
                    // Besides that bottom position, the event carries the blog id, the author's
                    // user id, 0L and the label 楼主.
                    AppManager.getOtto().post(new WantToCmtEvent(blog.getBlogId(), blog.getAuthor().getUserId(), 0L, "楼主", topItemHeight, new WantToCmtEvent.ItemCallback() {
                        @Override
                        public void onSucc(String show, long cmtId) {
                        }
                    }));
                }
            });
        }

    }
}
