/*
 * Operations any presenter may call on its screen: toasts, a blocking loading dialog and
 * finishing.
 */
package com.mibevio.ahu.act.base;

public interface NewBaseIView {
    void showToast(String tip);

    void showToast(String tip, String fallback);

    void showLoading(String tip);

    void stopLoading();

    void finish();
}
