package com.mibevio.ahu.act.activity.chat.singlechat;

/**
 * MVP中V的基本接口
 *
 */
public interface MvpView {
}
