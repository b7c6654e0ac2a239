/*
 * Operation bar that reuses the base layout and hides its download button in the constructor, so
 * the button is never shown.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.util.AttributeSet;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.Item_BlogSPOperate;

/**
 * 卡片操作栏：视频卡片的操作栏去掉下载键（下载只对视频博文有效）
 */
public class Item_BlogOperate extends Item_BlogSPOperate {

    public Item_BlogOperate(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(R.id.actionbar_download).setVisibility(GONE);
    }
}
