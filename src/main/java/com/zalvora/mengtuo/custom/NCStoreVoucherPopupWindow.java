package com.zalvora.mengtuo.custom;

import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

/**
 * The store voucher popup. The code only names it as a field's type, so nothing says what it shows.
 */
public abstract class NCStoreVoucherPopupWindow extends BasePopupWindow {

    public NCStoreVoucherPopupWindow(Context context) {
        super(context);
    }
}
