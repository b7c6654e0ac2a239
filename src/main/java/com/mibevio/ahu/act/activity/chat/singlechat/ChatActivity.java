/*
 * Runs the chat screen for either a one-to-one conversation or a course group chat. The Presenter
 * owns the message list and conversation data, and the activity implements IView so the presenter
 * can ask it to redraw, scroll, prefill the input or fill the service panel. PaopaoAdapter draws
 * the presenter's msgList directly. Otto events are received between onCreate and onDestroy.
 * Easemob message events are received between onResume and onStop and are passed to the presenter.
 * The input box (NewChatBox) reports text, voice, photo and camera actions through the shared
 * callback field.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.imgchoose.ImgChooseActivity;
import com.mibevio.ahu.act.activity.tool.course.CourseDetialActivity;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.event.DeleteIMPaopao;
import com.mibevio.ahu.act.event.KeyEmotionBoardPopupEvent;
import com.mibevio.ahu.act.event.RefreshListViewEvent;
import com.mibevio.ahu.act.event.ResendMessageEvent;
import com.mibevio.ahu.act.listener.ListenerFactory_Person;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.WidgetFactory;
import com.mibevio.ahu.component.NewChatBox.NewChatBox;
import com.mibevio.ahu.component.imim.HXHelper;
import com.mibevio.ahu.component.push2refresh.PullToRefreshBase;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.constants.GSession;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Form;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.SpUtil;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.lidroid.xutils.view.annotation.ContentView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;

@ContentView(R.layout.act_singlechat)
public class ChatActivity extends ParentActivity implements IView, EMEventListener {


    private ActionBarLayout actionbar;
    private PullToRefreshListView lvPaopao;
    private PaopaoAdapter adapter;
    private NewChatBox chatbox;
    private Presenter presenter;
    private NoticePannel noticePannel;

    @Override
    protected void onNewIntent(Intent intent) {
        //同一个会话则沿用当前页面，否则关闭后重新打开
        String username = GSession.getSession().getInterChat().getObjId() + "";
        // When the new intent targets the conversation already shown, this page is kept; otherwise
        // the page finishes and the new intent starts a fresh instance.
        if (presenter.getObjId().equals(username)) {
            //如果再次开启自己
            super.onNewIntent(intent);
            return;
        } else {
            //否则，关闭之后重新打开
            finish();
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getOtto().register(this);
        // The presenter must exist and load its data before initUI, because initUI already calls
        // presenter.refreshListView and scrollTo reads presenter.msgList.
        presenter = new Presenter(this);
        presenter.initData();
        initUI();
        // The adapter gets the presenter's own msgList reference, so presenter changes appear
        // after notifyDataSetChanged.
        adapter = new PaopaoAdapter(this, presenter.msgList, presenter.objPerson);
        lvPaopao.getRefreshableView().setAdapter(adapter);
        presenter.onCreate();
        // The Chat type is a one-to-one chat with objPerson; any other type is treated as a course
        // group chat built around objCourse.
        if (presenter.chatType == EMConversation.EMConversationType.Chat) {
            actionbar.addOperateButton(R.mipmap.nav_bt_homepage, ListenerFactory_Person.gotoHomePageListener(this, presenter.objPerson.getUserId()), false);

            //大表情面板
            chatbox.lollipopPanel.init(presenter.objPerson.getUserId(), callback);
            //按用户类型切换面板
            if (presenter.objPerson.isSTG()) {
                // For STG and ORG users the input box switches layout, and only ORG users also
                // trigger presenter.getService().
                chatbox.STG();
            } else if (presenter.objPerson.isORG()) {
                chatbox.ORG();
                presenter.getService();
            }

        } else {
            actionbar.addOperateButton(R.mipmap.icon_groupchat_about, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it=CourseDetialActivity.createIntent(ChatActivity.this,presenter.objCourse.getCourseId());
                    startActivity(it);
                }
            }, false);
            // The hello panel shows until it has been closed once: both buttons save true.
            if (!SpUtil.loadBoolean(SpKey.COURSECHAT_HELLO_PANNEL_CLOSED, false)) {
                noticePannel.setVisibility(View.VISIBLE);

            }
            if (UserManager.getSelf().isTeacher()) {
                // Teachers and students get different prompt text in the hello panel.
                noticePannel.setText("课后疑难解答，消息通知早发布，走进学生的心里，倾听学生的心声");
            } else {
                noticePannel.setText("与同学们打个招呼吧");
            }
            noticePannel.setCallback(new NoticePannel.Callback() {
                @Override
                public void onOkayClick() {
                    noticePannel.setVisibility(View.GONE);

                    String majName = UserManager.getSelf().getMajName();
                    String enrDate = UserManager.getSelf().getEnrDate();
                    String nickName = UserManager.getSelf().getNickName();
                    String word = "";
                    if (UserManager.getSelf().isTeacher()) {
                        word = "同学们好，欢迎大家和我交流";
                    } else {
                        // Builds the self-introduction from whichever profile parts are non-empty,
                        // e.g. majName "CS", enrDate "15", nickName "Nick" gives
                        // "大家好，我是CS15级的Nick"; with only the nickname it gives "大家好，我是Nick".
                        if (majName.length() > 0 && enrDate.length() > 0) {
                            word = "大家好，我是" + majName + enrDate + "级的" + nickName;
                        } else if (enrDate.length() > 0) {
                            word = "大家好，我是" + enrDate + "级的" + nickName;
                        } else if (majName.length() > 0) {
                            word = "大家好，我是来自" + majName + "的" + nickName;
                        } else word = "大家好，我是" + nickName;
                    }

                    // Opens the keyboard with the greeting prefilled instead of sending it,
                    // leaving the user to edit or send it.
                    showKeyboard(word);
                    SpUtil.saveBoolean(SpKey.COURSECHAT_HELLO_PANNEL_CLOSED, true);
                }

                @Override
                public void onCloseClick() {
                    noticePannel.setVisibility(View.GONE);
                    SpUtil.saveBoolean(SpKey.COURSECHAT_HELLO_PANNEL_CLOSED, true);
                }
            });

            //大表情面板
            chatbox.CourseChatMode();
            // A course chat has no single partner, so the big-emoji panel is initialised with 0L
            // instead of a user id.
            chatbox.lollipopPanel.init(0L, callback);
        }
    }

    protected void initUI() {
        setContentView(R.layout.act_singlechat);

        actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        lvPaopao = (PullToRefreshListView) findViewById(R.id.lvPaopao);
        // Keeps the configured list returned by WidgetFactory in place of the inflated one.
        lvPaopao = WidgetFactory.setDefaultPullToRefreshListView(lvPaopao);

        //聊天面板
        chatbox = (NewChatBox) findViewById(R.id.chatbox);

        //课群会面板
        noticePannel = (NoticePannel) findViewById(R.id.noticePannel);

        actionbar.setHomeBtnAsBack(this);

        // Only pull-down is enabled; it loads older messages, and the pull-up handler below is
        // empty.
        lvPaopao.setPullLoadEnabled(false);
        lvPaopao.setScrollLoadEnabled(false);
        lvPaopao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If the count of added older messages is above 1, it is reduced by one and used
                // as the scroll position: 10 added gives position 9, so the previously first
                // message sits just below it. Counts of 0 or 1 are passed unchanged.
                int increaseCount = presenter.loadBackMessage();
                if (increaseCount > 1) {
                    increaseCount--;
                }
                //新增条数大于1时减一后作为滚动位置
                presenter.refreshListView(true, increaseCount);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });


        // -2 asks for a jump to the last message, as defined in scrollTo.
        presenter.refreshListView(true, -2);
        lvPaopao.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the keyboard and the smile panel, and returning
                // false lets the list still scroll.
                hideKeyboard();
                chatbox.smilePanel.setVisibility(View.GONE);
                return false;
            }
        });

        scrollTo(-2, 0);

        // The callback field is initialised when the activity is constructed, so it is already
        // non-null here.
        chatbox.setCallBack(callback);


    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDataChanged();
        // The HXHelper push and the Easemob listener registration here are matched by popActivity
        // and unregisterEventListener in onStop.
        HXHelper.getInstance().pushActivity(this);
        // 注册消息事件监听
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the voice panel react to the pause, guarded in case it was never created.
        if (chatbox.voicePanel != null)
            chatbox.voicePanel.onActivityPause();

    }

    @Override
    protected void onDestroy() {
        // Matches the Otto register in onCreate, so no @Subscribe method runs after the activity
        // is destroyed.
        AppManager.getOtto().unregister(this);
        super.onDestroy();

    }

    /**
     * Set by onCamera and read back when the CLICK_CAMERA result arrives, to rebuild the photo's
     * file path.
     */
    String lastPhotoName;
    /**
     * Request codes that route results in onActivityResult: CLICK_CAMERA for the camera,
     * REQUEST_CODE_PICTURE for the image picker.
     */
    public static final int CLICK_CAMERA = 816;
    public static final int REQUEST_CODE_PICTURE = 7;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICTURE:

                    // Each image path chosen in the picker is sent as a separate picture message.
                    List<String> list = ImgChooseActivity.getResultPicList(data);

                    for (String path : list) {
                        presenter.sendpicture(path);
                    }
                    break;
                case CLICK_CAMERA:
                    // lastPhotoName is null if onCamera never ran in this instance, and then
                    // nothing is sent.
                    if (lastPhotoName != null) {
                        // Rebuilds the same DCIM file that onCamera passed to the camera as
                        // EXTRA_OUTPUT, since the photo is written there and not returned in data.
                        Uri source = Uri
                                .fromFile(new File(
                                        Environment
                                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                                .toString()
                                                + "/"
                                                + lastPhotoName));

                        String path = ImageDownloader.Scheme.FILE.wrap(source.getPath());
                        //这里要注意一下文件压缩的问题
                        presenter.sendpicture(path);
                    }
                    break;

            }
        }
    }

    @Override
    protected void onStop() {

        // 注销事件监听
        EMChatManager.getInstance()
                .unregisterEventListener(this);
        HXHelper.getInstance().popActivity(this);
        super.onStop();

    }

    /**
     * 消息监听
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // Each new, offline, delivery-ack or read-ack event is handed to the presenter.
        presenter.dealNewMessage(event);

    }

    //OTTO部分

    @Subscribe
    public void onResendMessageEvent(ResendMessageEvent event) {
        presenter.resendMessage(event);
    }

    @Subscribe
    public void onRefreshListViewEvent(RefreshListViewEvent event) {
        // Lets other components request a redraw, optionally re-reading the data, with a scroll
        // position using the codes of scrollTo.
        presenter.refreshListView(event.isRegetData(), event.getScrollPos());

    }

    @Subscribe
    public void onDeletePaopaoEvent(DeleteIMPaopao event) {
        presenter.deleteMessage(event.getMsgId());
    }

    @Subscribe
    public void onKeyEmotionBoardPopup(KeyEmotionBoardPopupEvent event) {
        // Auto-scrolls only when the user is already near the bottom: with 20 rows, a last visible
        // row of 18 scrolls, but 15 does not, so reading older messages is not interrupted.
        if (lvPaopao.getRefreshableView().getLastVisiblePosition() >= adapter.getCount() - 2) {
            scrollTo(-2, 300);
        }
    }



    @Override
    public void notifyDataChanged() {
        // The subtitle is cleared first so a one-to-one chat shows none; only a course chat sets
        // it again, to the course's time string.
        actionbar.setTittle2("");
        if (presenter.chatType == EMConversation.EMConversationType.Chat) {
            actionbar.setTittle(presenter.objPerson.getShowName());
        } else {
            actionbar.setTittle(presenter.objCourse.getName());
            actionbar.setTittle2(presenter.objCourse.getSmartTimeString());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    Handler handler = new Handler();

    /**
     * position为-1时不滚动，为-2时跳到最后一条
     */
    @Override
    public void scrollTo(final int position, long mills) {
        // Waits mills milliseconds before acting, e.g. 300 after sending to let the list update
        // first.
        lvPaopao.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position == -1) {

                } else if (position == -2 && presenter.msgList.size() > 0) {

                    // Clears focus, then posts setSelection, which jumps without animation to the
                    // last index, size - 1.
                    lvPaopao.getRefreshableView().clearFocus();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            lvPaopao.getRefreshableView().setSelection(presenter.msgList.size() - 1);
                        }
                    });

                } else {
                    // 平滑滚动到指定位置
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // For other positions the list scrolls to the given index with
                            // animation.
                            lvPaopao.getRefreshableView()
                                    .smoothScrollToPosition(position);
                        }
                    });

                }

            }
        }, mills);

    }

    @Override
    public void clearEditText() {
        chatbox.edittext.setText("");
    }

    @Override
    public void showKeyboard(String word) {
        // Hands the text to the input box, which the hello panel uses to prefill the greeting.
        chatbox.showKeyboard(word);
    }

    @Override
    public void onRefreshComplete() {
        // Ends the pull-down indicator once the presenter has finished loading older messages.
        lvPaopao.onPullDownRefreshComplete();
    }



    NewChatBox.ChatBoxCallBack callback = new NewChatBox.ChatBoxCallBack() {
        @Override
        public void hideKeyBoard() {
            hideKeyboard();

        }

        @Override
        public void onSend(String text) {
            // After sending text the list jumps to the bottom 300 ms later, giving the new message
            // time to enter the list.
            presenter.sendText(text);
            //发送的时候，默认去最底部
            scrollTo(-2, 300);
        }

        @Override
        public void onCamera() {
            // The camera needs mounted external storage because the photo is saved in public DCIM;
            // otherwise only a toast is shown.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is the hash of the current millisecond time string plus ".jpg",
                // kept in lastPhotoName for the result handler.
                lastPhotoName = ((System.currentTimeMillis() + "")
                        .hashCode()) + ".jpg";
                Uri imageUri = Uri.fromFile(new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        lastPhotoName));

                // EXTRA_OUTPUT makes the camera write the full image to this file, which is why
                // onActivityResult does not use the returned data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, CLICK_CAMERA);
            } else {
                DoUtil.showToast(ChatActivity.this, "没有SD卡");
            }
        }

        @Override
        public void onVoiceOkey(File file, int duration) {
            presenter.sendVoice(file.getAbsolutePath(), duration);
            //发送的时候，默认去最底部
            scrollTo(-2, 300);
        }

        @Override
        public void onSendPhoto(List<String> list) {
            // Each photo is sent on its own, and a jump to the bottom is queued after each one.
            for (String path : list) {
                presenter.sendpicture(path);
                scrollTo(-2, 300);
            }

        }

        /**
         * 点击了+号
         */
        @Override
        public void onPlus() {
            Intent it = ImgChooseActivity.createIntent(ChatActivity.this, 9, null, false);
            // The picked paths come back through onActivityResult under REQUEST_CODE_PICTURE.
            startActivityForResult(it, REQUEST_CODE_PICTURE);
        }

        /**
         * 用作大表情通知
         */
        @Override
        public void NotifyData() {
            // Re-reads the data and jumps to the last message, then redraws the adapter.
            presenter.refreshListView(true, -2);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void InitService(List<Form> list) {
        // The presenter calls this with the service forms to show in the service panel.
        chatbox.servicePanel.setList(list);
    }

    @Override
    public void onBackPressed() {
        // The first back press hides any open panel of the input box; the activity only finishes
        // when all four panels are hidden.
        if (chatbox.voicePanel.getVisibility() == View.VISIBLE
                || chatbox.servicePanel.getVisibility() == View.VISIBLE
                || chatbox.imagePanel.getVisibility() == View.VISIBLE
                || chatbox.lollipopPanel.getVisibility() == View.VISIBLE) {
            chatbox.voicePanel.setVisibility(View.GONE);
            chatbox.imagePanel.setVisibility(View.GONE);
            chatbox.lollipopPanel.setVisibility(View.GONE);
            chatbox.servicePanel.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
