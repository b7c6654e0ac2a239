/*
 * A compose toolbar that sits under a post editor and switches the bottom area between the soft
 * keyboard, an emoji panel and a topic panel, and also launches the image, topic and @ pickers.
 * The view is built from XML, and its constructor inflates the toolbar and wires every button to
 * the shared onClick switch. The host must then call setEditText, which binds the edit text that
 * the keyboard and emoji panel act on, and setCallBack, whose hideKeyBoard the emoji and hot-topic
 * buttons call. Pickers are started with the hosting Activity, so their results go to that
 * Activity's onActivityResult, and they read shared static state from BlogWriteActivity.
 */
package com.mibevio.ahu.act.activity.ucg.write;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.commom.at.AtActivity;
import com.mibevio.ahu.act.activity.commom.imgchoose.ImgChooseActivity;
import com.mibevio.ahu.act.activity.ucg.addtopic.AddTopicActivity;
import com.mibevio.ahu.component.emotion.SmileLayout;

import java.util.ArrayList;

public class WriteChatBox extends FrameLayout implements View.OnClickListener {

    public FrameLayout myTopic,chooseImage,emoji,myAt;
    public TextView hotTopic;
    public ImageView keyboard;
    public AppCompatEditText edittext;
    public SmileLayout smilePanel;
    public TopicPanel topicPanel;
    public RelativeLayout bottomPanel;

    /**
     * This is the only constructor and it takes an AttributeSet, so the view is meant to be
     * declared in a layout; all child views exist once it returns.
     */
    public WriteChatBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI() {
        // Passing this as the root attaches the inflated layout to this FrameLayout, which is what
        // lets the findViewById calls below find the children.
        inflate(getContext(), R.layout.cpnt_writechatbox, this);
        myTopic = (FrameLayout) findViewById(R.id.chatbox_topic);
        chooseImage = (FrameLayout) findViewById(R.id.chatbox_image);
        hotTopic = (TextView) findViewById(R.id.chatbox_hot_topic);
        keyboard= (ImageView) findViewById(R.id.chatbox_keyboard);
        emoji = (FrameLayout) findViewById(R.id.chatbox_emoji);
        myAt = (FrameLayout) findViewById(R.id.chatbox_at);
        bottomPanel = (RelativeLayout) findViewById(R.id.bottom_panel);
        this.smilePanel = (SmileLayout) findViewById(R.id.write_smile_panel);
        topicPanel= (TopicPanel) findViewById(R.id.write_topic_panel);
        // The topic panel is forced visible at start whatever the layout says, so the box opens
        // with topics showing rather than the keyboard.
        topicPanel.setVisibility(VISIBLE);
        myTopic.setOnClickListener(this);
        chooseImage.setOnClickListener(this);
        hotTopic.setOnClickListener(this);
        keyboard.setOnClickListener(this);
        emoji.setOnClickListener(this);
        myAt.setOnClickListener(this);
    }

    /**
     * Must run before showKeyboard or any keyboard click, because those use the stored field. The
     * emoji panel is tied to the same editor. A tap on the editor or on its background does the
     * same as the keyboard button: close both panels, raise the keyboard and show the hot-topic
     * button instead of the keyboard icon.
     */
    public void setEditText(AppCompatEditText editText, RelativeLayout edittextback) {
        this.edittext = editText;
        smilePanel.init(editText);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HideAll();
                showKeyboard();
                hotTopic.setVisibility(VISIBLE);
                keyboard.setVisibility(GONE);
            }
        });
        edittextback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HideAll();
                showKeyboard();
                hotTopic.setVisibility(VISIBLE);
                keyboard.setVisibility(GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatbox_image:
                Intent it = ImgChooseActivity.createIntent(getContext(), 9, "", false);
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("pathList", (ArrayList<String>) BlogWriteActivity.pathList);
                it.putExtra("bundle",bundle);
                ((Activity) getContext()).startActivityForResult(it, 1);
                break;
            case R.id.chatbox_emoji:
                // The keyboard is hidden first so it and the emoji panel are not open together; a
                // second tap closes the panel. callback must already be set or this throws
                // NullPointerException.
                callback.hideKeyBoard();
                if (smilePanel.getVisibility() == GONE) {
                    HideAll();
                    smilePanel.setVisibility(VISIBLE);
                } else {
                    smilePanel.setVisibility(GONE);
                }
                break;
            case R.id.chatbox_topic:
                Intent intent=new Intent(getContext(),AddTopicActivity.class);
                ((Activity) getContext()).startActivityForResult(intent, BlogWriteActivity.GOTO_TOPIC);
                break;
            case R.id.chatbox_keyboard:
                HideAll();
                showKeyboard();
                hotTopic.setVisibility(VISIBLE);
                keyboard.setVisibility(GONE);
                break;
            case R.id.chatbox_hot_topic:
                // Toggles the topic panel, but the icon swap below runs on both open and close, so
                // after closing, the keyboard icon stays visible until the keyboard button or the
                // editor is tapped.
                callback.hideKeyBoard();
                if (topicPanel.getVisibility() == GONE) {
                    HideAll();
                    topicPanel.setVisibility(VISIBLE);
                } else {
                    topicPanel.setVisibility(GONE);
                }
                hotTopic.setVisibility(GONE);
                keyboard.setVisibility(VISIBLE);
                break;
            case R.id.chatbox_at:
                // countAtNum runs before the intent is built from BlogWriteActivity.list; the
                // result returns to the host under request code 81.
                BlogWriteActivity.countAtNum();
                Intent in=AtActivity.createIntent(getContext(),BlogWriteActivity.list);
                ((Activity) getContext()).startActivityForResult(in, 81);
                break;
        }
    }

    /**
     * Opening either panel goes through here first, so at most one of the two panels is visible at
     * a time.
     */
    private void HideAll() {
        smilePanel.setVisibility(GONE);
        topicPanel.setVisibility(GONE);
    }

    /**
     * The editor is made focusable and focused before showSoftInput, since the keyboard only opens
     * for a view that holds focus.
     */
    public void showKeyboard() {
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)
                edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edittext, 0);
    }



    public WriteChatboxCallBack callback;
    /**
     * The same callback is handed to the topic panel, which is how a tapped topic reaches the host
     * through onTopicClick.
     */
    public void setCallBack(WriteChatboxCallBack callBack) {
        this.callback = callBack;
        topicPanel.setCallBack(callBack);
    }

    public interface WriteChatboxCallBack {
        void hideKeyBoard();
        void onTopicClick(String topic);
    }
}
