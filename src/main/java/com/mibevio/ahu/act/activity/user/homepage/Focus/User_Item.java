/*
 * A list row that inflates user_item into itself, then shows a user's round avatar and name. The
 * nickname is used when it is non-null, and the real name otherwise. Tapping the row opens that
 * user's home page. Both constructors inflate the same layout, so the row works from code or from
 * XML.
 */
package com.mibevio.ahu.act.activity.user.homepage.Focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.ImageDisplayUtil;

public class User_Item extends RelativeLayout {

    private ImageView ivHead;
    private TextView tvName;

    public User_Item(Context context) {
        super(context);
        initUI();
    }

    public User_Item(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initUI();
    }

    public void initUI() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.user_item, this);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
    }

    public void updateUI(final User user) {
        ImageDisplayUtil.displayCircle(ivHead, user.getHeadImage().getImageUrl());
        // Only null falls back to the real name; an empty nickname is shown as it is.
        if (user.getNickName() != null) {
            tvName.setText(user.getNickName());
        } else {
            tvName.setText(user.getRealName());
        }
        // Each updateUI call replaces the click listener, so it always opens the most recently
        // bound user.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ListenerFactory_Person.gotoHomePage(getContext(), user.getUserId());
            }
        });
    }

}
