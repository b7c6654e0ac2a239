/*
 * Builds a list row with an icon, an unread badge, a title and a count text, which opens another
 * screen when tapped. updateUI fills the views. updateToIFocus and updateToCourseChat each preset
 * the row for one entry: they compute the count from RelationManager, CourseManager or a string
 * resource, then set the click target and the divider.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevio.ahu.CourseManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.RelationManager;
import com.mibevio.ahu.act.activity.main.newfriend.Act_NewFriend;
import com.mibevio.ahu.act.activity.tool.course.mycourse.MyCourseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Random;

public class Item_CommonLeadto extends FrameLayout {

    @ViewInject(R.id.ivDivide)
    ImageView ivDivide;
    @ViewInject(R.id.ivIcon)
    ImageView ivIcon;
    @ViewInject(R.id.tvUnread)
    TextView tvUnread;
    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.tvCount)
    TextView tvCount;

    public Item_CommonLeadto(Context context) {
        super(context);
        init();
    }

    public Item_CommonLeadto(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * inflate attaches item_common_leadto to this view and inject then binds the annotated fields,
     * so both constructors leave the views ready for updateUI.
     */
    public void init() {
        inflate(getContext(), R.layout.item_common_leadto, this);
        ViewUtils.inject(this);
    }

    public void updateUI(int iconResId, String title, int unread, String text) {
        ivIcon.setImageResource(iconResId);
        // Zero or a negative count hides the badge instead of showing it.
        if (unread > 0) {
            tvUnread.setText("" + unread);
            tvUnread.setVisibility(VISIBLE);
        } else {
            tvUnread.setVisibility(GONE);
        }
        tvTitle.setText(title);
        tvCount.setText(text);
    }

    public void updateToIFocus() {
        tvCount.setTextColor(getResources().getColor(R.color.gray_five));
        // Java evaluates left to right, so the two list sizes are added before the suffix is
        // appended: sizes 3 and 2 give "5人".
        String text = RelationManager.getIFollowList().size() + RelationManager.getiFollowOrgList().size() + "人";
        updateUI(R.drawable.icon_chat_follow, "我关注的", 0, text);
        // Each preset replaces the previous click listener, so calling the other preset simply
        // retargets the row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), Act_NewFriend.class));
            }
        });
        // The divider shows under the follow row and is hidden under the course row.
        ivDivide.setVisibility(VISIBLE);
    }

    public void updateToCourseChat() {
        String text = "";
        // Teachers see their course count, with the text left empty when there are none; others
        // get a random line from the CourseChatLendtoList array, in yellow.
        if (UserManager.getSelf().isTeacher()) {
            int size = CourseManager.getInstance().getCourseList().size();
            if (size > 0) {
                text = size + "个";
            }
        } else {
            String[] list = getResources().getStringArray(R.array.CourseChatLendtoList);
            tvCount.setTextColor(getResources().getColor(R.color.yellow_two));
            // nextInt(length) picks an index in 0..length-1; an empty array would make it throw.
            text = list[new Random().nextInt(list.length)];
        }
        updateUI(R.drawable.icon_chat_dbcoursechat, "课程群聊", 0, text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MyCourseActivity.class));
            }
        });
        ivDivide.setVisibility(GONE);
    }
}
