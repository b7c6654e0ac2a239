/*
 * One static dispatcher that picks a target from the prefix of the action string, and a wrapper
 * that turns it into a click listener.
 */
package com.mibevio.ahu.act.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mibevio.ahu.R;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.mibevio.ahu.model.Blog;
import com.mibevio.ahu.model.DoUrl;

/**
 * 按 DoUrl 的 action 办事：网页地址在网页页面打开，do://jump/... 跳到应用里的页面，
 * do://operate/share/app 分享应用；do://nothing 和应用里没有页面的 action 不做事
 */
public class ListenerFactory {

    public static void smartMthod(Context context, DoUrl doUrl) {
        String action = doUrl.getAction();
        // Parsed up front for the branches that need a path segment or a query. The web branch
        // uses the raw string.
        Uri uri = Uri.parse(action);
        if (action.startsWith("http://") || action.startsWith("https://")) {
            context.startActivity(WebAcitivity.createIntent(context, action));
        } else if (action.startsWith("do://jump/user/")) {
            ListenerFactory_Person.gotoHomePage(context, Long.valueOf(uri.getLastPathSegment()));
        } else if (action.startsWith("do://jump/blog?")) {
            ListenerFactory_Blog.jumpBlogOne(context, new Blog(Long.valueOf(uri.getQueryParameter("blogId"))), false);
        } else if (action.equals("do://operate/share/app")) {
            // The shared text is just the app name, read from resources.
            Intent it = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
            context.startActivity(Intent.createChooser(it, "分享"));
        }
    }

    /**
     * The doUrl is captured now and dispatched only when the view is clicked.
     */
    public static View.OnClickListener createShareSmartListner(final Context context, final DoUrl doUrl) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartMthod(context, doUrl);
            }
        };
    }
}
