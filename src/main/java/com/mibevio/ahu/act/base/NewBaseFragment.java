/*
 * Fragment base that implements the view interface: toasts go through DoUtil, a progress dialog
 * shows loading, and finish closes the host activity.
 */
package com.mibevio.ahu.act.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.mibevio.ahu.util.DoUtil;

public class NewBaseFragment extends Fragment implements NewBaseIView {
    /**
     * Created on the first showLoading and reused after that. It cannot be cancelled by the user,
     * so stopLoading is how it closes.
     */
    private ProgressDialog loading;

    @Override
    public void showToast(String tip) {
        DoUtil.showToast(getActivity(), tip);
    }

    @Override
    public void showToast(String tip, String fallback) {
        DoUtil.showToast(getActivity(), tip, fallback);
    }

    @Override
    public void showLoading(String tip) {
        if (loading == null) {
            loading = new ProgressDialog(getActivity());
            loading.setCancelable(false);
        }
        loading.setMessage(tip);
        loading.show();
    }

    @Override
    public void stopLoading() {
        // Does nothing if showLoading was never called.
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void finish() {
        getActivity().finish();
    }
}
