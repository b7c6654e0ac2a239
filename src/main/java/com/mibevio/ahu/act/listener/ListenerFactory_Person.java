/*
 * Opens a user's homepage, Act_PersonPage, passing the id as the "userId" intent extra.
 * gotoHomePageListener wraps the same call in a click listener that keeps the context and id given
 * when it was created.
 */
package com.mibevio.ahu.act.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mibevio.ahu.act.activity.user.homepage.Act_PersonPage;

/**
 * 打开某人的主页
 */
public class ListenerFactory_Person {

    public static void gotoHomePage(Context context, Long userId) {
        Intent intent = new Intent(context, Act_PersonPage.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static View.OnClickListener gotoHomePageListener(final Context context, final Long userId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHomePage(context, userId);
            }
        };
    }
}
