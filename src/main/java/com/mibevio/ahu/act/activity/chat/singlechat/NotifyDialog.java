/*
 * Shows a one-button alert whose message and okay listener are stored by show and read later, when
 * the framework calls onCreateDialog.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * 显示一条提示，"确定"交给调用者处理
 */
public class NotifyDialog extends DialogFragment {

    private String message;
    private DialogInterface.OnClickListener okListener;

    public void show(String message, FragmentManager manager, DialogInterface.OnClickListener okListener) {
        this.message = message;
        this.okListener = okListener;
        // Both fields are set before show so that onCreateDialog, which the framework calls
        // afterwards, can read them.
        show(manager, "NotifyDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .create();
    }
}
