/*
 * Renders the logged-in user's profile header in the "mine" list. The layout is built in the
 * constructor through initUI, and updateUI then fills it from a User. The header opens the home
 * page of the user passed to updateUI. The blog, follow and fans rows open their own screens, and
 * the counts shown on those rows come from the same User.
 */
package com.mibevio.ahu.act.activity.main.mine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.user.homepage.Blog.BlogActivity;
import com.mibevio.ahu.act.activity.user.homepage.Focus.FoucsActivity;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.ImageDisplayUtil;

public class Item_profilecard extends RelativeLayout {
    private ImageView ivHead;
    private ImageView ivSex;
    private TextView tvName;
    /**
     * Clickable rows for the blog list, the follow list and the fans list, in that order. Each one
     * gets its listener once, in initUI.
     */
    private LinearLayout rlweibo, rlguanzhu, rlfans;
    private TextView tvSign;
    private TextView tvBlogNum, tvFocusNum, tvBeingFoucs;
    private RelativeLayout rl1;

    public Item_profilecard(Context context) {
        super(context);
        initUI();
    }

    public Item_profilecard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initUI();
    }

    public void initUI() {
        // Inflating with this as the parent attaches the layout as children of this view. That is
        // why every findViewById below must run after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.item_mine_top, this);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        tvName = (TextView) findViewById(R.id.tvName);

        rlweibo = (LinearLayout) findViewById(R.id.rlweibo);
        rlguanzhu = (LinearLayout) findViewById(R.id.rlguanzhu);
        rlfans = (LinearLayout) findViewById(R.id.rlfans);

        tvFocusNum = (TextView) findViewById(R.id.tvFocusNum);
        // The follow list (type 1) and the fans list (type 2) both open for the logged-in uid from
        // UserManager, not for the user later passed to updateUI.
        rlguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FoucsActivity.createIntent(getContext(), 1, UserManager.loadUid());
                getContext().startActivity(intent);
            }
        });
        tvBeingFoucs = (TextView) findViewById(R.id.tvBeingFocus);
        rlfans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FoucsActivity.createIntent(getContext(), 2, UserManager.loadUid());
                getContext().startActivity(intent);
            }
        });
        tvBlogNum = (TextView) findViewById(R.id.tvBlogNum);
        // The blog screen is started with no extras, so it does not receive the user shown in the
        // card.
        rlweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BlogActivity.class);
                getContext().startActivity(intent);
            }
        });

        tvSign = (TextView) findViewById(R.id.tvSign);
    }

    /**
     * Needs initUI to have run first, which both constructors do. Each call replaces the header's
     * click listener, so the home page opened is always the most recently passed user. The user
     * must not be null, or the listener and the lines below throw.
     */
    public void updateUI(final User user) {
        rl1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerFactory_Person.gotoHomePage(getContext(), user.getUserId());
            }
        });
        // If getHeadImage() returns null, this line throws a NullPointerException.
        ImageDisplayUtil.displayCircle(ivHead, user.getHeadImage().getImageUrl());
        // Organisations always get the group icon, whatever their sex field holds. For anyone
        // else, a sex equal to the literal "男" picks the boy icon and any other value picks the
        // girl icon. A null sex throws here for non-organisations.
        if (user.isORG())
            ivSex.setImageResource(R.drawable.new_icon_group);
        else if (user.getSex().equals("男"))
            ivSex.setImageResource(R.drawable.new_icon_boy);
        else
            ivSex.setImageResource(R.drawable.new_icon_girl);
        // Only a null nickname falls back to the real name. An empty nickname is still shown, as
        // an empty name.
        if (user.getNickName() != null)
            tvName.setText(user.getNickName());
        else
            tvName.setText(user.getRealName());
        tvSign.setText(user.getIntro());//sign

        Log.v("qqqqqqqqqqqqqq", "" + user.getUserBlogCount());
        // A count of -1 or below is shown as "0", and anything else is shown as is. For example,
        // -1 becomes "0", 0 becomes "0" and 12 becomes "12". The following and follower counts
        // below use the same rule.
        if (user.getUserBlogCount() > -1)
            tvBlogNum.setText("" + user.getUserBlogCount());

        else
            tvBlogNum.setText("0");

        if (user.getFollowingCount() > -1)
            tvFocusNum.setText("" + user.getFollowingCount());
        else
            tvFocusNum.setText("0");

        if (user.getFollowersCount() > -1)
            tvBeingFoucs.setText("" + user.getFollowersCount());
        else
            tvBeingFoucs.setText("0");

    }
}
