/*
 * Contract for the square screen; most methods take the current tab index to say which tab's list
 * to refresh, redraw, finish a pull on, mark as exhausted or show.
 */
package com.mibevio.ahu.act.activity.main.square;

import com.mibevio.ahu.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment{

    public void doRefreshing(int currTab);

    /**
     * The flag carries the list's scroll direction.
     */
    public void showMainTab(boolean isScrollDown);

    /**
     * 去消息盒子
     */
    public void gotoMsgbox();

    /**
     * 通知数据改变
     */
    public void notifyDataChanged(int currTab);


    void onPullDownRefreshComplete(int currTab);
    void onPullUpRefreshComplete(int currTab);

    /**
     * 列表已到底，没有更多数据
     */
    void showNoMoreData(int currTab);

    void showContent(int currTab);
}
