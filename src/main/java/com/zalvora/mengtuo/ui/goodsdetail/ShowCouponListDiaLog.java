package com.zalvora.mengtuo.ui.goodsdetail;

import android.app.Dialog;
import android.content.Context;

/**
 * The goods coupon list dialog. The code only names it as a field's type and closes it, so nothing
 * says what it shows.
 */
public class ShowCouponListDiaLog extends Dialog {

    public ShowCouponListDiaLog(Context context) {
        super(context);
    }
}
