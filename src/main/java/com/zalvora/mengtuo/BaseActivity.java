/*
 * onCreate fills context, activity and application, which subclasses use from then on. One lazily
 * created loading dialog is shown, reused and dismissed through showLoading and dismissLoading,
 * and through showDialog and dissMissDialog, which call them. Order actions post the login key and
 * order_id through RemoteDataHandler and report success through a callback or the "777" broadcast.
 * The header and status-bar helpers work only on what the current window and layout hold.
 */
package com.zalvora.mengtuo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.dialog.MyDialog;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Base of the app's screens: the common header, the loading dialog and the shared helpers.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;
    protected MyShopApplication application;
    /**
     * Created with no Looper given, so it posts to the thread that constructs the activity.
     */
    protected Handler handler = new Handler();
    protected ExecutorService threadPool = RemoteDataHandler.EXECUTOR;
    protected Gson gson = new Gson();
    private MyDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields stay null until onCreate runs, so subclasses can rely on them only from
        // their own onCreate on.
        context = this;
        activity = this;
        application = MyShopApplication.getInstance();
    }

    /** Colours the status bar like the header, on the systems that allow it. */
    protected void fullScreen(Activity activity) {
        // Below API 21 nothing changes. setStatusBarColor takes effect only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    /** Titles the common header; its back button goes back. */
    public void setCommonHeader(String title) {
        // Call this after setContentView. Each view is looked up in the current layout and skipped
        // when absent, so a layout without a title or back button does not fail.
        TextView tvCommonTitle = findViewById(R.id.tvCommonTitle);
        if (tvCommonTitle != null) {
            tvCommonTitle.setText(title);
        }
        View btnBack = findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void showLoading() {
        // There is one dialog per activity, built on first use and then reused. The isShowing
        // check keeps a second call from showing it again.
        if (loadingDialog == null) {
            loadingDialog = MyDialog.showDialog(this, 2);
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

    public void showDialog(Context context, String message) {
        showLoading();
        // The message is set only when it is non-empty, so an empty message leaves whatever text
        // the reused dialog showed before.
        if (!ShopHelper.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
    }

    public void dissMissDialog() {
        dismissLoading();
    }

    /** text with part drawn at size sp. */
    public CharSequence getSizeSpan(String text, String part, int size) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence is styled, and if part is absent the text comes back unstyled.
        // Example: text "Total 12" with part "12" gives start 6, so characters 6 to 8 are styled.
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new AbsoluteSizeSpan(size, true), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** text with part in bold. */
    public CharSequence getBoldSpan(String text, String part) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** A field as the server sent it, with "null" shown as nothing. */
    public String getStringData(String value) {
        return ShopHelper.isEmpty(value) ? "" : value;
    }

    /**
     * Posts an order action (cancel, delete, ...) for order_id to url; when the server answers "1"
     * it sends "777", on which the order list reloads.
     */
    public void loadingSaveOrderData(String url, String orderId) {
        loadingSaveOrderData(url, orderId, new ShopHelper.Callback() {
            @Override
            public void done() {
                sendBroadcast(new Intent("777"));
            }
        });
    }

    /** Posts an order action for order_id to url; callback runs when the server answers "1". */
    public void loadingSaveOrderData(String url, String orderId, final ShopHelper.Callback callback) {
        // The server receives the current login key together with the order id.
        HashMap<String, String> params = new HashMap<>();
        params.put("key", application.getLoginKey());
        params.put("order_id", orderId);
        RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // There are three outcomes: 200 with body "1" runs the callback, 200 with any
                // other body does nothing, and any other code shows the API error.
                if (data.getCode() == 200) {
                    if ("1".equals(data.getJson())) {
                        callback.done();
                    }
                } else {
                    ShopHelper.showApiError(context, data.getJson());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog's window from staying attached
        // to a destroyed activity.
        dismissLoading();
        super.onDestroy();
    }
}
