/*
 * Builds the personal page: a pull-to-refresh container whose content updateUI rebuilds entirely
 * from the current user and the presenter's grouped service list. The presenter loads data off the
 * UI thread and calls back through IView. The fragment registers on the Otto bus once its activity
 * exists and unregisters in onDestroy; in between it receives unread-count and user-change events.
 * A settings icon in the action bar opens SettingActivity for a result and shows the settings
 * unread count.
 */
package com.mibevio.ahu.act.activity.main.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.assist.setting.SettingActivity;
import com.mibevio.ahu.act.activity.chat.singlechat.SPUtil;
import com.mibevio.ahu.act.base.NewBaseFragment;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.act.event.UserInfoChangedEvent;
import com.mibevio.ahu.act.item.Item_none;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.IconWithRedot;
import com.mibevio.ahu.component.auptr.PtrDefaultHandler;
import com.mibevio.ahu.component.auptr.PtrFrameLayout;
import com.mibevio.ahu.component.auptr.PullToRefreshLayout;
import com.mibevio.ahu.model.Service;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.UnreadUtil;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MineFrament extends NewBaseFragment implements IView {

    /**
     * Request code for SettingActivity, checked in onActivityResult.
     */
    public static final int GOTO_ACT_SETTING = 1;
    SPUtil spUtil = new SPUtil();
    private PullToRefreshLayout ptrLayout;
    private LinearLayout viewLayout;
    private long fitstTime = 0;
    private int i = 0;
    private long endTime;
    private Presenter presenter;
    private IconWithRedot settingIcon;
    private ActionBarLayout actionbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fgm_mine, container, false);
        actionbar = (ActionBarLayout) v.findViewById(R.id.actionbar);
        ptrLayout = (PullToRefreshLayout) v.findViewById(R.id.ptrListView);
        viewLayout = (LinearLayout) v.findViewById(R.id.viewLayout);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppManager.getOtto().register(this);


        // The presenter keeps this fragment as its view. Its Handler binds to the UI thread
        // because the presenter is built here, on that thread.
        presenter = new Presenter(this);
        settingIcon = new IconWithRedot(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSetting();
                // the long-press environment switch becomes available after the first click
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showChangeAddDialog();
                        return true;
                    }
                });


            }

        });
        settingIcon.setIconResId(R.drawable.icon_actionbar_setting);
        actionbar.addOperateButton(settingIcon, false);
        actionbar.setTittle("我");

        // A pull first redraws from the data already held, then forces a network reload; the
        // presenter ends the refresh animation.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateUI();
                presenter.runRefresh(true);
            }
        });

        // The initial load also forces the network, after first showing the cached list.
        presenter.runRefresh(true);

    }


    /**
     * The list shows two fixed environment entries and preselects the row stored under "index" in
     * the "ahus" preferences, defaulting to 0. Tapping a row saves its index at once, so
     * cancelling does not undo the choice.
     */
    private void showChangeAddDialog() {
        final String[] addressList = new String[]{"http://api.server.example/dos/",
                "http://172.19.15.214:8080/dos/"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle("选择运行环境:");
        alertBuilder.setSingleChoiceItems(addressList, (int)spUtil.get(getActivity(),"ahus","index",0), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Log.e("arg0000", "" + arg1);
                spUtil.put(getActivity(),"ahus","index",arg1);
            }

        });
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Confirming logs the user out whether or not a row was tapped.
                AppManager.logout(getActivity());
                arg0.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        if (requestCode == GOTO_ACT_SETTING) {
            // Result code 100 from settings triggers logout; other results are ignored.
            if (resultCode == 100) {
                AppManager.logout(getActivity());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event argument is unused, so passing null reloads the stored count on every resume.
        updateSettingUnreadCount(null);
    }

    @Override
    public void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void updateSettingUnreadCount(UnreadCountUpdateEvent event) {
        int count = UnreadUtil.loadSettingUnreadCount();
        settingIcon.updateUnreadCount(count, true);
    }

    @Subscribe
    public void onUserInfoChangedEvent(UserInfoChangedEvent event) {
        // Only changes to the logged-in user's own record rebuild the page.
        if (UserManager.loadUid().equals(event.getUserId())) {
            updateUI();
        }
    }


    @Override
    public void gotoSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivityForResult(intent, GOTO_ACT_SETTING);
    }

    @Override
    public void doRefreshing() {
        ptrLayout.autoRefresh();
    }

    @Override
    public void onPullDownRefreshComplete() {
        ptrLayout.refreshComplete();    // 结束刷新界面
    }

    @Override
    public void updateUI() {
        // Every call discards all children and rebuilds them: the profile card, one ToolLayout per
        // service group with an 8 dp top margin, then a 24 dp spacer. With three groups the layout
        // ends with five children.
        viewLayout.removeAllViews();
        ProfileCardLayout item_profilecard = new ProfileCardLayout(getActivity());
        item_profilecard.updateUI(UserManager.getSelf());
        viewLayout.addView(item_profilecard);

        try {
            // The presenter's worker rebuilds the list while holding the presenter.
            synchronized (presenter) {
                for (List<Service> list : presenter.allServiceList) {
                    ToolLayout toolLayout = new ToolLayout(getActivity());
                    toolLayout.updateUI(list);
                    toolLayout.setMarginTop(DensityUtil.dip2px(8));
                    viewLayout.addView(toolLayout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Item_none item_none = new Item_none(getActivity());

        viewLayout.addView(item_none);
        item_none.setHeight(DensityUtil.dip2px(24));
    }


}
