package com.mibevio.ahu.act.activity.premain;

import android.app.Activity;
import android.widget.EditText;

import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Signs in through the login screen, as a user would. */
public class SignIn {

    /** Types the account and password on the login screen and taps login. */
    public static void typeAndLogin(Activity entrance, String account, String password) {
        ((EditText) entrance.findViewById(R.id.etAccount)).setText(account);
        ((EditText) entrance.findViewById(R.id.etPassword)).setText(password);
        entrance.findViewById(R.id.btLogin).performClick();
    }

    public static void waitFinished(final Activity screen) {
        AppTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Waits until the screen closes; returns the screen it opened. */
    public static Activity whenDone(Activity screen) {
        waitFinished(screen);
        return AppTest.next(screen);
    }

    /** Registers the account on the server, starts the app and logs in; returns the main screen. */
    public static MainActivity main(String account) {
        AppTest.register(account, "用户" + account);
        Activity entrance = AppTest.startApp();
        typeAndLogin(entrance, account, AppTest.PASSWORD);
        Activity main = whenDone(entrance);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }
}
