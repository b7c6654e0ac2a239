/*
 * Checks that Robolectric starts AppManager as the application, that F.AppContext is that
 * application, and that the Otto bus delivers one posted event to a registered subscriber exactly
 * once.
 */
package com.mibevio.ahu;

import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppManagerTest extends AppTest {

    private int received;

    @Subscribe
    public void onUnread(UnreadCountUpdateEvent event) {
        received++;
    }

    @Test
    public void applicationStartsAndBusDelivers() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppManager);
        assertEquals(RuntimeEnvironment.getApplication(), F.AppContext);
        AppManager.getOtto().register(this);
        AppManager.getOtto().post(new UnreadCountUpdateEvent());
        // Unregistered before the assert so this object does not stay subscribed to the bus.
        AppManager.getOtto().unregister(this);
        assertEquals(1, received);
    }
}
