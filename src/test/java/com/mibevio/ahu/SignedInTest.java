package com.mibevio.ahu;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevio.ahu.act.activity.main.main.MainActivity;

import java.time.Duration;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Tests that start from the main screen of a user who registered and logged in through the login screen. */
public abstract class SignedInTest extends AppTest {

    /** Logs the registered account in on the login screen; returns the main screen. */
    public static MainActivity login(String account) {
        final Activity entrance = startApp();
        ((EditText) entrance.findViewById(R.id.etAccount)).setText(account);
        ((EditText) entrance.findViewById(R.id.etPassword)).setText(PASSWORD);
        entrance.findViewById(R.id.btLogin).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return entrance.isFinishing();
            }
        });
        return (MainActivity) next(entrance);
    }

    /** Lets the screen's delayed posts run (a list's first refresh starts 300 ms after it opens). */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags a finger down (dy > 0) or up over a pull-to-refresh view and lets go. */
    public static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 10 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 4; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Taps the view, or the nearest view around it that answers taps (a row, a tile). */
    public static View tap(View view) {
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        return view;
    }

    /** The first view under root (root included) that is a TextView showing the text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Waits until a TextView under root shows the text; returns it. */
    public static TextView waitForText(final View root, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findText(root, text) != null;
            }
        });
        return findText(root, text);
    }
}
