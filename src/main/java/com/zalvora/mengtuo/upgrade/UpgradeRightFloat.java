/*
 * Full-screen popup showing one rights image, used by the upgrade center for both the VIP and the
 * VP rights. Callers construct it, call init() with the image URL and then show it. init() wires
 * close to dismiss and loads the URL into the drawee view.
 */
package com.zalvora.mengtuo.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.base.zalvora.widget.BaseFullScreenFloat;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 升级特权
 */

public class UpgradeRightFloat extends BaseFullScreenFloat {

    public UpgradeRightFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_upgrade_right_float);
    }


    public void init(String imageUrl) {
        View content = getContentView();
        ImageView close = content.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        SimpleDraweeView view = content.findViewById(R.id.image);
        // An empty URL, as judged by ShopHelper.isEmpty, leaves whatever image the layout defines.
        if (!ShopHelper.isEmpty(imageUrl)) {
            view.setImageURI(imageUrl);
        }
    }
}
