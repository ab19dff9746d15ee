package com.zalvora.mengtuo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.InvoiceList;

import java.util.List;

/**
 * The member's saved invoice titles. A null item is the row that opens the form for a new title.
 */
public class InvoiceAdapter extends BaseQuickAdapter<InvoiceList, BaseViewHolder> {

    public InvoiceAdapter(List<InvoiceList> data) {
        super(R.layout.invoice_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceList item) {
        if (item == null) {
            helper.setText(R.id.invTitle, "+ 新增发票抬头");
            helper.setGone(R.id.invContent, false);
        } else {
            helper.setText(R.id.invTitle, item.getInv_title());
            helper.setText(R.id.invContent, item.getInv_content());
            helper.setGone(R.id.invContent, true);
        }
    }
}
