/*
 * Fills an AlertDialog from one Version: the version name goes in the title, its intro in the
 * message, and its url into an ACTION_VIEW intent. updateUI returns the same dialog, so a caller
 * can chain show() after it.
 */
package com.mibevio.ahu.component.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * 新版本提示，"立即更新"打开下载地址；强制更新时没有"以后再说"，也不能取消
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    /**
     * Call before show(). isForce decides both whether the second button appears and whether the
     * back key or an outside touch can cancel the dialog.
     */
    public UpdateDialog updateUI(final Version version, boolean isForce) {
        setTitle("发现新版本 " + version.getVersionName());
        setMessage(version.getIntro());
        setButton(BUTTON_POSITIVE, "立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
            }
        });
        if (!isForce) {
            // With a null listener the button still appears; tapping it only closes the dialog.
            setButton(BUTTON_NEGATIVE, "以后再说", (DialogInterface.OnClickListener) null);
        }
        setCancelable(!isForce);
        return this;
    }
}
