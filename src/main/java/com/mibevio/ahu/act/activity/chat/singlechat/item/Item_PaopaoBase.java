/*
 * Base view for one chat row. Each constructor inflates the subclass layout into this view and
 * then calls the init hook. updateUI binds a message from the list by position and attaches the
 * subclass click listener and the shared long-press menu to the child with id paopao. The menu's
 * delete option posts events on the Otto bus and leaves the list itself untouched.
 */
package com.mibevio.ahu.act.activity.chat.singlechat.item;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.event.DeleteIMPaopao;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.StringUtil;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

/**
 * 聊天气泡的基类：填入子类的布局（气泡本身的 id 为 paopao），记住消息和它在列表中的位置，
 * 气泡的点击和长按交给子类给出的监听。
 */
public abstract class Item_PaopaoBase extends LinearLayout {

    /**
     * Index in the list last passed to updateUI; it travels in the delete event so subscribers
     * know which row to drop.
     */
    protected int position;
    private EMMessage message;

    public Item_PaopaoBase(Context context) {
        super(context);
        // giveLayoutId and init run inside the super constructor, before subclass field
        // initializers, so overrides must not depend on them, and fields set in init must have no
        // initializer or they are overwritten afterwards.
        inflate(context, giveLayoutId(), this);
        init();
    }

    public Item_PaopaoBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, giveLayoutId(), this);
        init();
    }

    protected abstract int giveLayoutId();

    public void init() {
    }

    public EMMessage getMessage() {
        return message;
    }

    /**
     * Must be called after construction with a position inside msgList; it replaces both the bound
     * message and the listeners on every rebind.
     */
    public void updateUI(List<EMMessage> msgList, int position) {
        this.position = position;
        message = msgList.get(position);
        // The layout must contain a view with id paopao; the default click listener is null, which
        // clears any listener left from an earlier bind.
        View paopao = findViewById(R.id.paopao);
        paopao.setOnClickListener(givePaoPaoClickListener(message));
        paopao.setOnLongClickListener(givePaoPaoLongClickListener(message));
    }

    /**
     * 长按菜单，文字消息可复制
     */
    protected String[] giveOperateStringArray() {
        // Reads the message from the latest updateUI, so the menu reflects whatever row is
        // currently bound.
        if (message.getType() == EMMessage.Type.TXT) {
            return new String[]{"删除气泡", "复制文字"};
        }
        return new String[]{"删除气泡"};
    }

    protected OnLongClickListener givePaoPaoLongClickListener(final EMMessage msg) {
        return new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(getContext()).setItems(giveOperateStringArray(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the array from giveOperateStringArray: 0 is delete, and
                        // any other index is copy, which is offered only for text messages.
                        if (which == 0) {
                            // Removal is left to subscribers of DeleteIMPaopao; the unread count
                            // event is posted right after it.
                            AppManager.getOtto().post(new DeleteIMPaopao(msg.getMsgId(), position));
                            AppManager.getOtto().post(new UnreadCountUpdateEvent());
                        } else {
                            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            // The cast holds because copy is only listed for TXT messages; the
                            // text passes through StringUtil.removeTextTag before reaching the
                            // clipboard.
                            cmb.setText(StringUtil.removeTextTag(((TextMessageBody) msg.getBody()).getMessage()));
                            DoUtil.showToast(getContext(), "文字已经复制到剪贴板");
                        }
                    }
                }).create().show();
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        };
    }

    /**
     * 点击气泡，默认无操作
     */
    public OnClickListener givePaoPaoClickListener(EMMessage msg) {
        // Returning null leaves the bubble with no click listener.
        return null;
    }
}
