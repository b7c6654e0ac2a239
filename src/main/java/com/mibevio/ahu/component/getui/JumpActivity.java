/*
 * Has no layout of its own: onCreate turns the launching intent's extra into a DoUrl, passes it to
 * ListenerFactory.smartMthod and finishes, all in one pass.
 */
package com.mibevio.ahu.component.getui;

import android.app.Activity;
import android.os.Bundle;

import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.model.DoUrl;
import com.mibevio.ahu.util.JsonUtil;

/**
 * 点推送通知后到这里：按 extra "dourl"（DoUrl 的 json，或 action 本身）跳转，然后关闭
 */
public class JumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dourl = getIntent().getStringExtra("dourl");
        ListenerFactory.smartMthod(this, JsonUtil.Json2T(dourl, DoUrl.class, new DoUrl(dourl)));
        // Finishing in onCreate means this activity never stays on the back stack.
        finish();
    }
}
