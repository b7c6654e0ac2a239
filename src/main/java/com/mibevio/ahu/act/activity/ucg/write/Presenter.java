/*
 * Presenter for the write screen, which only passes its view to NewBasePresenter.
 */
package com.mibevio.ahu.act.activity.ucg.write;

import com.mibevio.ahu.act.base.NewBasePresenter;

public class Presenter extends NewBasePresenter<IView> {	

	public Presenter(IView view) {
		super(view);
	}	
}
