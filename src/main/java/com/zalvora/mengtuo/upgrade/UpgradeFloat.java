/*
 * Full-screen popup announcing an upgrade. It shows the VP image when isVp is true and the VIP
 * image otherwise. Tapping either the close button or the image dismisses it. All setup happens in
 * the constructor, so callers only construct and show it.
 */
package com.zalvora.mengtuo.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * 升级提示窗口
 */

public class UpgradeFloat extends BaseFullScreenFloat {

    public UpgradeFloat(Context context, boolean isVp) {
        super(context);


        // getContentView() is read right after super(context), so the view built by
        // onCreateContentView must already exist at this point.
        View content = getContentView();
        ImageView image = content.findViewById(R.id.image);

        if (isVp) {
            image.setImageResource(R.mipmap.float_vp);
        } else {
            image.setImageResource(R.mipmap.float_vip);
        }

        ImageView close = content.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tapping the image only closes the popup; it opens nothing else.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_upgrade_float);
    }
}
