// Stand-in for the Easemob 2.x chat SDK (com.easemob): a listener registered with EMChatManager.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
