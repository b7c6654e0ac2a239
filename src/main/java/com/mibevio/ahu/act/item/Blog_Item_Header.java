/*
 * Header whose one-argument updateUI calls the base method with both flags set to false.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;

import com.mibevio.ahu.model.Blog;

/**
 * 旧版卡片（Blog_Item）的头部：作者头像和名字
 */
public class Blog_Item_Header extends Item_BlogHeader {

    public Blog_Item_Header(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateUI(Blog blog) {
        updateUI(blog, false, false);
    }
}
