/*
 * Presenter for the sign-in screen. It posts the login request, shows loading while it runs, and
 * on success stores the account, the user row and the entered credentials before telling the view
 * to open the main screen. Failures only show the server's tip.
 */
package com.mibevio.ahu.act.activity.premain.entrance;

import android.os.Handler;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.model.Account;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.mibevio.ahu.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {

    public Presenter(IView view) {
        super(view);
    }

    /**
     * 登录。成功时存下账号信息、带 userSig 的用户行、账号和密码，再进主界面；被拒时提示服务器给的原因
     */
    public void onLoginClick(final String account, final String password) {
        // Shown before the request is sent, so the view blocks while it runs; onCommon hides it
        // again.
        getView().showLoading("正在登录...");
        NetWork.post(RequestFactoryUser.Login(account, password), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // The response data is parsed twice: here as a whole into Account, and below for
                // its nested user object.
                Account loginAccount = JsonUtil.Json2T(response.getDataString(), Account.class, new Account());
                loginAccount.save();
                User user = JsonUtil.string2JsonObject(response.getDataString()).getObject("user", User.class);
                // userSig lives on the account part of the response, so it is copied onto the user
                // row before that row is stored.
                user.setUserSig(loginAccount.getUserSig());
                DbUser.getInstance().saveUser(user);
                // Saves the values typed into the form, not values from the response, so the next
                // launch can prefill or reuse them.
                UserManager.saveFunId(account);
                UserManager.savePassword(password);
                // Navigation happens only after all four saves above, so the main screen starts
                // with account, user row and credentials in place.
                getView().gotoMain();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip);
            }
        });
    }
}
