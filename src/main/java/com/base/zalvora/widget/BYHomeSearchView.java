/*
 * Home-screen search bar: it inflates widget_home_search_view into itself and lets ButterKnife
 * bind its four child views, and their clicks, to the on...Clicked methods. A tap on the search
 * field opens the search screen and the message icon opens the message list. The QR icon first
 * asks for the camera permission group and opens the scanner only when the permission is granted.
 * Each target activity is named by a class string, and its package is taken from mContext.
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

public class BYHomeSearchView extends BaseLinearLayout {
    ImageView mQrCode;

    TextView mSearch;

    ImageView mMessage;

    ImageView mAvator;

    public BYHomeSearchView(Context context) {
        super(context);
    }

    public BYHomeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYHomeSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BYHomeSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this view passed as root, inflate attaches the layout's children to it and returns
        // it, so the bind call searches those children.
        View view = View.inflate(context, R.layout.widget_home_search_view, this);
        ButterKnife.bind(this, view);
        actived(true);
    }

    public void setHint(String hint) {
        mSearch.setHint(hint);
    }

    public void setHint(int hint) {
        mSearch.setHint(hint);
    }

    public void onQrCodeClicked() {
        // The request is asynchronous: nothing is asked before start(), and the user's answer
        // arrives later through one of the two actions.
        AndPermission.with(mContext).permission(Permission.Group.CAMERA).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                // The denied list is printed with List.toString, e.g. [android.permission.CAMERA],
                // inside the prompt.
                Toast.makeText(BYHomeSearchView.this.getContext(), "请设置" + permissions.toString() + "权限", Toast.LENGTH_SHORT).show();
            }
        }).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Intent intent = new Intent();
                // setClassName(Context, String) takes the package from mContext, so the named
                // class must be an activity of this same app.
                intent.setClassName(mContext, "com.zalvora.easybeauty.bracode.ui.CaptureActivity");//mContext: Context对象
                mContext.startActivity(intent);
            }
        }).start();
    }

    public void onSearchClicked() {
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.zalvora.easybeauty.ui.home.SearchActivity");//mContext: Context对象
        mContext.startActivity(intent);
    }

    public void actived(boolean actived) {

    }

    /**
     * Gives callers the bound search field for changes beyond setHint; it stays null until binding
     * has run.
     */
    public TextView getSearchView() {
        return mSearch;
    }

    //头像点击事件
    public void onAvatorClicked() {

    }

    //消息点击事件
    public void onMessageClicked() {
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.zalvora.easybeauty.ui.mine.IMNewListActivity");//mContext: Context对象
        mContext.startActivity(intent);
    }
}
