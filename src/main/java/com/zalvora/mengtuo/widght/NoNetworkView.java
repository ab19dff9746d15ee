package com.zalvora.mengtuo.widght;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.utils.NetWorkUtils;

/**
 * Page shown over a screen while the network is down. refresh() checks the network: connected, it
 * hides itself and, when it had found the network down before, tells its NetworkCallback (the screen
 * loads its data itself at the start); not connected, it shows itself with a retry button that
 * checks again, and with a back button when setBack(true) was called.
 */
public class NoNetworkView extends LinearLayout {

    private NetworkCallback networkCallback;
    private final View back;
    private boolean offline;

    public NoNetworkView(Context context) {
        this(context, null);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.app_white);
        setClickable(true);
        inflate(context, R.layout.view_no_network, this);
        back = findViewById(R.id.noNetworkBack);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        findViewById(R.id.noNetworkRetry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public void setNetworkCallback(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    public void setBack(boolean show) {
        back.setVisibility(show ? VISIBLE : GONE);
    }

    public void refresh() {
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            setVisibility(GONE);
            if (offline && networkCallback != null) {
                networkCallback.onConnected();
            }
            offline = false;
        } else {
            offline = true;
            setVisibility(VISIBLE);
        }
    }

    public interface NetworkCallback {
        void onConnected();
    }
}
