/*
 * Builds the header of an organisation's home page from a User. initUI inflates the layout and
 * looks up its views. initSecondUI stores the callback that avatar and background taps forward to,
 * so it must be set before either is tapped. updateUI then fills in the images, name, contact,
 * introduction and the first two notices. The sex icon slot shows the group icon here.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevio.ahu.R;
import com.mibevio.ahu.model.OrganNotice;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.JsonUtil;

import java.util.List;

public class GroupTop extends RelativeLayout {

    public GroupTop(Context context) {
        super(context);
        initUI();
    }
    public GroupTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private ImageView ivBackground;
    private ImageView ivHead;
    private ImageView ivSex;
    private TextView tvName;
    private TextView tvContact;
    private TextView tvIntroduce;
    private TextView tvGongGao1,tvGongGao2;

    private User personData = new User();  //信息源

    public void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.group_top, this);

        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        tvName = (TextView) findViewById(R.id.tvName);
        tvContact=findViewById(R.id.tvContact);
        tvIntroduce=findViewById(R.id.tvIntroduce);
        tvGongGao1=findViewById(R.id.tvGongGao1);
        tvGongGao2=findViewById(R.id.tvGongGao2);

    }


    private IOperateListener operateListener;
    public void initSecondUI(IOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * Rebinds every field on each call, and the click listeners are replaced, so they act on the
     * latest user.
     */
    public void updateUI(final User user) {
        this.personData = user;

        // Both image URLs are read without a null check, so the user must carry a thumb head image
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
                Log.v("wwwwwww","wwwwwwww");
                operateListener.onChangeHead();
            }
        });
        Log.v("ioioioioioio",""+personData.getNickName());
        Log.v("ioioioioioioshow",""+personData.getShowName());
        tvName.setText(personData.getShowName());
        ivSex.setImageResource(R.drawable.new_icon_group);  //组织图标

        // A null phone number appears as the text null in the label; the click handler below
        // checks for that case separately.
        tvContact.setText("联系方式  "+user.getPhoneNumber());
        tvContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null and blank numbers lead to a toast instead of opening the dialer.
                if(user.getPhoneNumber()!=null&& !user.getPhoneNumber().trim().equals("")){
                    // ACTION_DIAL opens the dialer with the number filled in and needs no
                    // permission; the user starts the call there.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(("tel:"+ user.getPhoneNumber())));
                    getContext().startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"该组织暂时没有电话号码",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvIntroduce.setText("组织介绍 : "+user.getIntro());

        // Notices arrive as a JSON list; only the first two are shown, one per text view.
        List<OrganNotice> organNoticeList=JsonUtil.string2List(user.getNoticeList(), OrganNotice.class);
        if(organNoticeList.size()>0){
            // A notice whose content is null is treated like a missing one, so its slot falls back
            // to the no-notice text; with a single notice, the second slot always shows the
            // fallback.
            if(organNoticeList.get(0).getContent()!=null){
                tvGongGao1.setText(organNoticeList.get(0).getContent());
            }else{
                tvGongGao1.setText("暂无公告");
            }
        }else{
            tvGongGao1.setText("暂无公告");
        }

        if(organNoticeList.size()>1){
            if(organNoticeList.get(1).getContent()!=null){
                tvGongGao2.setText(organNoticeList.get(1).getContent());
            }else{
                tvGongGao2.setText("暂无公告");
            }
        }else{
            tvGongGao2.setText("暂无公告");
        }

    }

}
