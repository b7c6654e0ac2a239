package com.mibevio.ahu;

import android.net.Uri;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** Base of the app's tests: Robolectric, and the replacement server on the port the app's setting names. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() {
        String base = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.server_address)[0];
        TestServer.startOrReset(Uri.parse(base).getPort());
    }
}
