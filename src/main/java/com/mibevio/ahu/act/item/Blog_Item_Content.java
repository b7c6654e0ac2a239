/*
 * Post body that forwards to Item_BlogContent, passing the opposite of isOneBlog as the second
 * argument.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;

import com.mibevio.ahu.model.Blog;

/**
 * 旧版卡片（Blog_Item）的正文。isOneBlog 为 true 时在详情里显示全文，否则按列表显示，点正文打开详情。
 */
public class Blog_Item_Content extends Item_BlogContent {

    /**
     * A field left unset is false, so the view starts in list mode.
     */
    public boolean isOneBlog;

    public Blog_Item_Content(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAsListItemMode() {
        isOneBlog = false;
    }

    public void updateUI(Blog blog) {
        updateUI(blog, !isOneBlog);
    }
}
