/*
 * Shows one blog as a composite row. The layout is inflated and xUtils fills the annotated child
 * fields by id, then updateUI hands the blog to the header, content, share and footer children and
 * makes a tap on the row open the blog. The hint child is set separately through updateHintItem.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Blog;
import com.mibevio.ahu.model.Blog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 对blog的控件
 */
public class Blog_Item extends LinearLayout {
    @ViewInject(R.id.blog_item_trans)//转发的信息
    private Blog_Item_Share item_share;

    @ViewInject(R.id.blog_item_header)//信息的头部
    private Blog_Item_Header item_Header;

    @ViewInject(R.id.blog_item_content) //信息内容
    private Blog_Item_Content item_Content;

    @ViewInject(R.id.blog_item_footer) //信息底部
    private Blog_Item_Bottom item_Bottom;

    @ViewInject(R.id.blog_item_hint) //信息提示
    private Blog_Item_Hint item_hint;

    private Blog blogData;

    public Blog_Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        createUI();
    }

    public Blog_Item(Context context) {
        super(context);
        createUI();
    }

    private void createUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_blog, this);
        // Injection has to follow the inflate, because it looks the annotated ids up among the
        // views the layout just added.
        ViewUtils.inject(this);
    }

    /**
     * 更新UI
     *
     * @param data
     */
    public void updateUI(final Blog data) {
        // A null blog is swapped for an empty Blog, so the children receive an object instead of
        // null.
        if (data == null) {
            blogData = new Blog();
        } else {
            blogData = data;
        }
        setOnClickListener(ListenerFactory_Blog.jumpBlogOneListner(getContext(), blogData, blogData.getAuthor().getUserId(), 0L, blogData.getAuthor().getShowName(), false));
        item_Header.updateUI(blogData);
        item_Content.updateUI(blogData);
        item_share.updateUI(blogData.getExt());
        // Passing null leaves the footer to install its own listener for the comment button.
        item_Bottom.updateUI(blogData, null);
    }

    /**
     * Forwards to the hint view: type 1 gives the reply hint, any other value the news hint.
     */
    public void updateHintItem(boolean isShow, int type) {

        item_hint.updateUI(isShow, type);

    }

    public Blog_Item_Content getItem_Content() {
        return item_Content;
    }

}
