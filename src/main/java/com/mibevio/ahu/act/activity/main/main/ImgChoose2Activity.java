/*
 * Image picker that reuses ImgChooseActivity's whole flow but routes the result differently.
 * createIntent builds the parent's intent and only swaps the target class, so every option the
 * parent reads from its extras still applies. When the parent reports a finished choice through
 * onChosen, this class forwards all result extras to BlogWriteActivity in text mode and closes
 * itself.
 */
package com.mibevio.ahu.act.activity.main.main;

import android.content.Context;
import android.content.Intent;

import com.mibevio.ahu.act.activity.commom.imgchoose.ImgChooseActivity;
import com.mibevio.ahu.act.activity.ugc.write.BlogWriteActivity;

/**
 * 发动态菜单里的“相册”：选好的图片不交回首页（它不收结果），而是直接带着打开写动态
 */
public class ImgChoose2Activity extends ImgChooseActivity {

    public static Intent createIntent(Context context, int maxCount, String title, boolean autoFinish) {
        // Letting the parent fill the extras keeps maxCount, title and autoFinish under the same
        // keys the parent reads back.
        Intent it = ImgChooseActivity.createIntent(context, maxCount, title, autoFinish);
        // Only the class changes, so the launched activity is this subclass and its onChosen
        // override runs.
        it.setClass(context, ImgChoose2Activity.class);
        return it;
    }

    @Override
    protected void onChosen(Intent data) {
        Intent it = new Intent(this, BlogWriteActivity.class);
        // Copies every extra of the picker result, including the chosen paths, so the writer
        // receives them under the keys the picker used.
        it.putExtras(data);
        it.putExtra("startType", BlogWriteActivity.START_TYPE_TEXT);
        it.putExtra("blogType", 1);
        startActivity(it);
        // Finishing here takes the picker out of the back stack, so Back from the writer does not
        // reopen it.
        finish();
    }
}
