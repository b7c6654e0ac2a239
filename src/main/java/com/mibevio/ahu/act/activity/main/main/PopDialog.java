/*
 * Full-width dialog offering three actions (text composer, camera, image chooser) plus a cancel
 * row, with every click routed through onClick by view id. The constructor inflates the layout,
 * binds the four rows, sets itself as their listener and then widens the window. The caller passes
 * an Activity separately from the Context because the camera and image-chooser paths must return
 * their results to that activity. The context starts the text composer and shows toasts.
 */
package com.mibevio.ahu.act.activity.main.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.ugc.write.BlogWriteActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class PopDialog extends Dialog implements View.OnClickListener {
    Context  ctx;
    View     view;
    private final LinearLayout llJy;
    private final LinearLayout llPs;
    private final LinearLayout llXc;
    private final TextView tvCancel;
    private final Activity activity;

    public PopDialog(@NonNull Activity activity, Context context) {
        super(context, R.style.dialog_touming);
        ctx = context;
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.widget_popdialog, null);
        setContentView(view);
        llJy = (LinearLayout) findViewById(R.id.ll_1);
        llPs = (LinearLayout) findViewById(R.id.ll_2);
        llXc = (LinearLayout) findViewById(R.id.ll_3);
        tvCancel = (TextView) findViewById(R.id.cancel);
        llJy.setOnClickListener(this);
        llPs.setOnClickListener(this);
        llXc.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Zeroing the decor padding and setting width to MATCH_PARENT lets the content span the
        // whole screen width, while the height wraps the inflated rows.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        view.setFocusableInTouchMode(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_1:
                // Text path: opens BlogWriteActivity with the text start type and blogType 1, then
                // closes the dialog.
                Intent intent = new Intent(ctx, BlogWriteActivity.class);
                intent.putExtra("startType", BlogWriteActivity.START_TYPE_TEXT);
                intent.putExtra("blogType", 1);
                ctx.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_2:
                // Camera and microphone are requested together, so the camera screen opens only
                // once both groups are granted; denying either shows a toast instead.
                AndPermission.with(ctx).runtime().permission(Permission.Group.CAMERA,
                        Permission.Group.MICROPHONE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Camera2Activity.lanuchForPhoto(activity);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Toast.makeText(ctx, "请前往设置打开权限...", Toast.LENGTH_SHORT)
                                .show();
                    }
                }).start();
                break;
            case R.id.ll_3:
                // The image chooser is started for a result with request code 1 on the host
                // activity, so the picked items arrive in that activity's onActivityResult rather
                // than in this dialog.
                Intent it = ImgChoose2Activity.createIntent(getContext(), 9, "", false);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("pathList", null);
                it.putExtra("bundle", bundle);
                activity.startActivityForResult(it, 1);
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
