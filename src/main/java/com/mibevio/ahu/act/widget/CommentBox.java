/*
 * Quick comment box. setCmtObj records which blog, user and comment the reply is aimed at and
 * shows the nickname as the hint, and the send label triggers send. send checks guest status,
 * length and blank text in that order, then wraps the text as JSON and hands it, with the stored
 * target, to the OnSendListener. The caller uses toDisableMode while a request runs and toAbleMode
 * afterwards.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.event.WantToCmtEvent;
import com.mibevio.ahu.util.DialogUtil;
import com.mibevio.ahu.util.DoUtil;

/**
 * 快速评论框：记住回复对象，点"评论"时把{"string":正文}交给 OnSendListener
 */
public class CommentBox extends LinearLayout {

    public interface OnSendListener {
        void onSend(String content, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback itemCallback);
    }

    private EditText etText;
    private TextView tvSend;
    private ProgressBar progressBar;
    private OnSendListener onSendListener;

    /**
     * Reply target from the last setCmtObj call; all three start at 0 and are passed unchanged to
     * onSend.
     */
    private long objBlogId, objUserId, objCmtId;
    private WantToCmtEvent.ItemCallback itemCallback;

    public CommentBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_comment_box, this);
        etText = (EditText) findViewById(R.id.metText);
        tvSend = (TextView) findViewById(R.id.mtvSend);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * 设定回复对象
     */
    public void setCmtObj(long objBlogId, long objUserId, long objCmtId, String objNick, WantToCmtEvent.ItemCallback itemCallback) {
        this.objBlogId = objBlogId;
        this.objUserId = objUserId;
        this.objCmtId = objCmtId;
        this.itemCallback = itemCallback;
        // Only the hint changes; any text already typed stays in the field.
        etText.setHint("回复" + objNick);
    }

    public EditText getEditText() {
        return etText;
    }

    public void showKeyboard() {
        // The field takes focus before the keyboard is requested, so typed keys go to it.
        etText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etText, 0);
    }

    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etText.getWindowToken(), 0);
    }

    private void send() {
        String content = etText.getText().toString();
        // Guests get a prompt instead and their text is kept; the checks below run only for
        // non-guest users.
        if (UserManager.getSelf().isGUEST()) {
            DialogUtil.popURGuest(getContext());
        } else if (content.length() > 1000) {
            // length counts UTF-16 units, so 1000 Chinese characters pass and 1001 are refused.
            DoUtil.showToast(getContext(), "评论字数不能超过1000字哦");
        } else if (content.replace(" ", "").replace("\n", "").length() == 0) {
            // Only spaces and newlines are stripped, so "  \n " counts as empty and is refused,
            // while a lone tab passes.
            DoUtil.showToast(getContext(), "评论内容不能为空哦");
        } else if (onSendListener != null) {
            // The body is JSON with the text under "string", so hi becomes {"string":"hi"}; with
            // no listener set, nothing is sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("string", content);
            onSendListener.onSend(jsonObject.toJSONString(), objBlogId, objUserId, objCmtId, itemCallback);
        }
    }

    /**
     * 发送中：不能再输入和发送
     */
    public void toDisableMode() {
        etText.setEnabled(false);
        tvSend.setEnabled(false);
        tvSend.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * clear true empties the field before re-enabling it; false keeps the typed text.
     */
    public void toAbleMode(boolean clear) {
        if (clear)
            etText.setText("");
        etText.setEnabled(true);
        tvSend.setEnabled(true);
        tvSend.setText("评论");
        progressBar.setVisibility(View.GONE);
    }
}
