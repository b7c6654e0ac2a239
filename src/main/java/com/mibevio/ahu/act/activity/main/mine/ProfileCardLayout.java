/*
 * Profile header card for the personal page. initUI inflates the layout into this view and wires
 * the click targets that don't depend on the user, and updateUI fills in one User. Both
 * constructors run initUI, so the views exist before any update. MineFrament makes a new card on
 * every redraw, so the stored blog-area click flag decides on each rebuild whether the tvNew badge
 * shows.
 */
package com.mibevio.ahu.act.activity.main.mine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.main.newfriend.Act_NewFriend;
import com.mibevio.ahu.act.activity.user.homepage.Focus.FoucsActivity;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.AppConfig;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.SpUtil;

public class ProfileCardLayout extends RelativeLayout {
    private RelativeLayout rl1;
    private ImageView ivHead;
    private ImageView ivSex;
    private TextView tvName;
    private ViewGroup rlweibo;
    private TextView tvBlogNum;
    private ViewGroup rlguanzhu;
    private TextView tvFocusNum;
    private ViewGroup rlfans;
    private TextView tvBeingFoucs;
    private TextView tvSign;
    private TextView tvNew;

    public ProfileCardLayout(Context context) {
        super(context);
        initUI();
    }

    public ProfileCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_profile, this);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        tvName = (TextView) findViewById(R.id.tvName);
        rlweibo = (ViewGroup) findViewById(R.id.rlweibo);
        rlguanzhu = (LinearLayout) findViewById(R.id.rlguanzhu);
        rlfans = (LinearLayout) findViewById(R.id.rlfans);
        tvNew=(TextView)findViewById(R.id.tvNew);
        tvFocusNum = (TextView) findViewById(R.id.tvFocusNum);
        // rlguanzhu opens Act_NewFriend, and rlfans below opens FoucsActivity with type 2 for the
        // logged-in uid.
        rlguanzhu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), Act_NewFriend.class));
            }
        });
        tvBeingFoucs = (TextView) findViewById(R.id.tvBeingFocus);
        rlfans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FoucsActivity.createIntent(getContext(), 2, UserManager.loadUid());
                getContext().startActivity(intent);
            }
        });
        tvBlogNum = (TextView) findViewById(R.id.tvBlogNum);
        // Hides the badge right away and saves the flag, so cards built later by updateUI keep it
        // hidden; then opens the configured web page.
        rlweibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNew.setVisibility(GONE);
                SpUtil.saveBoolean(SpKey.MINE_LOLLIPOP_CLICKED, true);

                Intent intent = WebAcitivity.createIntent(getContext(),AppConfig.getInstance().getLollipopHistoryUrl());
                getContext().startActivity(intent);
            }
        });
        tvSign = (TextView) findViewById(R.id.tvSign);
    }

    public void updateUI(final User user) {
        // This listener is set here rather than in initUI because it captures this user for the
        // home-page jump; each call replaces it.
        rl1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerFactory_Person.gotoHomePage(getContext(), user.getUserId());
            }
        });
        ImageDisplayUtil.displayCircle(ivHead, user.getHeadImage().getImageUrl());
        // Organisations get their own icon. Otherwise the sex string must equal the literal
        // exactly to get the boy icon, and any other value gives the girl icon.
        if (user.isORG()) {
            ivSex.setImageResource(R.drawable.icon_identity_org);
        } else {
            if (user.getSex().equals("男")) {
                ivSex.setImageResource(R.drawable.icon_identity_boy);
            } else {
                ivSex.setImageResource(R.drawable.icon_identity_girl);
            }
        }
        // Only a null nickname falls back to the real name; an empty nickname is shown as empty.
        if (user.getNickName() != null) {
            tvName.setText(user.getNickName());
        } else {
            tvName.setText(user.getRealName());
        }
        tvSign.setText(user.getIntro());
        // Counts above -1 are shown as they are and negative counts as "0", so 12 gives "12" and
        // -1 gives "0". The same rule applies to following and followers below.
        if(user.getLollipopCount()>-1){
            tvBlogNum.setText(""+user.getLollipopCount());
        }else{
            tvBlogNum.setText("0");
        }

        if(user.getFollowingCount()>-1){
            tvFocusNum.setText(""+user.getFollowingCount());
        }else{
            tvFocusNum.setText("0");
        }

        if(user.getFollowersCount()>-1){
            tvBeingFoucs.setText(""+user.getFollowersCount());
        }else{
            tvBeingFoucs.setText("0");
        }

        // The badge stays visible until a blog-area click saves the flag; the default of false
        // shows it.
        boolean clickedLolipop=SpUtil.loadBoolean(SpKey.MINE_LOLLIPOP_CLICKED,false);
        if (!clickedLolipop){
            tvNew.setVisibility(VISIBLE);
        }else{
            tvNew.setVisibility(GONE);
        }
    }
}
