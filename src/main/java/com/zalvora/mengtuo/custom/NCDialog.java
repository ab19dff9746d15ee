package com.zalvora.mengtuo.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ncinterface.INCOnDialogConfirm;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * Confirmation popup: a main line, an optional second line, cancel and confirm. Confirm closes the
 * popup and reports to the INCOnDialogConfirm; cancel only closes.
 */
public class NCDialog extends BaseFullScreenFloat {

    private INCOnDialogConfirm onDialogConfirm;

    public NCDialog(Context context) {
        super(context);
        View contentView = getContentView();
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDialogConfirm != null) {
                    onDialogConfirm.onDialogConfirm();
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_nc_dialog);
    }

    public void setText1(String text) {
        ((TextView) getContentView().findViewById(R.id.text1)).setText(text);
    }

    /**
     * The second line stays hidden until it is given.
     */
    public void setText2(String text) {
        TextView text2 = getContentView().findViewById(R.id.text2);
        text2.setText(text);
        text2.setVisibility(View.VISIBLE);
    }

    public void setOnDialogConfirm(INCOnDialogConfirm onDialogConfirm) {
        this.onDialogConfirm = onDialogConfirm;
    }
}
