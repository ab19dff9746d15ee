/*
 * A full-screen dialog for picking a region that hands the result to a listener. The constructor
 * builds the layout shared with PickAreaFloat, wires its close button to dismiss, and starts a
 * three-level PickAreaFloat.Picker on the window's view tree. When the pick ends, the dialog
 * closes and passes the ids and joined names on.
 */
package com.zalvora.mengtuo.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ncinterface.INCOnAddressDialogConfirm;

/**
 * Region picker as a dialog: province, then city, then area, the same way as PickAreaFloat.
 */
public class NCAddressDialog extends Dialog {

    private INCOnAddressDialogConfirm onAddressDialogConfirm;

    public NCAddressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_pick_area_float);
        Window window = getWindow();
        // A transparent background plus a match-parent size let the picker layout fill the screen
        // without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = window.getDecorView();
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The Picker fills the list and attaches its own click handling when it is built, so no
        // reference to it is kept.
        new PickAreaFloat.Picker(contentView, 3) {
            @Override
            void picked(String provinceId, String cityId, String areaId, String areaInfo) {
                dismiss();
                // The field is read only when the pick ends, so setOnAddressDialogConfirm may be
                // called after construction; with no listener the pick only closes the dialog.
                if (onAddressDialogConfirm != null) {
                    onAddressDialogConfirm.onAddressDialogConfirm(provinceId, cityId, areaId, areaInfo);
                }
            }
        };
    }

    public void setOnAddressDialogConfirm(INCOnAddressDialogConfirm onAddressDialogConfirm) {
        this.onAddressDialogConfirm = onAddressDialogConfirm;
    }
}
