package com.mibevio.ahu.act.listener;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mibevio.ahu.util.DoUtil;

/**
 * Long press copies a TextView's text to the clipboard: the given one, or else the pressed one.
 */
public class LongClick_Copy implements View.OnLongClickListener {
    private TextView textView;

    public LongClick_Copy() {
    }

    public LongClick_Copy(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View v) {
        TextView tv = textView != null ? textView : (TextView) v;
        ClipboardManager cmb = (ClipboardManager) tv.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(tv.getText().toString());
        DoUtil.showToast(tv.getContext(), "文字已经复制到剪贴板");
        return true;
    }
}
