package com.mibevio.ahu.act.activity.premain;

import android.app.Activity;
import android.widget.EditText;

import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.premain.entrance.EntranceActivity;
import com.mibevio.ahu.model.Account;
import com.mibevio.ahu.model.db.DbUser;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void loginOpensMainScreen() {
        long uid = register("STU001", "甲").getLong("userId");
        final Activity entrance = startApp();
        assertTrue(entrance instanceof EntranceActivity);
        ((EditText) entrance.findViewById(R.id.etAccount)).setText("stu001");
        ((EditText) entrance.findViewById(R.id.etPassword)).setText(PASSWORD);
        entrance.findViewById(R.id.btLogin).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return entrance.isFinishing();
            }
        });
        Activity main = next(entrance);
        assertTrue(main instanceof MainActivity);
        assertEquals(uid, (long) Account.getInstance().getUserId());
        assertEquals(4, Account.getInstance().getTabList().size());
        assertEquals(uid, (long) UserManager.loadUid());
        assertEquals("甲", UserManager.getSelf().getNickName());
        assertEquals(Account.getInstance().getUserSig(), DbUser.getInstance().loadUser(uid).getUserSig());
        assertEquals("STU001", UserManager.loadFunId());
    }
}
