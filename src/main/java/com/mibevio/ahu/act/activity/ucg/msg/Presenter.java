package com.mibevio.ahu.act.activity.ucg.msg;

import android.content.Intent;
import android.os.Handler;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.act.base.NewBasePresenter;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.BlogMsg;
import com.mibevio.ahu.network.Callback;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;
import com.mibevio.ahu.util.UnreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the message list, the 10-per-page paging and the cache of the last response.
 */
public class Presenter extends NewBasePresenter<IView> {

	private List<BlogMsg> mDataList = new ArrayList<BlogMsg>();

	public Presenter(IView view) {
		super(view);
	}

	public void onInit(Intent it) {
	}

	public void runRefresh(final boolean isMore, boolean forceNet) {
		// On an empty list, first fill from the cached last response so something shows before the
		// network answers. Nothing cached and nothing forced means no request and nothing more to
		// load; otherwise the page that comes back decides.
		if(mDataList.size() == 0){
			//从缓存读取
			String message = SpUtil.loadString(SpKey.BLOG_MSG_LIST_STRING);
			List<BlogMsg> message_local = JsonUtil.string2List(message, BlogMsg.class);
			mDataList.addAll(message_local);
			getView().notifyDataChanged();
			if(mDataList.size() == 0 && !forceNet){
				getView().showNoMoreData("没有更多消息了");
			}
		}
		
		// With an empty cache and forceNet false, no request is sent at all.
		if(mDataList.size() > 0 || forceNet){
			long lastId = 0;
			// lastId 0 asks for the first page. For more, the msgId of the last loaded item is
			// sent, e.g. the list holds 10 items and item 10's msgId is passed.
			if (isMore && mDataList.size() > 0) {
				lastId = mDataList.get(mDataList.size() - 1).getMsgId();
			}
			NetWork.post(RequestFactoryUgc.BlogMsgListGet(lastId, 10), new Handler(),
					new Callback() {
						
						@Override
						public void onCommon(Response response, String prompt) {
							// This ends whichever refresh, header or footer, matches isMore.
							if (isMore) {
								getView().onPullUpRefreshComplete();
							} else {
								getView().onPullDownRefreshComplete();
							}
						}

						@Override
						public void onError(Response response, String prompt) {
							getView().showToast(prompt,"获取失败");
						}

						@Override
						public void onSuccess(Response response, String prompt) {
							getView().showToast(prompt,"");
							// The cache is overwritten by every response, pull-up pages included,
							// so it holds only the last page fetched.
							SpUtil.saveString(SpKey.BLOG_MSG_LIST_STRING, response.getDataString());
							UnreadUtil.saveDynamicMsgUnreadCount(0); //未读消息重置
							AppManager.getOtto().post(new UnreadCountUpdateEvent());
							
							List<BlogMsg> list = JsonUtil.string2List(response.getDataString(), BlogMsg.class);
							// Pull-down replaces the list and pull-up appends to it.
							if (!isMore)
								mDataList.clear();
							mDataList.addAll(list);
							getView().notifyDataChanged();
							if(list.size() < 10 ){
								getView().showNoMoreData("没有更多消息了");
							}
						}
					});
		}
	}

	public List<BlogMsg> getblogMsgList() {
		return mDataList;
	}
}
