package com.mibevio.ahu.act.activity.chat.singlechat;

import com.tencent.TIMManager;

/**
 * TLS 登录的业务封装
 */
public class TlsBusiness {

    /** 签名过期时退出该用户的 IM 登录 */
    public static void logout(String identifier) {
        TIMManager.getInstance().logout();
    }
}
