/*
 * Search bar with a QR-scan entry and a message entry: it inflates widget_search_view into itself
 * and lets ButterKnife bind the three child views, and their clicks, to the on...Clicked methods.
 * The search field opens the search screen and the message icon opens the message list. The QR
 * icon requests the camera permission group and opens the scanner only when it is granted;
 * otherwise a toast lists the denied permissions.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * 搜索框控件，带二维码和消息入口。
 */

public class BYSearchView extends BaseLinearLayout {

    /**
     * Assigned by BYSearchView_ViewBinding during init; all three fields are null before then.
     */
    ImageView mQrCode;

    TextView mSearch;

    ImageView mMessage;

    public BYSearchView(Context context) {
        super(context);
    }

    public BYSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BYSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = View.inflate(context, R.layout.widget_search_view, this);
        // bind runs the generated binder, which also attaches the click listeners, so no click
        // wiring is needed here.
        ButterKnife.bind(this, view);
    }

    public void setHint(String hint) {
        mSearch.setHint(hint);
    }

    public void setHint(int hint) {
        mSearch.setHint(hint);
    }

    public void onQrCodeClicked() {
        // Nothing is requested until start(), and the answer arrives later through one of the two
        // actions.
        AndPermission.with(mContext).permission(Permission.Group.CAMERA).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Toast.makeText(BYSearchView.this.getContext(), "请设置" + permissions.toString() + "权限", Toast.LENGTH_SHORT).show();
            }
        }).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.zalvora.easybeauty.bracode.ui.CaptureActivity");//mContext: Context对象
                mContext.startActivity(intent);
            }
        }).start();
    }

    public void onSearchClicked() {
        Intent intent = new Intent();
        // The package comes from mContext, so the named class must be an activity of this same
        // app.
        intent.setClassName(mContext, "com.zalvora.easybeauty.ui.home.SearchActivity");//mContext: Context对象
        mContext.startActivity(intent);
    }

    public void onMessageClicked() {
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.zalvora.easybeauty.ui.mine.IMNewListActivity");//mContext: Context对象
        mContext.startActivity(intent);
    }
}
