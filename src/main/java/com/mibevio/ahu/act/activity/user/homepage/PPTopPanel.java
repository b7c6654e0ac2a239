/*
 * Builds the header of a personal home page from a User and the list of users following them.
 * initUI inflates the layout and finds the views, and initSecondUI stores the callback that head
 * and background taps forward to. updateUI then binds the images, click actions, name, sex icon,
 * major and grade, profile tags, hobby, signature and follower row. Click behaviour depends on who
 * is viewing: the viewer's uid from UserManager decides whether a head tap edits the avatar or
 * enlarges it, and isMySelf swaps in listeners that also log an analytics event. contNow and
 * countPercent are a matching pair of linear interpolation helpers.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.user.homepage.Focus.FoucsActivity;
import com.mibevio.ahu.act.item.HuiAnimation;
import com.mibevio.ahu.act.widget.AdjustView;
import com.mibevio.ahu.component.gallery.GalleryPagerDialog;
import com.mibevio.ahu.constants.UmengEvent;
import com.mibevio.ahu.model.Image;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tyrantgit.explosionfield.ExplosionField;

public class PPTopPanel extends RelativeLayout {

    public PPTopPanel(Context context) {
        super(context);
        initUI();
    }
    public PPTopPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    ImageView ivBackground;
    ImageView ivHead;
    TextView tvName;
    TextView tvMajor;
    /**
     * Holds the hometown, love state and constellation tags built in updateUI.
     */
    AdjustView av;
    TextView tvInterest;
    TextView tvSign;
    TextView tvFousNum;
    LinearLayout llFocus;
    ImageView ivSex,ivLike;


    private User personData = new User();  //信息源
    /**
     * The followers actually drawn: the caller's list itself when it has four or fewer entries,
     * otherwise a new list of its first four.
     */
    List<User> focusUser=new ArrayList<>();

    public void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.act_personpage_panel, this);

        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvMajor = (TextView) findViewById(R.id.tvMajor);
        av=findViewById(R.id.av);
        tvInterest=findViewById(R.id.tvInterest);
        tvSign=findViewById(R.id.tvSign);
        llFocus=findViewById(R.id.llFoucs);
        tvFousNum=findViewById(R.id.tvFocusNum);
        ivSex=findViewById(R.id.ivSex);
        ivLike=findViewById(R.id.ivLike);

    }


    private IOperateListener operateListener;
    public void initSecondUI(IOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * Each call clears and rebuilds the dynamic children of av and llFocus, so rebinding the same
     * panel does not stack tags or avatars.
     */
    public void updateUI(final User person,List<User>focusHimList) {
        this.personData = person;

        av.removeAllViews();

        llFocus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the follower list of the shown user, passing mode 2 and the user's id to
                // FoucsActivity.
                Intent intent = FoucsActivity.createIntent(getContext(), 2,personData.getUserId());
                getContext().startActivity(intent);
            }
        });


        // Image URLs are read without a null check, so the user must carry both a thumb head image
        // and a background image.
        ImageDisplayUtil.displayCircle(ivHead, personData.getThumbHeadImage().getImageUrl());   //头像

        ImageDisplayUtil.displaySquareTransparent(ivBackground, personData.getBackgroundImage().getImageUrl());//背景，正方形，低透明度

                ivBackground.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        operateListener.onChangeBack();
                    }
                });

                ivHead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping your own avatar asks the callback to change it; tapping anyone
                        // else's avatar opens a zoom gallery that goes from the thumbnail to the
                        // full head image.
                        if(UserManager.loadUid().longValue() == person.getUserId().longValue()){
                            operateListener.onChangeHead();
                        }else{
                            List<Image> thumbImages = new ArrayList<>();
                            thumbImages.add(person.getThumbHeadImage());
                            List<Image> headImages = new ArrayList<>();
                            headImages.add(person.getHeadImage());
                            GalleryPagerDialog galleryPagerDialog = new GalleryPagerDialog(getContext());
                            // Both lists hold a single image, so index 0 is the only page.
                            galleryPagerDialog.zoomImageFromThumb(0, Image.imageList2StringList(thumbImages),
                                    Image.imageList2StringList(headImages));
                            galleryPagerDialog.show();

                        }

                    }
                });

                ivHead.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Calendar calendar=Calendar.getInstance();
                        int hour=calendar.get(Calendar.HOUR_OF_DAY);
                        // The explosion plays only for certain fixed pairs of viewer and viewed
                        // user ids, for certain fixed viewer ids, or for anyone during local hour
                        // 22; the cast requires the context to be an Activity.
                        if(UserManager.loadUid() == 14458 && person.getUserId() == 10228
                                || UserManager.loadUid() == 10228 && person.getUserId() == 14458  || hour==22 || UserManager.loadUid() == 10213 || UserManager.loadUid() == 10077
                                || UserManager.loadUid() == 10053 || UserManager.loadUid() == 10046 || UserManager.loadUid() == 10050 || UserManager.loadUid() == 10736) { //长按挤压
                            ExplosionField explosionField = ExplosionField.attach2Window((Activity)getContext());    //长按触发的动画
                            explosionField.explode(ivHead);
                        }
                        // For the same id pairs, a second animation runs and the avatar is hidden;
                        // updateUI never restores its visibility.
                        if(UserManager.loadUid() == 14458 && person.getUserId() == 10228
                                || UserManager.loadUid() == 10228 && person.getUserId() == 14458){
                            HuiAnimation.playAnimation(ivLike,ivHead);
                            ivHead.setVisibility(View.INVISIBLE);
                        }
                        // Returning true consumes the long press, so no normal click follows it.
                        return true;
                    }
                });
                tvName.setText(personData.getShowName());

                // Any value other than 男, including an empty one, gets the girl icon; getSex must
                // not be null here.
                if(personData.getSex().equals("男")){
                    ivSex.setImageResource(R.drawable.new_icon_boy);
                }else{
                    ivSex.setImageResource(R.drawable.new_icon_girl);
                }

                String majorName;
                if (personData.getMajName() != null && personData.getMajName().length() > 0) {
                    majorName = personData.getMajName();
                } else {
                    majorName = "你还没有填写专业";
                }
                String grade;
                if (personData.getEnrDate() != null && personData.getEnrDate().length() > 0) {
                    grade = personData.getEnrDate();
                } else {
                    grade = "你还没有填写年级";
                }

                // A missing major or grade falls back to a prompt, and the 级 suffix is appended
                // regardless, so a missing grade yields 你还没有填写年级级.
                tvMajor.setText(majorName+"/"+grade+"级");


                // The tag area is shown when any of the three fields is non-empty, but the
                // placeholder filters below can still leave it visible with no tags, as with a
                // hometown of 未设置 and nothing else.
                if (personData.getHometown()!=null&&personData.getHometown().length() != 0||personData.getConstel()!=null&&personData.getConstel().length() != 0||personData.getLoveState()!=null&&personData.getLoveState().length() != 0) { //判断是否需要布局
                    av.setVisibility(VISIBLE);

                    //添加家乡标签
                    if (personData.getHometown() != null && personData.getHometown().length() > 0
                            && !personData.getHometown().equals("不告诉你")
                            && !personData.getHometown().equals("暂未公布")
                            && !personData.getHometown().equals("未设置")
                            && !personData.getHometown().equals("[UNSET]")) {
                        // Each tag is a white 12sp TextView, padded with two spaces on each side
                        // to widen its coloured background.
                        TextView textView = new TextView(getContext());
                        String hometown = "  " + personData.getHometown() + "  ";
                        textView.setText(hometown);

                        // Tags on your own page are gray; on other pages each field has its own
                        // colour, with orange here, red for love state and blue for constellation.
                        if(personData.isMySelf()){
                            textView.setBackgroundResource(R.drawable.textview_gray);
                        }else {
                            textView.setBackgroundResource(R.drawable.textview_orangin);
                        }

                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setTextSize(12);

                        av.addView(textView);
                    }

                    //添加情感状态标签
                    if (personData.getLoveState() != null && personData.getLoveState().length() > 0
                            && !personData.getLoveState().equals("不告诉你")
                            && !personData.getLoveState().equals("暂未公布")
                            && !personData.getLoveState().equals("未设置")
                            && !personData.getLoveState().equals("[UNSET]")) {
                        TextView textView = new TextView(getContext());
                        String loveState = "  " + personData.getLoveState() + "  ";
                        textView.setText(loveState);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setTextSize(12);
                        if(personData.isMySelf()){
                            textView.setBackgroundResource(R.drawable.textview_gray);
                        }else {
                            textView.setBackgroundResource(R.drawable.textview_red);
                        }
                        av.addView(textView);
                    }

                    //添加星座标签
                    if (personData.getConstel() != null && personData.getConstel().length() > 0
                            && !personData.getConstel().equals("不告诉你")
                            && !personData.getConstel().equals("暂未公布")
                            && !personData.getConstel().equals("未设置")
                            && !personData.getConstel().equals("[UNSET]")) {
                        TextView textView = new TextView(getContext());
                        String star = "  " + personData.getConstel() + "  ";
                        textView.setText(star);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setTextSize(12);
                        if(personData.isMySelf()){
                            textView.setBackgroundResource(R.drawable.textview_gray);
                        }else {
                            textView.setBackgroundResource(R.drawable.textview_blue);
                        }
                        av.addView(textView);
                }
            }else {
                av.setVisibility(GONE);
            }

            //设置个人兴趣
            if (personData.getHobby() != null && personData.getHobby().length() > 0) {
                // Hobby and signature fall back to fixed texts when they are null or empty.
                tvInterest.setText("我的兴趣 : " + personData.getHobby());
            } else {
                tvInterest.setText("我的兴趣 : TA貌似没什么兴趣爱好");
            }
            //设置个人签名
            if (personData.getIntro() != null && personData.getIntro().length() > 0) {
                tvSign.setText("个人签名 :  " + personData.getIntro());
            } else {
                tvSign.setText("个人签名 :  这个人很懒，什么也没有留下");
            }
            //关注他的人，最多显示4个头像
            if(focusHimList.size()==0){
                tvFousNum.setVisibility(GONE);
                llFocus.setVisibility(GONE);
            }else{
                tvFousNum.setText(person.getFollowersCount()+"人关注");   //关注人数
                tvFousNum.setVisibility(VISIBLE);
                llFocus.setVisibility(VISIBLE);
                llFocus.setGravity(Gravity.LEFT );

                // Clearing first keeps avatars from piling up when updateUI runs again on the same
                // panel.
                llFocus.removeAllViews();

                // Seven followers give four avatars, each 40dp square with an 8dp spacer after it,
                // so llFocus ends up with eight children.
                if(focusHimList.size()>4){
                    focusUser=new ArrayList<>();
                    for(int i=0;i<4;i++){
                        focusUser.add(focusHimList.get(i));
                    }
                }else{
                    focusUser=focusHimList;
                }

                for(User user:focusUser){
                    llFocus.setOrientation(LinearLayout.HORIZONTAL );
                    llFocus.setGravity(Gravity.LEFT);
                    llFocus.setDividerPadding(8);
                    ImageView touxiang=new ImageView(getContext());
                    touxiang.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageDisplayUtil.displayCircle(touxiang,user.getThumbHeadImage().getImageUrl());
                        llFocus.addView(touxiang,dp2px(40),dp2px(40));
                    ImageView spacer=new ImageView(getContext());
                    llFocus.addView(spacer,dp2px(8),dp2px(40));

                }
            }

        // On your own page, these listeners replace the background and head listeners set above,
        // so each tap sends an analytics event before calling the callback.
        if (personData.isMySelf()) {
                ivBackground.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEvent.onEvent("homepage_changebg_bybutton_v2"+"_v2");
                        operateListener.onChangeBack();
                    }
                });
                ivHead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengEvent.onEvent("homepage_changehead_bybutton_v2");
                        operateListener.onChangeHead();
                    }
                });
        }
    }
    /**
     * Converts density-independent pixels to pixels through DensityUtil.
     */
    private int dp2px(int dp){
        return DensityUtil.dip2px(dp);
    }

    /**
     * Linear interpolation from start at n = 0 to end at n = 1; with start 100 and end 0, an n of
     * 0.25 gives 75.
     */
    private float contNow(float n, float start, float end) {
        return start - (start - end) * n;
    }

    /**
     * Inverse of contNow: start 100, end 0 and now 75 give 0.25; equal start and end give a
     * non-finite float.
     */
    private float countPercent(float start, float end, float now) {
        return (start - now) / (start - end);
    }

}
