/*
 * Login screen. ViewUtils.inject fills the @ViewInject fields and routes the @OnClick ids to
 * onClick. Login itself is handed to the Presenter, which calls back through the IView methods
 * gotoMain and fillEditText. The register and forgot-password screens are started for a result,
 * and a successful return logs in automatically with the stored account and password.
 */
package com.mibevio.ahu.act.activity.premain.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.user.register.RegisterActivity;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EntranceActivity extends ParentActivity implements IView, View.OnClickListener {

    @ViewInject(R.id.etAccount)
    private EditText etAccount;

    @ViewInject(R.id.etPassword)
    private EditText etPassword;

    @ViewInject(R.id.btLogin)
    private Button btLogin;
    @ViewInject(R.id.tvForget)
    private TextView tvForget;

    @ViewInject(R.id.tvRegister)
    private TextView tvRegister;
    @ViewInject(R.id.xieyi)
    private TextView xieyi;
    Presenter presenter;
    /**
     * One request code serves both the register screen and the password-recovery screen, so
     * onActivityResult treats their successful returns the same way.
     */
    public static final int GOTO_REGISTER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_entrance);
        // Injection has to follow setContentView so that the annotated ids can be found in the
        // inflated layout.
        ViewUtils.inject(this);

        presenter = new Presenter(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOTO_REGISTER && resultCode == Activity.RESULT_OK) {
            // The fields are filled from the values UserManager has saved, and the presenter is
            // then called with them. Unlike the login button, this path sends the account without
            // upper-casing it.
            fillEditText(UserManager.loadFunId(), UserManager.loadPassword());
            presenter.onLoginClick(etAccount.getText().toString(), etPassword.getText().toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btLogin, R.id.tvForget, R.id.tvRegister, R.id.xieyi})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                // The typed account is upper-cased before login, so "ab12" is sent as "AB12". The
                // password is sent exactly as typed.
                presenter.onLoginClick(etAccount.getText().toString().toUpperCase(), etPassword.getText().toString());
                break;
            case R.id.tvForget:
                gotoForget();
                break;
            case R.id.tvRegister:
                gotoRegister();
                break;
            case R.id.xieyi:
                // Opens the user agreement in the in-app web page, which reads the address from
                // the "startUrl" extra.
                Intent it = new Intent(this, WebAcitivity.class);//用户协议页面
                it.putExtra("startUrl", "http://app-terms.example/agreement.html");
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    public void gotoMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing the login screen means pressing back from the main screen does not return
        // here.
        finish();
    }

    @Override
    public void gotoRegister() {
        Intent intent = RegisterActivity.createRegisterIntent(this);//去注册界面
        startActivityForResult(intent, GOTO_REGISTER);
    }

    @Override
    public void gotoForget() {
        Intent intent = RegisterActivity.createFindPassIntent(this);
        // Uses GOTO_REGISTER as well, so finishing password recovery with RESULT_OK also triggers
        // the automatic login.
        startActivityForResult(intent, GOTO_REGISTER);
    }

    @Override
    public void fillEditText(String account, String password) {
        etAccount.setText(account);
        etPassword.setText(password);
    }
}
