/*
 * Calls the Blog presenter makes on its screen to redraw the list and end the pull-down or pull-up
 * states.
 */
package com.mibevio.ahu.act.activity.user.homepage.Blog;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView {

	public void updateUI();

	public void doRefreshing();

	public void notifyDataChanged();

	public void setListviewPullLoadEnabled(boolean enable);

	public void onPullUpRefreshComplete();

	public void onPullDownRefreshComplete();

}
