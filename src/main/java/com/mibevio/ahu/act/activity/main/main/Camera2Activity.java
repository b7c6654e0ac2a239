/*
 * Starts ImgChoose2Activity in camera-only mode: the intent is pointed at this class and marked
 * with startType 3, so the system camera opens at once.
 */
package com.mibevio.ahu.act.activity.main.main;

import android.app.Activity;
import android.content.Intent;

/**
 * 发动态菜单里的“拍照”：交给系统相机拍一张，拍好直接带着打开写动态，取消则关闭
 */
public class Camera2Activity extends ImgChoose2Activity {

    public static void lanuchForPhoto(Activity activity) {
        Intent it = createIntent(activity, 9, "", false);
        it.setClass(activity, Camera2Activity.class);
        it.putExtra("startType", 3);
        activity.startActivity(it);
    }
}
