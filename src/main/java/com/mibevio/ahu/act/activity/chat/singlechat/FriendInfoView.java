package com.mibevio.ahu.act.activity.chat.singlechat;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * 好友基本资料界面接口
 *
 */
public interface FriendInfoView {
    /**
     * 基本资料
     *
     * @param friendList 用户资料列表
     */
    void showUserInfo(List<TIMUserProfile> friendList);
}
