package com.mibevio.ahu.act.activity.chat.singlechat;

/**
 * 群组管理界面接口
 *
 */
public interface GroupManageView {
}
