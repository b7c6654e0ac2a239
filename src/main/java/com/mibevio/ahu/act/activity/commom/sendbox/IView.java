package com.mibevio.ahu.act.activity.commom.sendbox;

import com.mibevio.ahu.act.base.NewBaseIView;

/**
 * mvp 中的IVew接口
 * 原则上作此声明，下同
 *
 */
public interface IView extends NewBaseIView{

}
