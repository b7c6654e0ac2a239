/*
 * Forwards an event id to MobclickAgent.onEvent, passing F.AppContext as the context.
 */
package com.mibevio.ahu.constants;

import com.mibevio.ahu.F;
import com.umeng.analytics.MobclickAgent;

public class UmengEvent {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(F.AppContext, eventId);
    }
}
