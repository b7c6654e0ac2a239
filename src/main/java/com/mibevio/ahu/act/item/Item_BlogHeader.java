/*
 * Card header that inflates its own layout, then binds a post author's round avatar, the author's
 * shown name, and a click that opens the author's homepage.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.ImageDisplayUtil;

/**
 * 卡片头部：作者头像和名字，点击进入作者主页
 */
public class Item_BlogHeader extends LinearLayout {
    private ImageView ivHead;
    private TextView tvName;

    public Item_BlogHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so findViewById right after it can find the avatar and the
        // name.
        inflate(getContext(), R.layout.layout_blogcard_header, this);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
    }

    public void updateUI(Blog blog, boolean isOuter, boolean hasUpper) {
        User author = blog.getAuthor();
        // displayCircle draws the avatar from its image URL, cropped to a circle.
        ImageDisplayUtil.displayCircle(ivHead, author.getHeadImage().getImageUrl());
        tvName.setText(author.getShowName());
        // One listener is shared by the avatar and the name, so tapping either one opens the same
        // author's homepage.
        View.OnClickListener listener = ListenerFactory_Person.gotoHomePageListener(getContext(), author.getUserId());
        ivHead.setOnClickListener(listener);
        tvName.setOnClickListener(listener);
    }
}
