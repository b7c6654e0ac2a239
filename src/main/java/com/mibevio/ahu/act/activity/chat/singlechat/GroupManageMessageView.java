package com.mibevio.ahu.act.activity.chat.singlechat;

import com.tencent.TIMGroupPendencyItem;

import java.util.List;

/**
 * 系统消息展示界面接口
 *
 */
public interface GroupManageMessageView {
    /**
     * 系统消息信息展示
     *
     * @param list 消息事件列表
     */
    void onGetGroupManageMessage(List<TIMGroupPendencyItem> list);

    /**
     * 系统消息最新消息
     *
     * @param msg 消息
     */
    void onGetGroupManageLastMessage(TIMGroupPendencyItem msg, long c);

}
