/*
 * Text bubble: init fills paopao with paopao_txt and finds tvContent, and each bind renders the
 * message body through StringUtil.stringToSpannableString as spannable text.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.util.StringUtil;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

/**
 * 文字气泡
 */
public abstract class Item_PaopaoTxt extends Item_Paopao {

    protected TextView tvContent;

    public Item_PaopaoTxt(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Child views must be inflated before the tvContent lookup that follows super.init.
        inflate(getContext(), R.layout.paopao_txt, (ViewGroup) findViewById(R.id.paopao));
        super.init();
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void updateUI(List<EMMessage> msgList, int position) {
        super.updateUI(msgList, position);
        // The body is cast to TextMessageBody, so only text messages may be bound to this row.
        String text = ((TextMessageBody) getMessage().getBody()).getMessage();
        tvContent.setText(StringUtil.stringToSpannableString(text, getContext()), TextView.BufferType.SPANNABLE);
    }
}
