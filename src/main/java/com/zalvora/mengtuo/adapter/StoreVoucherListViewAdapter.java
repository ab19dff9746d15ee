/*
 * One adapter serves both voucher lists. type sets the text colour and whether the checkmark can
 * show, and selectPos, changed through setSelectPos, names the single marked row.
 */
package com.zalvora.mengtuo.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.StoreVoucherList;

import java.util.ArrayList;

/**
 * Store vouchers at checkout. Type 0 lists the usable ones, with the chosen one (selectPos) marked;
 * type 1 lists those that cannot be used, greyed.
 */
public class StoreVoucherListViewAdapter extends BaseQuickAdapter<StoreVoucherList, BaseViewHolder> {

    private final int type;
    private int selectPos = -1;

    public StoreVoucherListViewAdapter(ArrayList<StoreVoucherList> data) {
        this(data, 0);
    }

    public StoreVoucherListViewAdapter(ArrayList<StoreVoucherList> data, int type) {
        super(R.layout.store_voucher_item, data);
        this.type = type;
    }

    /** -1 marks none. */
    public void setSelectPos(int selectPos) {
        // Every row is redrawn because both the old and the new marked rows change. Example:
        // moving from 1 to 3 must hide row 1's mark and show row 3's.
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreVoucherList item) {
        helper.setText(R.id.voucherName, "优惠券 " + item.getVoucher_id());
        helper.setTextColor(R.id.voucherName, ContextCompat.getColor(mContext, type == 0 ? R.color.cl_333333 : R.color.cl_999999));
        // setGone shows the mark only when its condition is true: type 0 and this holder's adapter
        // position equal to selectPos. Type 1 rows never show it.
        helper.setGone(R.id.voucherChecked, type == 0 && helper.getAdapterPosition() == selectPos);
    }
}
