/*
 * Bubble for messages whose extDo string attribute holds JSON describing a card with title,
 * content and image URL. Binding parses it into Ext, with a new Ext as the default, and shows each
 * part only when present, hiding content that repeats the title. A long press offers delete, which
 * posts DeleteIMPaopao and UnreadCountUpdateEvent, or copying the visible text; a tap uses the
 * listener ListenerFactory builds for the card's doUrl.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.event.DeleteIMPaopao;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.model.Ext;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.StringUtil;
import com.easemob.chat.EMMessage;

import java.util.List;

public abstract class Item_PaopaoCombine extends Item_Paopao {

    public Item_PaopaoCombine(Context context) {
        super(context);
    }

    public Item_PaopaoCombine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected TextView tvContent;
    protected ImageView ivImage;
    protected TextView tvTitle;

    @Override
    public void init() {
        super.init();
        tvContent = (TextView) findViewById(R.id.tvContent);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvTitle = (TextView) findViewById(R.id.tvTitlle);
    }

    @Override
    public void updateUI(List<EMMessage> msgList, int position) {
        super.updateUI(msgList, position);

        // A missing attribute reads as an empty string before parsing.
        String ext = getMessage().getStringAttribute("extDo", "");
        Ext extDo = JsonUtil.Json2T(ext, Ext.class, new Ext());

        if (extDo.getTitle().length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            // Title and content both go through stringToSpannableString and are set as spannable
            // text.
            SpannableString span = StringUtil.stringToSpannableString(extDo.getTitle(), getContext());
            tvTitle.setText(span, TextView.BufferType.SPANNABLE);
        }

        if (extDo.getContent().length() == 0) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            SpannableString span = StringUtil.stringToSpannableString(extDo.getContent(), getContext());
            tvContent.setText(span, TextView.BufferType.SPANNABLE);
        }
        // This runs last and overrides the empty check above: content equal to the title, or
        // empty, is hidden, and any other content is shown. For example, title "Hi" with content
        // "Hi" shows only the title.
        if (extDo.getTitle().equals(extDo.getContent()) || extDo.getContent().length() == 0) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }

        // The image is shown as a small square only when a URL is present.
        if (extDo.getImageUrl().length() == 0) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displaySquareSmall(ivImage, extDo.getImageUrl());
        }
    }

    @Override
    protected String[] giveOperateStringArray() {
        return new String[]{"删除气泡", "复制文字"};
    }

    @Override
    protected OnLongClickListener givePaoPaoLongClickListener(final EMMessage msg) {
        return new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A fresh dialog is built on each long press.
                AlertDialog.Builder builder = new AlertDialog.Builder(Item_PaopaoCombine.this.getContext());

                builder.setItems(giveOperateStringArray(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (giveOperateStringArray()[which].equals("删除气泡")) {
                            // Delete goes through the event bus with the message id and row
                            // position; the presenter's deleteMessage removes by id and refreshes.
                            AppManager.getOtto().post(new DeleteIMPaopao(getMessage().getMsgId(), position));
                            AppManager.getOtto().post(new UnreadCountUpdateEvent());
                        } else if (giveOperateStringArray()[which].equals("复制文字")) {

                            // Copies the title followed by the content as displayed (a hidden
                            // one is left out), passed through removeTextTag.
                            String paste = StringUtil.removeTextTag(
                                    (tvTitle.getVisibility() == View.VISIBLE ? tvTitle.getText().toString() : "")
                                            + (tvContent.getVisibility() == View.VISIBLE ? tvContent.getText().toString() : ""));

                            // 得到剪贴板管理器
                            ClipboardManager cmb = (ClipboardManager) tvContent.getContext().getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                            // Uses the plain-text setText of android.content.ClipboardManager.
                            cmb.setText(paste);
                            DoUtil.showToast(tvContent.getContext(), "文字已经复制到剪贴板");
                        }
                    }
                });

                builder.create().show();
                // Returning true consumes the long press so no click follows.
                return true;
            }
        };
    }

    @Override
    public OnClickListener givePaoPaoClickListener(EMMessage msg) {
        Ext ext = JsonUtil.Json2T(msg.getStringAttribute("extDo", ""), Ext.class, new Ext());
        return ListenerFactory.createShareSmartListner(getContext(), ext.getDoUrl());
    }
}
