package com.mibevio.ahu.act.activity.ucg.msg;

import com.mibevio.ahu.act.base.NewBaseIView;

/**
 * The view side of the message box. BlogMsgActivity implements it and Presenter drives it.
 */
public interface IView extends NewBaseIView{
	void onPullUpRefreshComplete();

	void onPullDownRefreshComplete();

	void doRefreshing(boolean doScroll);

	void notifyDataChanged();
	
	void showNoMoreData(String noMoreDataTip);

	@Override
	void finish();
}
