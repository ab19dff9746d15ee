/*
 * Shows a full-screen popup with a single text and an OK button that closes it. Call setContent
 * before init: init copies the stored content into the text view once, so later setContent calls
 * do not change what is shown. init also needs the content view that onCreateContentView inflates.
 */
package com.zalvora.mengtuo.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

public class SuggestionsFloat extends BaseFullScreenFloat {

    String content;

    public SuggestionsFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_suggestions_float);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void init() {
        View view = getContentView();
        TextView textPrice = view.findViewById(R.id.price);
        TextView ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        textPrice.setText(content);
    }
}
