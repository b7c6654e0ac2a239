/*
 * Callbacks the homepage Presenter makes on its screen: redraw, start a refresh, report data
 * changes, switch pull-up loading on or off, and end either pull.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import com.mibevio.ahu.act.base.NewBaseIView;

/**
 * 主页的 Presenter 用来刷新界面、结束下拉和上拉的调用
 */
public interface IView extends NewBaseIView {

    void updateUI();

    void doRefreshing();

    void notifyDataChanged();

    void setListviewPullLoadEnabled(boolean enable);

    void onPullUpRefreshComplete();

    void onPullDownRefreshComplete();
}
