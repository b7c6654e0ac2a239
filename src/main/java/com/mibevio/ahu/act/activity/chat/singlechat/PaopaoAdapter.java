/*
 * Turns the chat message list into list rows, picking a bubble view for each message. It holds the
 * same List the activity's presenter fills, so changes there show after notifyDataSetChanged.
 * getView chooses the view class from the message type, its direction and the extType read from
 * the message's "extDo" JSON attribute. It reuses the recycled row only when it already has that
 * class. Every item view gets the whole list and the position in updateUI.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoCombineLeft;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoCombineRight;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoImageLeft;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoImageRight;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoTip;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoTxtLeft;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoTxtRight;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoVoiceLeft;
import com.mibevio.ahu.act.activity.chat.singlechat.item.Item_PaopaoVoiceRight;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.util.JsonUtil;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

public class PaopaoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference, so rows follow whatever the owner adds or removes.
     */
    private List<EMMessage> msgList;

    User person;

    public PaopaoAdapter(Context context, List<EMMessage> msgList,
                         User person) {
        this.context = context;
        this.msgList = msgList;
        this.person = person;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return msgList == null ? 0 : msgList.size();
    }

    @Override
    public EMMessage getItem(int position) {
        // Returns null for a position at or past the end of the list.
        return (msgList != null && position < msgList.size()) ? msgList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when messages are inserted above.
        return position;
    }

    /**
     * 按消息类型、方向和扩展类型选择气泡视图
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        EMMessage message = getItem(position);
        EMMessage.Type msgType = message.getType();


        if (msgType == EMMessage.Type.TXT) {


            // The "extDo" attribute is read as JSON into an Ext; a missing attribute is read as
            // "", and a null result is replaced below so extType can always be read.
            Ext ext = JsonUtil.Json2T(message.getStringAttribute("extDo", ""), Ext.class, new Ext());
            if (ext == null) ext = new Ext();
            int extType = ext.getExtType();


            TextMessageBody txtBody = (TextMessageBody) message.getBody();

            // Logs the body, raw ext JSON and extType for every text row drawn.
            Log.v("aaaaaa", "body=" + txtBody.getMessage());
            Log.v("aaaaaa", "ext=" + message.getStringAttribute("extDo", ""));
            Log.v("aaaaaa", "type=" + extType);

            //提示条目
            if (extType == 100) {
                // The adapter declares one view type, so ListView may pass any earlier row as
                // convertView, and each branch builds a new view unless it already has the needed
                // class.
                if (convertView == null || !(convertView instanceof Item_PaopaoTip))
                    convertView = new Item_PaopaoTip(context);

                Item_PaopaoTip tip = (Item_PaopaoTip) convertView;
                tip.updateUI(msgList, position);
            } else if (message.direct == EMMessage.Direct.SEND && extType == 101) {
                if (convertView == null || !(convertView instanceof Item_PaopaoCombineRight))
                    convertView = new Item_PaopaoCombineRight(context);

                Item_PaopaoCombineRight combine = (Item_PaopaoCombineRight) convertView;
                combine.updateUI(msgList, position);
            } else if (message.direct == EMMessage.Direct.RECEIVE && extType == 101) {
                if (convertView == null || !(convertView instanceof Item_PaopaoCombineLeft))
                    convertView = new Item_PaopaoCombineLeft(context);

                Item_PaopaoCombineLeft combine = (Item_PaopaoCombineLeft) convertView;
                combine.updateUI(msgList, position);
            }
            //以lovePYZ开头的文本按提示显示
            else if (txtBody.getMessage().startsWith("lovePYZ")) {

                if (convertView == null || !(convertView instanceof Item_PaopaoTip))
                    convertView = new Item_PaopaoTip(context);

                Item_PaopaoTip tip = (Item_PaopaoTip) convertView;
                tip.updateUI(msgList, position);
            } else if (message.direct == EMMessage.Direct.SEND) {
                if (convertView == null || !(convertView instanceof Item_PaopaoTxtRight))
                    convertView = new Item_PaopaoTxtRight(context);

                Item_PaopaoTxtRight txtRight = (Item_PaopaoTxtRight) convertView;
                txtRight.updateUI(msgList, position);
            } else if (message.direct == EMMessage.Direct.RECEIVE) {
                if (convertView == null || !(convertView instanceof Item_PaopaoTxtLeft))
                    convertView = new Item_PaopaoTxtLeft(context);

                Item_PaopaoTxtLeft txtLeft = (Item_PaopaoTxtLeft) convertView;
                txtLeft.updateUI(msgList, position);
            }

        } else if (msgType == EMMessage.Type.VOICE) {
            // Voice rows: sent messages on the right, every other direction on the left.
            if (message.direct == EMMessage.Direct.SEND) {
                if (convertView == null || !(convertView instanceof Item_PaopaoVoiceRight))
                    convertView = new Item_PaopaoVoiceRight(context);

                Item_PaopaoVoiceRight voiceRight = (Item_PaopaoVoiceRight) convertView;
                voiceRight.updateUI(msgList, position);
            } else {
                if (convertView == null || !(convertView instanceof Item_PaopaoVoiceLeft))
                    convertView = new Item_PaopaoVoiceLeft(context);

                Item_PaopaoVoiceLeft voiceLeft = (Item_PaopaoVoiceLeft) convertView;
                voiceLeft.updateUI(msgList, position);
            }
        } else if (msgType == EMMessage.Type.IMAGE) {
            // Image rows follow the same rule: sent on the right, otherwise on the left.
            if (message.direct == EMMessage.Direct.SEND) {
                if (convertView == null || !(convertView instanceof Item_PaopaoImageRight))
                    convertView = new Item_PaopaoImageRight(context);

                Item_PaopaoImageRight imageRight = (Item_PaopaoImageRight) convertView;
                imageRight.updateUI(msgList, position);
            } else {
                if (convertView == null || !(convertView instanceof Item_PaopaoImageLeft))
                    convertView = new Item_PaopaoImageLeft(context);

                Item_PaopaoImageLeft imageLeft = (Item_PaopaoImageLeft) convertView;
                imageLeft.updateUI(msgList, position);
            }
        } else {
            // Types other than text, voice and image get no bubble and fall through to the empty
            // placeholder below.
            convertView = null;
        }

        // An unmatched message type gets an empty LinearLayout, not a recycled bubble, so the list
        // never receives null.
        if (convertView == null)
            return new LinearLayout(context);

        return convertView;
    }

}
