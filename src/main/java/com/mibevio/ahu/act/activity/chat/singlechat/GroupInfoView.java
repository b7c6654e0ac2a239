package com.mibevio.ahu.act.activity.chat.singlechat;

import com.tencent.TIMGroupDetailInfo;

import java.util.List;

/**
 * 群组信息界面接口
 *
 */
public interface GroupInfoView {
    /**
     * 群信息
     *
     * @param groupList 群组信息列表
     */
    void showGroupInfo(List<TIMGroupDetailInfo> groupList);
}
