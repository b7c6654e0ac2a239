/*
 * A reusable list row, inflated from layout_common_item, whose child views are bound by xUtils
 * ViewInject. It is filled by one of several update methods. Each method hides the checkbox, right
 * picture, red dot, subtitle and tip, and shows the avatar and title. updateForSearch and
 * updateForRelation show the user's display name and circular head image, and open the user's home
 * page on tap. updateForRelation2 shows the real name and a built-in default avatar chosen by sex
 * and user type; its tap listener does nothing. Divider visibility is set by the two-argument
 * overloads or by showDivider.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Item_Commom extends RelativeLayout{

    @ViewInject(R.id.checkbox)
    CheckBox checkbox;
    @ViewInject(R.id.rightPic)
    ImageView rightPic;
    @ViewInject(R.id.leftPic)
    ImageView leftPic;
    @ViewInject(R.id.redot)
    ImageView redot;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.subtitle)
    TextView subtitle;
    @ViewInject(R.id.tip)
    TextView tip;
    @ViewInject(R.id.item_common_divider)
    ImageView divider;

    public Item_Commom(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_common_item, this);
        // Injection must follow inflation, because the annotated fields are looked up among the
        // inflated children; until then they are null.
        ViewUtils.inject(this);
    }


    /**
     * 人物搜索列表
     */
    public void updateForSearch(final User data) {
        // Every visibility is set explicitly, so the result does not depend on how an earlier call
        // configured this view.
        rightPic.setVisibility(View.GONE);
        redot.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        leftPic.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);

        // If reading the name throws, the error is printed and the title keeps its previous text.
        try {
            title.setText(data.getShowName());
        } catch (Exception e) {e.printStackTrace();}

        ImageDisplayUtil.displayCircle(leftPic, data.getHeadImage().getImageUrl());

        // The listener comes from ListenerFactory_Person with the user id captured at bind time.
        setOnClickListener(ListenerFactory_Person.gotoHomePageListener(getContext(), data.getUserId()));
    }

    /**
     * 好友关系 人物
     */
    public void updateForRelation(final User data) {
        rightPic.setVisibility(View.GONE);
        redot.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        leftPic.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);

        // With null data the visibilities are reset, but the title, avatar and click listener keep
        // whatever an earlier call set.
        if(data==null)
            return;

        // A null name clears the title rather than leaving text from a previous user.
        if (data.getShowName() != null)
            title.setText(data.getShowName());
        else
            title.setText("");

        ImageDisplayUtil.displayCircle(leftPic, data.getHeadImage().getImageUrl());

        // The user id is read from data when tapped, not when bound.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenerFactory_Person.gotoHomePage(getContext(), data.getUserId());
            }
        });


    }
    /**
     * 好友关系 人物
     */
    public void updateForRelation(final User data, boolean showdivider) {

        updateForRelation(data);
        // A hidden divider here is INVISIBLE and keeps its space, whereas showDivider(false) uses
        // GONE and removes it from layout.
        if (showdivider) divider.setVisibility(View.VISIBLE);
        else divider.setVisibility(INVISIBLE);
    }

    /**
     * 好友关系 人物
     */
    public void updateForRelation2(final User data, boolean showdivider) {

        updateForRelation2(data);
        if (showdivider) divider.setVisibility(View.VISIBLE);
        else divider.setVisibility(INVISIBLE);
    }



    /**
     * 好友关系 人物
     */
    public void updateForRelation2(final User data) {
        rightPic.setVisibility(View.GONE);
        redot.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        leftPic.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);

        if(data==null)
            return;

        if (data.getRealName() != null)
            title.setText(data.getRealName());
        else
            title.setText("");

        if(data.getSex().equals("男"))
        {
            if(data.getUserType() == 3)
                ImageDisplayUtil.displayCircle(leftPic, "drawable://" + R.drawable.head_default_teacher_boy);
            else if(data.getUserType() == 1 || data.getUserType() == 4)
                ImageDisplayUtil.displayCircle(leftPic, "drawable://" + R.drawable.head_default_student_boy);
        }
        else if( data.getSex().equals("女"))
        {
            if(data.getUserType() == 3)
                ImageDisplayUtil.displayCircle(leftPic, "drawable://" + R.drawable.head_default_teacher_girl);
            else if(data.getUserType() == 1 || data.getUserType() == 4)
                ImageDisplayUtil.displayCircle(leftPic, "drawable://" + R.drawable.head_default_student_girl);
        }

        // An empty listener replaces any listener left by another update method, so a tap on this
        // row does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Unlike the two-argument update methods, hiding here uses GONE, so the divider takes no
     * space.
     */
    public void showDivider(boolean show){
        if(show) divider.setVisibility(View.VISIBLE);
        else divider.setVisibility(View.GONE);
    }

}
