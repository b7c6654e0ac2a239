/*
 * Activity base that implements the view interface: toasts go through DoUtil, a progress dialog is
 * built on first use, and finish(int) sets a result before closing.
 */
package com.mibevio.ahu.act.base;

import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.support.v7.app.AppCompatActivity;

import com.mibevio.ahu.util.DoUtil;

public class ParentActivity extends AppCompatActivity implements NewBaseIView {
    private ProgressDialog loading;

    @Override
    public void showToast(String tip) {
        DoUtil.showToast(this, tip);
    }

    @Override
    public void showToast(String tip, String fallback) {
        DoUtil.showToast(this, tip, fallback);
    }

    public void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so the method
        // does nothing.
        View focus = getCurrentFocus();
        if (focus != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    @Override
    public void showLoading(String tip) {
        // Created once and reused. setCancelable(false) stops the back key from dismissing it.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.setMessage(tip);
        loading.show();
    }

    /** Finishes with this result code. */
    public void finish(int resultCode) {
        // The result has to be set before finish, or the caller would not receive it.
        setResult(resultCode);
        finish();
    }

    @Override
    public void stopLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
