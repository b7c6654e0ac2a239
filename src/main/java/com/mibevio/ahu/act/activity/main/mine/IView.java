/*
 * Callbacks the mine-page presenter uses to redraw the page and stop its pull-down refresh.
 */
package com.mibevio.ahu.act.activity.main.mine;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    void gotoSetting();
    void onPullDownRefreshComplete();
    void updateUI();
    void doRefreshing();

}
