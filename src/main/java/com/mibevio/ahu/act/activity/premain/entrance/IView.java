/*
 * View contract for the sign-in screen: on top of NewBaseIView it offers navigation to main,
 * register or forget screens and a prefill of account and password.
 */
package com.mibevio.ahu.act.activity.premain.entrance;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    void gotoMain();

    void gotoRegister();

    void gotoForget();

    void fillEditText(String account, String password);
}
