package com.zalvora.mengtuo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.dialog.MyDialog;
import com.zalvora.mengtuo.http.RemoteDataHandler;

import java.util.concurrent.ExecutorService;

/**
 * Base of the app's screens: the common header, the loading dialog and the shared helpers.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;
    protected MyShopApplication application;
    protected Handler handler = new Handler();
    protected ExecutorService threadPool = RemoteDataHandler.EXECUTOR;
    protected Gson gson = new Gson();
    private MyDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        application = MyShopApplication.getInstance();
    }

    /** Colours the status bar like the header, on the systems that allow it. */
    protected void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    /** Titles the common header; its back button goes back. */
    public void setCommonHeader(String title) {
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
        if (!ShopHelper.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
    }

    public void dissMissDialog() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
