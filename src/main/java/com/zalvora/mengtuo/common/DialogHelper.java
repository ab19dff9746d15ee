/*
 * Builds the drop-down menu of three shortcuts back into the main screen. Each menu item is paired
 * by array position with a broadcast action string, so items and tabs must stay aligned index for
 * index. A click closes the popup, sends the paired action, then starts MainFragmentManager.
 */
package com.zalvora.mengtuo.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;

/**
 * The "more" menu under a screen's header: back to the home, cart or mine tab of the main screen.
 */
public class DialogHelper {

    public static PopupWindow initPopupWindow(final Activity activity) {
        View view = View.inflate(activity, R.layout.popup_more_menu, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with outside-touchable, this background lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        int[] items = {R.id.menuHome, R.id.menuCart, R.id.menuMine};
        final String[] tabs = {"9", "3", "1"};
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so that each listener keeps its own action string for when
            // it is clicked.
            final String tab = tabs[i];
            view.findViewById(items[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    activity.sendBroadcast(new Intent(tab));
                    activity.startActivity(new Intent(activity, MainFragmentManager.class));
                }
            });
        }
        return popupWindow;
    }
}
