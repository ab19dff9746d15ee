/*
 * Gives fragments shared state: the application singleton, the Context saved in onAttach, a
 * Handler, and one loading dialog created on first use. showLoading and dismissLoading toggle that
 * dialog, and onDestroyView closes it with the view.
 */
package com.zalvora.mengtuo.base;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.custom.dialog.MyDialog;

/**
 * Base of the app's fragments: the application, a context, a handler and the loading dialog.
 */
public class BaseFragment extends Fragment {

    protected MyShopApplication application = MyShopApplication.getInstance();
    /**
     * Null until onAttach runs.
     */
    protected Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    protected Handler mHandler = new Handler();
    private MyDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void showLoading() {
        // Created once, against getActivity(), so the first showLoading needs an attached
        // fragment. Later calls reuse the same dialog.
        if (loadingDialog == null) {
            loadingDialog = MyDialog.showDialog(getActivity(), 2);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Closing before super tears the view down keeps a shown dialog from outliving the
        // fragment's view.
        dismissLoading();
        super.onDestroyView();
    }
}
