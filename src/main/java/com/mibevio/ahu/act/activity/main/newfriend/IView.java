/*
 * Callbacks a presenter uses to start a refresh, end the pull-down refresh and redraw the list.
 */
package com.mibevio.ahu.act.activity.main.newfriend;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    public void doRefreshRelation();
    public void relationRefreshComplete();
    public void relationAdapterNotify();


}
