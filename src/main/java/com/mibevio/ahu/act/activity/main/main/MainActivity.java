package com.mibevio.ahu.act.activity.main.main;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.chat.singlechat.FriendshipInfo;
import com.mibevio.ahu.act.activity.chat.singlechat.GroupInfo;
import com.mibevio.ahu.act.activity.chat.singlechat.MessageEvent;
import com.mibevio.ahu.act.activity.chat.singlechat.NotifyDialog;
import com.mibevio.ahu.act.activity.chat.singlechat.PushUtils;
import com.mibevio.ahu.act.activity.chat.singlechat.RefreshEvent;
import com.mibevio.ahu.act.activity.chat.singlechat.TlsBusiness;
import com.mibevio.ahu.act.activity.chat.singlechat.UserInfo;
import com.mibevio.ahu.act.activity.main.square.SquareFragment;
import com.mibevio.ahu.act.activity.premain.entrance.EntranceActivity;
import com.mibevio.ahu.act.activity.premain.welcome.WelcomeActivity;
import com.mibevio.ahu.component.imim.HXHelper;
import com.easemob.chat.EMChatManager;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.act.event.UserPasswordErrorEvent;
import com.mibevio.ahu.act.event.YouAreInBlackEvent;
import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.component.update.UpdateDialog;
import com.mibevio.ahu.component.update.UpdateManager;
import com.mibevio.ahu.component.update.Version;
import com.mibevio.ahu.model.Account;
import com.mibevio.ahu.model.DoUrl;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.service.OnMainCreateService;
import com.mibevio.ahu.service.PostAfterSevice;
import com.mibevio.ahu.util.DialogUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.UnreadUtil;
import com.huawei.android.pushagent.api.PushManager;
import com.squareup.otto.Subscribe;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import tencent.tls.platform.TLSLoginHelper;

/**
 * Hosts the four bottom tabs and their fragments, and receives unread and account events from the
 * Otto bus while registered between onCreate and onDestroy.
 */
public class MainActivity extends ParentActivity implements IView {
    public boolean isConflict = false;
    private int currentIndex = 0;
    private boolean isRemoved = false;
    private TabHolder[] mTabList;
    private TextView msgUnread;
    private LinearLayout main_tablayout;

    // tencent im platform params
    public static final int SDK_APPID = 0;              // 应用的appId
    public static final int ACCOUNT_TYPE = 792;             // 用户账号类型
    TLSLoginHelper tlsLoginHelper;
    private String userSig;
    public static final String MESSAGE_RECEIVED_ACTION = "com.mibevio.ahu.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private Set<String> tags;


    public static boolean isForeground = false;
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // 从后台唤醒
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getOtto().register(this);

        // //初始化 imsdk
        Log.d("imSDKKK", TIMManager.getInstance().getVersion());
        // The IM SDK has to be initialised before initTLS, which logs in through the same
        // TIMManager instance.
        TIMManager.getInstance().init(getApplicationContext());
        initTLS();
        HXHelper.getInstance().login();

        init();

