/*
 * Stand-in for the BasePopup library (razerdp.basepopup), which is not served by a registry.
 * Written from the project's callers only: a popup whose content view comes from
 * onCreateContentView(), shown in a borderless full-window dialog.
 */
package razerdp.basepopup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public abstract class BasePopupWindow {

    private final Context context;
    private final int width;
    private final int height;
    private View contentView;
    private Dialog dialog;
    private boolean outSideDismiss = true;
    private boolean backPressEnable = true;
    private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, boolean delayInit) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, delayInit);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this(context, width, height, false);
    }

    public BasePopupWindow(Context context, int width, int height, boolean delayInit) {
        this.context = context;
        this.width = width;
        this.height = height;
        if (!delayInit) {
            delayInit();
        }
    }

    /** Creates the content view; the constructor does this unless it was asked to wait. */
    public void delayInit() {
        if (contentView == null) {
            contentView = onCreateContentView();
        }
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    public BasePopupWindow setOutSideTouchable(boolean outSideTouchable) {
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
        return this;
    }

    public BasePopupWindow setAdjustInputMethod(boolean adjust) {
        return setAdjustInputMethod(adjust, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public BasePopupWindow setAdjustInputMethod(boolean adjust, int mode) {
        softInputMode = adjust ? mode : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
        return this;
    }

    public BasePopupWindow setAutoShowInputMethod(EditText editText, boolean show) {
        if (show && editText != null) {
            editText.requestFocus();
            softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        }
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showPopupWindow(View anchor) {
        showPopupWindow();
    }

    public void showPopupWindow() {
        delayInit();
        if (isShowing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, height);
        window.setSoftInputMode(softInputMode);
        dialog.setCanceledOnTouchOutside(outSideDismiss);
        dialog.setCancelable(backPressEnable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
