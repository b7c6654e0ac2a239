/*
 * Lists the screen actions the topic presenter drives: refresh state, list redraws, writing and
 * sharing.
 */
package com.mibevio.ahu.act.activity.ucg.topic;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
	void doRefreshing(boolean b);

	void notifyDataChanged();

	void onPullUpRefreshComplete();

	void onPullDownRefreshComplete();

	void gotoWrite();

	void share();
}
