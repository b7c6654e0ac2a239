/*
 * Screen operations the detail Presenter calls on top of the fast-comment view contract: redrawing
 * the list, ending pull gestures, scrolling and finishing.
 */
package com.mibevio.ahu.act.activity.ugc.detial;

import com.mibevio.ahu.act.activity.commom.IViewFastComment;

public interface IView extends IViewFastComment {

    void notifyDataChanged() ;
    void onPullUpRefreshComplete() ;
    void onPullDownRefreshComplete() ;

    void doRefreshing() ;

    @Override
    void finish();

    void scrollToEnd();

}
