/*
 * Each comment fills one row, and its replies are nested beneath it as extra inflated copies of
 * the same row layout. bind wires both kinds of row the same way; they differ only in the message
 * code and the bean carried, and the Handler tells comments from replies by what. The list is
 * swapped wholesale through replaceAll, and a null list shows no rows.
 */
package com.zalvora.mengtuo.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.FindDetailsCommentBean;
import com.zalvora.mengtuo.bean.FindDetailsSubCommentBean;

import java.util.ArrayList;

/**
 * The comments of an article with their replies. A tap on a comment or reply asks to reply to it
 * (handler message 1 or 3), its delete asks to delete it (2 or 4); the message carries the bean.
 */
public class FindCommentRecyclerAdapter extends RecyclerView.Adapter<FindCommentRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final Handler handler;
    private ArrayList<FindDetailsCommentBean> list;

    public FindCommentRecyclerAdapter(Context context, Handler handler, ArrayList<FindDetailsCommentBean> list) {
        this.context = context;
        this.handler = handler;
        this.list = list;
    }

    public void replaceAll(ArrayList<FindDetailsCommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_find_comment, null);
        // Inflating with no parent drops the layout root's own params, so full width and wrapped
        // height are set here for the RecyclerView.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FindDetailsCommentBean comment = list.get(position);
        bind(holder.itemView, comment.getMember_name(), comment.getComment_message(), comment, 1);
        // Holders are recycled, so replies from the comment previously bound to this holder are
        // removed first; without this they would pile up under the new comment.
        holder.subComments.removeAllViews();
        if (comment.getFindDetailsSubCommentBeans() != null) {
            // Every bind inflates a fresh row for each reply, and a comment whose reply list is
            // null shows none.
            for (FindDetailsSubCommentBean sub : comment.getFindDetailsSubCommentBeans()) {
                View row = View.inflate(context, R.layout.item_find_comment, null);
                bind(row, sub.getMember_name(), sub.getComment_message(), sub, 3);
                holder.subComments.addView(row);
            }
        }
    }

    /** what is the reply message; what + 1 the delete message. */
    private void bind(View row, String name, String message, final Object bean, final int what) {
        ((TextView) row.findViewById(R.id.memberName)).setText(name);
        ((TextView) row.findViewById(R.id.commentMessage)).setText(message);
        row.findViewById(R.id.commentBody).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a comment, what is 1 and bean is its FindDetailsCommentBean; for a reply,
                // what is 3 and bean is its FindDetailsSubCommentBean.
                handler.obtainMessage(what, bean).sendToTarget();
            }
        });
        row.findViewById(R.id.commentDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete codes are the reply code plus one: 2 for a comment and 4 for a reply.
                handler.obtainMessage(what + 1, bean).sendToTarget();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; replaceAll stores the given list itself rather than a copy.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout subComments;

        ViewHolder(View itemView) {
            super(itemView);
            subComments = itemView.findViewById(R.id.subComments);
        }
    }
}
