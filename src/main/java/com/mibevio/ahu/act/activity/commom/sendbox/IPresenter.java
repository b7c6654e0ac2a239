package com.mibevio.ahu.act.activity.commom.sendbox;

/**
 * mvp 中的Presenter接口
 * 原则上作此声明，下同
 *
 */
public interface IPresenter {

	
}
