/*
 * Binds an IView to NewBasePresenter and adds no behavior of its own.
 */
package com.mibevio.ahu.act.activity.main.main;

import com.mibevio.ahu.act.base.NewBasePresenter;

public class Presenter extends NewBasePresenter<IView> {

    public Presenter(IView iView) {
        super(iView);
    }

}
