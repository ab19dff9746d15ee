package com.zalvora.mengtuo.ui.goodsdetail;

import android.support.v7.widget.RecyclerView;

/**
 * The coupon list adapter. The code only uses its click listener type, so nothing says what its
 * rows show.
 */
public abstract class ShowCouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemOnClickListener {
        void onItemClick(int type, int enable, String vid, boolean isReceive);
    }
}
