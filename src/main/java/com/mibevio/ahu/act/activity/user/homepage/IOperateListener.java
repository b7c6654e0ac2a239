/*
 * Callbacks a homepage header uses to ask its screen for one of eight actions, such as follow,
 * unfollow, editing info or changing the head or background image.
 */
package com.mibevio.ahu.act.activity.user.homepage;

/**
 * 主页上的操作，由 Act_PersonPage 实现，头部面板调用
 */
public interface IOperateListener {

    void onFollow();

    void onChangeHead();

    void onChangeBack();

    void onEditInfo();

    void onRemark();

    void onCancelFollow();

    void onZan();

    void onHaveChat();
}
