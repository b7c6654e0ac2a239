/*
 * Toolbar for the post writer. It changes two buttons of the parent WriteChatBox: the image button
 * opens the picker seeded with the host's current paths, and the @ button opens AtActivity with
 * the host's mention list. The host is whichever writer activity this view is in. Results come
 * back to the host through the request codes used here; every other button goes to the parent's
 * handler.
 */
package com.mibevio.ahu.act.activity.ugc.write;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.at.AtActivity;
import com.mibevio.ahu.act.activity.commom.imgchoose.ImgChooseActivity;
import com.mibevio.ahu.act.activity.main.main.BlogWrite2Activity;
import com.mibevio.ahu.model.dbmodel.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 写动态界面底部的工具栏。与ucg的一样，只是图片和@读的是宿主（BlogWriteActivity 或
 * BlogWrite2Activity）的静态数据，@的请求码为101，转发时没有图片按钮。
 */
public class WriteChatBox extends com.mibevio.ahu.act.activity.ucg.write.WriteChatBox {

    public WriteChatBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 转发不带图片 */
    public void toTransMode() {
        // Hidden with GONE, so the remaining buttons close up the gap.
        chooseImage.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // The host type is checked on each click; any context that is not BlogWrite2Activity uses
        // BlogWriteActivity's static data.
        boolean write2 = getContext() instanceof BlogWrite2Activity;
        switch (v.getId()) {
            case R.id.chatbox_image:
                // Allows up to 9 images; the result returns to the host with request code 1.
                Intent it = ImgChooseActivity.createIntent(getContext(), 9, "", false);
                Bundle bundle = new Bundle();
                // The host's path list is cast to ArrayList, so it must be one for this cast to
                // succeed; it goes in a nested bundle under "pathList" so the picker starts with
                // those images selected.
                bundle.putStringArrayList("pathList", (ArrayList<String>) (write2 ? BlogWrite2Activity.pathList : BlogWriteActivity.pathList));
                it.putExtra("bundle", bundle);
                ((Activity) getContext()).startActivityForResult(it, 1);
                break;
            case R.id.chatbox_at:
                List<User> list;
                if (write2) {
                    // countAtNum is called before the list is read, so the list handed on reflects
                    // that count.
                    BlogWrite2Activity.countAtNum();
                    list = BlogWrite2Activity.list;
                } else {
                    BlogWriteActivity.countAtNum();
                    list = BlogWriteActivity.list;
                }
                ((Activity) getContext()).startActivityForResult(AtActivity.createIntent(getContext(), list), 101);
                break;
            default:
                // Buttons not handled here, such as ones the parent defines, keep the parent's
                // behavior.
                super.onClick(v);
        }
    }
}
