package com.mibevio.ahu.act.activity.chat.singlechat;

import com.mibevio.ahu.act.base.NewBaseIView;
import com.mibevio.ahu.model.Form;

import java.util.List;

/**
 * 聊天页面接口。
 */
public interface IView extends NewBaseIView {
    /**
     * 刷新
     */
    void notifyDataChanged();


    /**
     * 发送信息后清空输入框
     */
    void clearEditText();

    /**
     * 显示键盘
     */
    void showKeyboard(String word);

    /**
     * 列表滚动
     */
    void scrollTo(int position, long mills);

    /**
     * 刷新结束
     */
    void onRefreshComplete();

    /**
     * 初始化service,提供top的数据
     */
    void InitService(List<Form> forms);
}
