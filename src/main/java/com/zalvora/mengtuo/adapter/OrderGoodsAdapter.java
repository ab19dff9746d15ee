/*
 * Each holder gets its click listener once, when it is created, and that listener reads the
 * holder's current adapter position at tap time, so taps stay right after rows move. Binding only
 * loads the picture of the goods item at that position. The adapter reads the caller's list live,
 * by size and index.
 */
package com.zalvora.mengtuo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.OrderGoodsList;
import com.zalvora.mengtuo.common.ShopHelper;

import java.util.ArrayList;

/**
 * A strip of the order's goods pictures; a tap reports the picture's position.
 */
public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<OrderGoodsList> goodsList;
    private OnItemClickListener onItemClickListener;

    public OrderGoodsAdapter(Context context, ArrayList<OrderGoodsList> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the item layout's own params
        // without adding the view to parent.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.order_goods_image_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or has not been laid out yet. Such
                // taps, and taps made while no listener is set, are dropped.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopHelper.loadImage(holder.image, goodsList.get(position).getGoods_image());
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so rows added to it appear only after the caller
        // notifies the adapter.
        return goodsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
