package com.mibevio.ahu.util;

import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.Service;

/** Counts for the red dots of the tabs. */
public class UnreadUtil {

	public static int loadDynamicMsgUnreadCount() {
		return (int) SpUtil.loadLong(SpKey.DYNAMIC_MSG_UNREAD_COUNT, 0);
	}

	public static void saveDynamicMsgUnreadCount(int count) {
		SpUtil.saveLong(SpKey.DYNAMIC_MSG_UNREAD_COUNT, count);
	}

	public static int getSquareUnreadCount() {
		return loadDynamicMsgUnreadCount();
	}

	public static int getDiscoverUnreadCount() {
		return newToolCount(SpKey.DISCOVER_TOOL_LIST);
	}

	public static int getMineUnreadCount() {
		return newToolCount(SpKey.MINE_TOOL_LIST) + loadSettingUnreadCount();
	}

	/** Nothing in the app records a settings notice. */
	public static int loadSettingUnreadCount() {
		return 0;
	}

	/** Tools of the cached list whose version is newer than the one last clicked, as NewIconLarge draws the dot. */
	private static int newToolCount(SpKey listKey) {
		int count = 0;
		for (Service service : JsonUtil.string2List(SpUtil.loadString(listKey), Service.class)) {
			long clicked = SpUtil.loadLong(SpKey.TOOL_CLICKED_VERSION_.setAppend("" + service.getServiceId()), -1);
			if (clicked != -1 && clicked < service.getVersion()) {
				count++;
			}
		}
		return count;
	}
}
