/*
 * A dialog with no title and three actions. One sends plain text to the system share chooser, one
 * is an optional operate action handed to the caller's listener, and one cancels. config sets the
 * shared text and the operate label and should run before showing. All three actions dismiss the
 * dialog after running.
 */
package com.mibevio.ahu.act.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.model.DoUrl;

/**
 * 分享弹框：分享交给系统的分享面板（分享服务不在应用内重建）；mode 1 多一个“删除”，2 多一个“举报”，点了交给 listener。
 */
public class ShareDialog extends Dialog {

    private TextView tvOperate;
    /**
     * Starts empty, so sharing before config sends empty text.
     */
    private String shareText = "";
    private View.OnClickListener listener;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        tvOperate = (TextView) findViewById(R.id.share_operate);
        findViewById(R.id.share_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_TEXT, shareText);
                getContext().startActivity(Intent.createChooser(it, "分享到"));
                dismiss();
            }
        });
        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * type 1 动态、2 话题、3 用户，id 是它的 id（话题是名字）；两个开关为能否用返回键、点框外关闭。
     */
    public ShareDialog config(int type, String id, boolean cancelable, boolean cancelOnTouchOutside, int mode, View.OnClickListener listener) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (type == 1) {
            shareText = "do://jump/blog?blogId=" + id;
        } else if (type == 3) {
            // For users, id must parse as a long; Long.valueOf throws NumberFormatException
            // otherwise.
            shareText = DoUrl.createJumpUserDourl(Long.valueOf(id)).getAction();
        } else {
            // Type 2 and any other type share the id itself as the text.
            shareText = id;
        }
        this.listener = listener;
        tvOperate.setVisibility(mode == 1 || mode == 2 ? View.VISIBLE : View.GONE);
        // The label is set even while hidden; any mode other than 1 reads 举报, but only mode 2
        // makes it visible.
        tvOperate.setText(mode == 1 ? "删除" : "举报");
        return this;
    }
}