        // createUI fills mTabList, which onResume reads through changeTab and the unread handlers
        // right after onCreate.
        createUI();
        ShareSDK.initSDK(this, getString(R.string.sharesdk_key));
        startService(new Intent(this, PostAfterSevice.class));
        startService(new Intent(this, OnMainCreateService.class));
        // A restored state carrying "isRemoved" logs out and restarts at the welcome screen;
        // "isConflict" only restarts there.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isRemoved", false)) {
            AppManager.logout(this);
            finish();
            startActivity(new Intent(this, WelcomeActivity.class));
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, WelcomeActivity.class));
        } else {
            // Update check and the jump-screen ad run only when no saved-state branch above has
            // already finished this activity.
            UpdateManager.checkIsLatest(new Handler(), new UpdateManager.CheckVersionCallback() {
                @Override
                public void onError(String tip) {

                }

                @Override
                public void needtoUpdate(boolean isIgnored, List<Version> versionList) {
                    // One entry with forceUpdate == 1 makes the whole dialog forced, even if the
                    // user ignored the update, while the dialog always shows the first entry. With
                    // three versions where only the last is forced, the first version is shown as
                    // forced. The list must be non-empty, since get(0) is read.
                    boolean isForce = false;
                    for (Version version : versionList) {
                        if (version.getForceUpdate() == 1) {
                            isForce = true;
                        }
                    }
                    if (isForce || !isIgnored) {
                        new UpdateDialog(MainActivity.this).updateUI(versionList.get(0), isForce).show();
                    }
                }

                @Override
                public void dontNeedToUpdate(String tip) {

                }
            });
            initData();
        }
    }

    private void initData(){
        NetWork.post(RequestFactoryGeneral.GetJumpScreenList(), new Handler(), new com.mibevio.ahu.network.Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                JSONArray array = JsonUtil.string2JArray(response.getDataString());
                // Only the first jump-screen entry is shown; a null or empty array shows nothing.
                if (array != null && array.size() > 0) {
                    JumpScreen jumpScreen = JsonUtil.Json2T(array.get(0).toString(), JumpScreen.class, new JumpScreen());
                    String coveImg = jumpScreen.getCoverImage();
                    String doUrl = jumpScreen.getDoUrl();
                    // The entry's doUrl field is itself a JSON string, so it is parsed a second
                    // time into a DoUrl.
                    DoUrl url = JsonUtil.Json2T(doUrl, DoUrl.class, new DoUrl());
                    AdDialog adDialog = new AdDialog(MainActivity.this, url, coveImg);
                    // Tapping outside does not close the ad; the close image inside it dismisses
                    // it.
                    adDialog.setCanceledOnTouchOutside(false);
                    adDialog.show();

                }
            }

            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onError(Response response, String tip) {

            }
        });
    }
    private void init() {
        inits();



        // 设置开启日志
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Log.e("UserManager.loadUid()",UserManager.loadUid().toString());
        tags=new HashSet<>();
        tags.add("1");
        JPushInterface.setAliasAndTags(this,String.valueOf(UserManager.loadUid()), tags, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });//别名以及标签
    }



    private void inits() {
        //注册事件监听
        RefreshEvent.getInstance();
    }


    /**
     * Runs from both onCreate and onResume, so the IM login and the status listener are set up
     * again on every resume.
     */
    private void initTLS() {
        tlsLoginHelper = TLSLoginHelper.getInstance().init(this.getApplicationContext(), SDK_APPID, ACCOUNT_TYPE, "1.0");
        // Timeout in milliseconds: 5000 is five seconds.
        tlsLoginHelper.setTimeOut(5000);
        // Logs in with the signature stored locally for the current uid; a stored user must exist
        // for that uid.
        userSig = DbUser.getInstance().loadUser(UserManager.loadUid()).getUserSig();
        TIMUser user =new TIMUser();
        user.setIdentifier(String.valueOf(UserManager.loadUid()));
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(SDK_APPID));
        // 用保存的userSig登录IM
        TIMManager.getInstance().login(SDK_APPID, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.d("imSDKKK", "登陆失败"+desc);
                Log.d("tag", "login error : code " + code + " " + desc);
                switch (code) {
                    default:
                        break;
                }
            }

            @Override
            public void onSuccess() {
                Log.d("imSDKKK", "登陆成功！！！");
                PushUtils.getInstance();
                MessageEvent.getInstance();
// 小米、华为手机的推送注册
                String brand = Build.MANUFACTURER;
                // Manufacturer names are compared exactly and case-sensitively. On Xiaomi devices
                // MiPush registers only in the main process.
                if (brand.equals("Xiaomi") && shouldMiInit()) {
                    MiPushClient.registerPush(MainActivity.this.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                } else if(brand.equals("HUAWEI")) {
                    PushManager.requestToken(MainActivity.this.getApplicationContext());
                }


                LoggerInterface newLogger = new LoggerInterface() {

                    @Override
                    public void setTag(String tag) {
// ignore
                    }

                    @Override
                    public void log(String content, Throwable t) {
                        Log.d("tag", content, t);
                    }

                    @Override
                    public void log(String content) {
                        Log.d("tag", content);
                    }
                };
                Logger.setLogger(MainActivity.this.getApplicationContext(), newLogger);


                // Set only after a successful login, so a forced-offline or expired signature is
                // reported only for a session that was established.
                TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {



                    @Override
                    public void onForceOffline() {
                        Log.d("tag", "receive force offline message");
                        // The dialog cannot be cancelled, so the user has to go through login
                        // again.
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("您的账号已在其他设备登录，请重新登录！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppManager.logout(MainActivity.this);
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();

                    }

                    @Override
                    public void onUserSigExpired() {
                        new NotifyDialog().show(getString(R.string.tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the IM session and the cached message, friend and group
                                // data before opening login, so the next user starts with no
                                // leftover chat state.
                                TlsBusiness.logout(UserInfo.getInstance().getId());
                                UserInfo.getInstance().setId(null);
                                MessageEvent.getInstance().clear();
                                FriendshipInfo.getInstance().clear();
                                GroupInfo.getInstance().clear();
                                Intent intent1 = new Intent(MainActivity.this, EntranceActivity.class);
                                MainActivity.this.finish();
                                startActivity(intent1);
                            }
                        });
                    }

                });

            }
        });
    }


    /**
     * True only when a running process has both this pid and the package name as its name, that
     * is, when this code runs in the app's main process and not in a separately named one.
     */
    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        boolean result = false;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Ad popup: tapping the image opens its DoUrl through ListenerFactory without closing the
     * popup; the second image closes it.
     */
    public class AdDialog extends Dialog implements View.OnClickListener {

        private Context context;
        private String coverImage;
        private DoUrl doUrl;

        public AdDialog(Context context, DoUrl doUrl, String coverImage) {
            super(context, R.style.LocatonDialogStyle);
            this.context = context;
            this.doUrl = doUrl;
            this.coverImage = coverImage;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popup_windowsp);
            ImageView ivMain = (ImageView) findViewById(R.id.iv_1);
            Glide.with(getContext()).load(coverImage).into(ivMain);
            ivMain.setOnClickListener(this);
            ImageView ivClose = (ImageView) findViewById(R.id.iv_2);
            ivClose.setOnClickListener(this);

            initLayoutParams();
        }


        private void initLayoutParams() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Centered and fully opaque.
            params.gravity = Gravity.CENTER;
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_1:
                    ListenerFactory.smartMthod(getContext(), doUrl);
                    break;
                case R.id.iv_2:
                    dismiss();
                    break;
            }

        }
    }

    @Override
    public void onResume() {
        initTLS();
        super.onResume();
        if (isConflict || isRemoved) {
        } else {
        }
        // Re-applies the current tab and refreshes the tab badges each time the screen returns to
        // the foreground.
        changeTab(currentIndex);
        updateContactUnread(null);
        updateMineUnread(null);
        updateDiscoverUnread(null);

        updateSquareUnread(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppManager.getOtto().unregister(this);
        super.onDestroy();
    }

    private void createUI() {
        setContentView(R.layout.act_main);
        main_tablayout = (LinearLayout) findViewById(R.id.main_tablayout);

        msgUnread = (TextView) findViewById(R.id.redotCommunication);
        // Four tabs. The tab list from Account must hold at least four entries, and the tags 0..3
        // set below are the indexes onTabClicked uses in mTabList.
        mTabList = new TabHolder[4];

        findViewById(R.id.tab1).setTag(0);
        findViewById(R.id.tab2).setTag(1);
        findViewById(R.id.tab3).setTag(2);
        findViewById(R.id.tab4).setTag(3);

        mTabList[0] = new TabHolder((RelativeLayout) findViewById(R.id.tab1), Account.getInstance().getTabList().get(0));
        mTabList[1] = new TabHolder((RelativeLayout) findViewById(R.id.tab2), Account.getInstance().getTabList().get(1));
        mTabList[2] = new TabHolder((RelativeLayout) findViewById(R.id.tab3), Account.getInstance().getTabList().get(2));
        mTabList[3] = new TabHolder((RelativeLayout) findViewById(R.id.tab4), Account.getInstance().getTabList().get(3));

        mTabList[0].updateSelected(true);
        mTabList[1].updateSelected(false);
        mTabList[2].updateSelected(false);
        mTabList[3].updateSelected(false);

        // All four fragments are added once and then only hidden or shown, so each tab keeps its
        // state when switching.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mTabList[0].getFragment())//添加
                .add(R.id.fragment_container, mTabList[1].getFragment())
                .add(R.id.fragment_container, mTabList[2].getFragment())
                .add(R.id.fragment_container, mTabList[3].getFragment())
                .show(mTabList[0].getFragment())
                .hide(mTabList[1].getFragment())
                .hide(mTabList[2].getFragment())
                .hide(mTabList[3].getFragment())
                .commit();
    }

    public LinearLayout getMainLayout(){
        return main_tablayout;
    }
    /**
     * The view tag must be one of the Integer indexes set in createUI.
     */
    public void onTabClicked(View view) {
        int which = (int) view.getTag();
        changeTab(which);
        Log.e("whichhh",which+"");
        Log.e("whichhhccc",mTabList[which].getFragment().toString());
        // currentFragment names the fragment shown before this tap, so tapping the square tab
        // while it is already shown resets it to section 0.
        if (mTabList[which].getTab().getType() == 1 && currentFragment.contains("SquareFragment")) {
            ((SquareFragment) mTabList[which].getFragment()).showContent(0);
        }
    }

    public void onPostClick(View v) {
        if (UserManager.getSelf().isGUEST()) {
            //游客
            DialogUtil.popURGuest(this);

        } else {
            PopDialog popDialog = new PopDialog(this, this);
            popDialog.getWindow().setGravity(Gravity.BOTTOM);
            popDialog.show();
        }
    }

    private String currentFragment;

    /**
     * which must be 0..3. commitAllowingStateLoss lets the switch run even after state has been
     * saved (onResume also calls this), at the cost of not recording it in that saved state.
     */
    public void changeTab(int which) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.hide(mTabList[currentIndex].getFragment());
        // Recorded before currentIndex changes, so it names the previously shown fragment.
        currentFragment = mTabList[currentIndex].getFragment().toString();
        // Adds the fragment only if it is not yet attached; adding it twice would throw.
        if (!mTabList[which].getFragment().isAdded()) {
            trx.add(R.id.fragment_container, mTabList[which].getFragment());
        }
        trx.show(mTabList[which].getFragment())
                .commitAllowingStateLoss();
        mTabList[currentIndex].updateSelected(false);
        mTabList[which].updateSelected(true);

        currentIndex = which;
    }

    /**
     * Tab types: 1 is square, 3 is discover, 4 is mine. The event is not read, so onResume calls
     * these with null.
     */
    @Subscribe
    public void updateSquareUnread(UnreadCountUpdateEvent event) {
        int unreadCount = UnreadUtil.getSquareUnreadCount();
        for (int i = 0; i < mTabList.length; i++) {
            TabHolder tabHolder = mTabList[i];
            if (tabHolder.getTab().getType() == 1) {
                tabHolder.updateUnreadCount(unreadCount, false);
            }
        }
    }

    @Subscribe
    public void updateContactUnread(UnreadCountUpdateEvent event) {

        for (int i = 0; i < mTabList.length; i++) {
            TabHolder tabHolder = mTabList[i];
            if (tabHolder.getTab().getType() == 2) {
                tabHolder.updateUnreadCount(EMChatManager.getInstance().getUnreadMsgsCount(), false);
            }
        }
    }

    @Subscribe
    public void updateDiscoverUnread(UnreadCountUpdateEvent event) {
        int unreadCount = UnreadUtil.getDiscoverUnreadCount();
        for (int i = 0; i < mTabList.length; i++) {
            TabHolder tabHolder = mTabList[i];
            if (tabHolder.getTab().getType() == 3) {
                tabHolder.updateUnreadCount(unreadCount, false);
            }
        }
    }

    @Subscribe
    public void updateMineUnread(UnreadCountUpdateEvent event) {
        int unreadCount = UnreadUtil.getMineUnreadCount();
        for (int i = 0; i < mTabList.length; i++) {
            TabHolder tabHolder = mTabList[i];
            if (tabHolder.getTab().getType() == 4) {
                tabHolder.updateUnreadCount(unreadCount, false);
            }
        }
    }

    @Subscribe
    public void showYouAreInBlackDialog(YouAreInBlackEvent event) {
        // No dialog is shown once the activity is finishing, since it would have no window left to
        // attach to.
        if (isFinishing())
            return;
        try {
            new AlertDialog.Builder(this)
                    .setTitle("你已经被系统拉入黑名单")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.logout(MainActivity.this);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            // Set only after show() returned; a failure is caught and printed and leaves the flag
            // unchanged.
            isConflict = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onUserPasswordError(UserPasswordErrorEvent event) {
        if (isFinishing())
            return;
        try {
            new AlertDialog.Builder(this)
                    .setTitle("登录密码出错")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.logout(MainActivity.this);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            isConflict = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the keys "isConflict" and "isRemoved".
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("isRemoved", isRemoved);
        super.onSaveInstanceState(outState);
    }

    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;

    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog() {
        // Set before the finishing check, so onNewIntent treats this dialog as shown even when it
        // was skipped.
        isConflictDialogShow = true;
        if (isFinishing())
            return;
        try {
            new AlertDialog.Builder(this)
                    .setTitle("冲突下线通知")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.logout(MainActivity.this);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            isConflict = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        // Set before the finishing check, as in showConflictDialog.
        isAccountRemovedDialogShow = true;

        if (isFinishing())
            return;
        try {
            new AlertDialog.Builder(this)
                    .setTitle("移除下线通知")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.logout(MainActivity.this);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            isRemoved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the double-back window is shared by all instances of this activity.
     */
    private static boolean isExit = false;    //判断是否退出程序

    @Override
    public void onBackPressed() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(MainActivity.this, "再按一次退出口袋小安", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            // Runs on the Timer's own thread and clears the flag 2000 ms later. A second back
            // press within that window finishes and exits.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;

                }
            }, 2000);
        } else {
            finish();
            // Ends the whole process, including any services started from onCreate.
            System.exit(0);
        }
    }

    public void setMsgUnread(boolean unRead) {
        msgUnread.setVisibility(unRead ? View.GONE : View.VISIBLE);
    }


}
