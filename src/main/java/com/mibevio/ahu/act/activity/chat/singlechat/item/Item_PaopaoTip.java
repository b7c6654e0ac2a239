/*
 * Centered tip row whose paopao view is the TextView itself. On bind it takes the text either from
 * a prefixed JSON payload or from the extDo attribute, then renders it through StringUtil's
 * spannable conversion.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.Context;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.StringUtil;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

/**
 * 居中的提示条：扩展类型 100 显示扩展的内容；"lovePYZ" 开头的文字，其后的 JSON 中
 * 发送方看 senderConT，接收方看 receiverConT
 */
public class Item_PaopaoTip extends Item_PaopaoBase {

    private TextView tvTip;

    public Item_PaopaoTip(Context context) {
        super(context);
    }

    @Override
    protected int giveLayoutId() {
        return R.layout.item_paopao_tip;
    }

    @Override
    public void init() {
        super.init();
        // The tip layout's paopao view is itself the TextView, so the base listeners and this text
        // share one view.
        tvTip = (TextView) findViewById(R.id.paopao);
    }

    @Override
    public void updateUI(List<EMMessage> msgList, int position) {
        super.updateUI(msgList, position);
        String text = ((TextMessageBody) getMessage().getBody()).getMessage();
        // The seven-character prefix is cut off before parsing, e.g.
        // lovePYZ{"senderConT":"a","receiverConT":"b"} shows a on a sent message and b on a
        // received one.
        if (text.startsWith("lovePYZ")) {
            JSONObject json = JsonUtil.string2JsonObject(text.substring(7));
            text = json.getString(getMessage().direct == EMMessage.Direct.SEND ? "senderConT" : "receiverConT");
        } else {
            // Without the prefix, the extDo attribute is read, with an empty string if absent, and
            // parsed into Ext, with a new Ext passed as the fallback, and its content is shown.
            text = JsonUtil.Json2T(getMessage().getStringAttribute("extDo", ""), Ext.class, new Ext()).getContent();
        }
        tvTip.setText(StringUtil.stringToSpannableString(text, getContext()));
    }
}
