/*
 * Declares the write screen's view contract, adding nothing to NewBaseIView.
 */
package com.mibevio.ahu.act.activity.ucg.write;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView{

}
