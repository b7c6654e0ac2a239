/*
 * Callbacks the presenter uses to drive the blog detail screen: redraws and refresh indicators,
 * scrolling, the comment box's reply target and enabled state, and finishing. The activity
 * implements them.
 */
package com.mibevio.ahu.act.activity.ucg.detial;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    public void refreshBlog();

    public void notifyDataChanged();

    public void onPullDownRefreshComplete();

    public void onPullUpRefreshComplete();

    public void scrollToEnd();

    public void refreshComment();

    public void callRefreshAfterCommentSucceed();

    public void openKeyboard();

    public void changeCmtObj(long pid, String nick);

    public void toCmtDisableMode();

    public void toCmtAbleMode(boolean clear);

    public void addDeleteActionButton();

    @Override
    public void finish();
}
