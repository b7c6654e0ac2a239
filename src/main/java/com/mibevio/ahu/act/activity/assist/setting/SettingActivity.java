/*
 * Builds the settings screen in code. Three switch rows are each loaded from UserManager and
 * written straight back to it on every toggle. A logout row follows them and closes the screen
 * with RESULT_LOGOUT, leaving the caller to act on that result.
 */
package com.mibevio.ahu.act.activity.assist.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.item.Setting_Item;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.StandardCheckBox;

/**
 * 设置：新消息提醒、声音、振动三个开关，退出登录（以结果 100 返回，由"我"页退出）
 */
public class SettingActivity extends ParentActivity {

    /**
     * Result code handed to ParentActivity's finish(int) when the logout row is tapped; callers
     * compare the returned result against it.
     */
    public static final int RESULT_LOGOUT = 100;
    /**
     * Tags captured by each addSwitch listener so that one listener shape can route a toggle to
     * the matching UserManager setter.
     */
    private static final int REMIND = 0, SOUND = 1, VIBRATE = 2;

    private LinearLayout settingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        ActionBarLayout actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionbar.setHomeBtnAsBack(this);
        actionbar.setTittle("设置");
        settingLayout = (LinearLayout) findViewById(R.id.settingLayout);

        // Rows appear in call order, so this first switch sits at the top, and its divider is
        // hidden there.
        addSwitch("新消息提醒", UserManager.loadEnableRemind(), REMIND).setDivideVisibility(View.GONE);
        addSwitch("声音", UserManager.loadEnableRemindSound(), SOUND);
        addSwitch("振动", UserManager.loadEnableRemindVibrate(), VIBRATE);

        Setting_Item logout = new Setting_Item(this);
        logout.setData("退出登录", "", false);
        logout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared here; logging out is left to whoever receives RESULT_LOGOUT.
                finish(RESULT_LOGOUT);
            }
        });
        settingLayout.addView(logout);
    }

    /**
     * Creates one switch row, appends it to settingLayout and returns it so the caller can adjust
     * it further; settingLayout must already be looked up, as onCreate does before the first call.
     */
    private Setting_Item addSwitch(String title, boolean checked, final int which) {
        Setting_Item item = new Setting_Item(this);
        item.setData(title, "", false);
        item.change2SwithMode(checked);
        item.setOnCheckListener(new StandardCheckBox.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // REMIND and SOUND get their own branches, and any other tag, VIBRATE included,
                // falls into the last one.
                if (which == REMIND) {
                    UserManager.saveEnableRemind(isChecked);
                } else if (which == SOUND) {
                    UserManager.saveEnableRemindSound(isChecked);
                } else {
                    UserManager.saveEnableRemindVibrate(isChecked);
                }
            }
        });
        settingLayout.addView(item);
        return item;
    }
}
