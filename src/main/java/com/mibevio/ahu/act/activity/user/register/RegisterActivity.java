/*
 * One screen serves two modes, picked by the isRegister extra: registering with an account,
 * password, nickname and sex, or setting a new password for an account. onCreate sets the titles
 * and hides the register-only section in password mode. onClick records the chosen sex or submits.
 * A successful submit stores the account and password through UserManager and then finishes the
 * screen. A failed submit shows the server's tip as a toast.
 */
package com.mibevio.ahu.act.activity.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Request;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUser;

/**
 * 注册新账号，或给已有账号设新密码。成功后存下账号和密码并返回 RESULT_OK，由登录页接着登录
 */
public class RegisterActivity extends ParentActivity implements View.OnClickListener {

    /**
     * Extra key that both factory methods below set explicitly.
     */
    private static final String IS_REGISTER = "isRegister";

    private boolean isRegister;
    private EditText etAccount;
    private EditText etPassword;
    private EditText etNickName;
    private BigSmallImage bsBoy;
    private BigSmallImage bsGirl;
    /**
     * Starts as male, which matches bsBoy being drawn big in onCreate.
     */
    private String sex = "男";

    /**
     * Builds an intent that opens the screen in register mode.
     */
    public static Intent createRegisterIntent(Context context) {
        return new Intent(context, RegisterActivity.class).putExtra(IS_REGISTER, true);
    }

    /**
     * Builds an intent that opens the screen in set-new-password mode.
     */
    public static Intent createFindPassIntent(Context context) {
        return new Intent(context, RegisterActivity.class).putExtra(IS_REGISTER, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        // Defaults to true, so an intent without the extra opens in register mode.
        isRegister = getIntent().getBooleanExtra(IS_REGISTER, true);
        etAccount = (EditText) findViewById(R.id.etAccount);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etNickName = (EditText) findViewById(R.id.etNickName);
        bsBoy = (BigSmallImage) findViewById(R.id.bsBoy);
        bsGirl = (BigSmallImage) findViewById(R.id.bsGirl);
        ButtonClickDialog btSubmit = (ButtonClickDialog) findViewById(R.id.btSubmit);
        ((TextView) findViewById(R.id.tvTitle)).setText(isRegister ? "注册" : "找回密码");
        btSubmit.getTextView().setText(isRegister ? "注册" : "设置新密码");
        if (isRegister) {
            // Each BigSmallImage is given a big and a small image, and the selected sex is drawn
            // big.
            bsBoy.setResocuse(R.drawable.new_icon_boy, R.drawable.register_boy_small);
            bsGirl.setResocuse(R.drawable.new_icon_girl, R.drawable.register_girl_small);
            bsBoy.setBig();
            bsGirl.setSmall();
            bsBoy.setOnClickListener(this);
            bsGirl.setOnClickListener(this);
        } else {
            etPassword.setHint("新密码");
            // In password mode the register-only section is hidden, and the password field's hint
            // now asks for the new password.
            findViewById(R.id.llRegister).setVisibility(View.GONE);
        }
        btSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sex views get this listener only in register mode, so those two cases can only
        // happen there.
        switch (v.getId()) {
            case R.id.bsBoy:
                sex = "男";
                bsBoy.setBig();
                bsGirl.setSmall();
                break;
            case R.id.bsGirl:
                sex = "女";
                bsGirl.setBig();
                bsBoy.setSmall();
                break;
            case R.id.btSubmit:
                submit();
                break;
        }
    }

    private void submit() {
        final String account = etAccount.getText().toString();
        final String password = etPassword.getText().toString();
        // The nickname field and sex are read only when registering.
        Request request = isRegister
                ? RequestFactoryUser.Register(account, password, etNickName.getText().toString(), sex)
                : RequestFactoryUser.FindPassword(account, password);
        // A Handler created here on the main thread receives the response.
        NetWork.post(request, new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // Both values are stored before finishing, so they are already saved when the
                // caller receives RESULT_OK.
                UserManager.saveFunId(account);
                UserManager.savePassword(password);
                finish(RESULT_OK);
            }

            @Override
            public void onError(Response response, String tip) {
                showToast(tip);
            }
        });
    }
}
