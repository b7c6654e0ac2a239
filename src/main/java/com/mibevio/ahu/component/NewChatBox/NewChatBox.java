/*
 * Chat input bar with a text box, a send button and five panels (voice, emoji, image, service,
 * lollipop) that open below it. Each panel button goes through toggle, which hides every panel,
 * then opens the chosen one unless it was already open, asks the callback to hide the keyboard and
 * posts KeyEmotionBoardPopupEvent on the Otto bus, so the buttons keep at most one panel open.
 * setCallBack must run before any button is pressed, because send and toggle call the callback
 * directly. The callback is also handed to the voice and image panels. STG, ORG and CourseChatMode
 * choose which of the service and lollipop buttons are shown.
 */
package com.mibevio.ahu.component.NewChatBox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.event.KeyEmotionBoardPopupEvent;
import com.mibevio.ahu.component.emotion.SmileLayout;

import java.io.File;
import java.util.List;

/**
 * 聊天输入框：文字输入与发送，下方可展开语音、表情、图片、服务（组织）和棒棒糖面板，同时只展开一个。
 */
public class NewChatBox extends LinearLayout {

    /**
     * Implemented by the screen that hosts the box. Here hideKeyBoard is called just before a
     * panel opens and onSend is called by the send button; VoicePanel calls onVoiceOkey.
     */
    public interface ChatBoxCallBack {
        void hideKeyBoard();

        void onSend(String text);

        void onCamera();

        void onVoiceOkey(File file, int duration);

        void onSendPhoto(List<String> list);

        /** 打开相册选图 */
        void onPlus();

        /** 棒棒糖面板加了消息 */
        void NotifyData();
    }

    public EditText edittext;
    public VoicePanel voicePanel;
    public SmileLayout smilePanel;
    public ImagePanel imagePanel;
    public ServicePanel servicePanel;
    public LollipopPanel lollipopPanel;
    private View btService;
    private View btLollipop;
    /**
     * Null until setCallBack is called; every click that sends or opens a panel dereferences it.
     */
    private ChatBoxCallBack callBack;

    public NewChatBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.newchatbox, this);
        edittext = (EditText) findViewById(R.id.edittext);
        voicePanel = (VoicePanel) findViewById(R.id.voicePanel);
        smilePanel = (SmileLayout) findViewById(R.id.smilePanel);
        imagePanel = (ImagePanel) findViewById(R.id.imagePanel);
        servicePanel = (ServicePanel) findViewById(R.id.servicePanel);
        lollipopPanel = (LollipopPanel) findViewById(R.id.lollipopPanel);
        btService = findViewById(R.id.btService);
        btLollipop = findViewById(R.id.btLollipop);
        // Connects the emoji grid to this text box so a tapped emoji is inserted at its cursor.
        smilePanel.init(edittext);

        edittext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text box closes any open panel and posts the same event as opening a
                // panel, so listeners learn the area below the box changed.
                hidePanels();
                AppManager.getOtto().post(new KeyEmotionBoardPopupEvent());
            }
        });
        findViewById(R.id.btSend).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw text, untrimmed and possibly empty; the box is not cleared here.
                callBack.onSend(edittext.getText().toString());
            }
        });
        findViewById(R.id.btImage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads only when the panel is about to open, so a click that closes it does not
                // load again.
                if (imagePanel.getVisibility() != VISIBLE) {
                    imagePanel.load();
                }
                toggle(imagePanel);
            }
        });
        toggleOnClick(R.id.btVoice, voicePanel);
        toggleOnClick(R.id.btSmile, smilePanel);
        toggleOnClick(R.id.btService, servicePanel);
        toggleOnClick(R.id.btLollipop, lollipopPanel);
    }

    private void toggleOnClick(int buttonId, final View panel) {
        findViewById(buttonId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(panel);
            }
        });
    }

    /** 展开一个面板（收起键盘和其他面板），已展开则收起 */
    private void toggle(View panel) {
        // Read before hidePanels, which makes every panel GONE; checked afterwards it would always
        // say show. For example, if the image panel is open, show is false, hidePanels closes it
        // and nothing reopens.
        boolean show = panel.getVisibility() != VISIBLE;
        hidePanels();
        if (show) {
            // The keyboard is hidden only when a panel opens, not when one closes.
            callBack.hideKeyBoard();
            panel.setVisibility(VISIBLE);
            AppManager.getOtto().post(new KeyEmotionBoardPopupEvent());
        }
    }

    private void hidePanels() {
        voicePanel.setVisibility(GONE);
        smilePanel.setVisibility(GONE);
        imagePanel.setVisibility(GONE);
        servicePanel.setVisibility(GONE);
        lollipopPanel.setVisibility(GONE);
    }

    public void setCallBack(ChatBoxCallBack callBack) {
        this.callBack = callBack;
        // Only the voice and image panels receive the callback; the other panels work without it.
        voicePanel.setCallBack(callBack);
        imagePanel.setCallBack(callBack);
    }

    /** 和个人聊天：可送棒棒糖 */
    public void STG() {
        btService.setVisibility(GONE);
        btLollipop.setVisibility(VISIBLE);
    }

    /** 和组织聊天：可用其表单服务 */
    public void ORG() {
        btService.setVisibility(VISIBLE);
        btLollipop.setVisibility(GONE);
    }

    /** 课程群聊：两者皆无 */
    public void CourseChatMode() {
        btService.setVisibility(GONE);
        btLollipop.setVisibility(GONE);
    }

    /** 把文字填入输入框并弹出键盘 */
    public void showKeyboard(String word) {
        hidePanels();
        edittext.setText(word);
        // Puts the cursor after the inserted text. word must not be null, since its length is
        // read.
        edittext.setSelection(word.length());
        edittext.requestFocus();
        // The box is given focus first, because the input method shows the keyboard for the
        // focused view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edittext, 0);
        AppManager.getOtto().post(new KeyEmotionBoardPopupEvent());
    }
}
