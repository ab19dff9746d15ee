/*
 * A full-screen overlay that shows the terms notice and reports the user's choice. The host builds
 * it with a Callback, and init() wires the two buttons and the clickable notice text. Confirm
 * calls accept() and then closes the overlay; cancel closes the overlay and then calls refuse().
 * Each link inside the notice opens ProtocolActivity with a "type" extra that picks which document
 * to fetch.
 */
package com.zalvora.mengtuo;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.base.zalvora.widget.BaseFullScreenFloat;

public class PrivacyPolicyFloat extends BaseFullScreenFloat {

    /**
     * Null is allowed: both button handlers check it, so the overlay can still close without
     * notifying anyone.
     */
    Callback callback;

    public PrivacyPolicyFloat(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_privacy_policy_float);
    }

    public PrivacyPolicyFloat.Callback getCallback(){
        return callback;
    }

    /**
     * Must be called after the content view exists. The button listeners and text links are
     * attached only here, so without this call the buttons do nothing.
     */
    public void init() {
        View contentView = getContentView();
        TextView sure = contentView.findViewById(R.id.sure);
        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView link = contentView.findViewById(R.id.link);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here accept() runs before dismiss(), while the cancel handler below dismisses
                // first and then calls refuse().
                if (callback!=null) {
                    callback.accept();
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback!=null) {
                    callback.refuse();
                }
            }
        });
        link.setText(getSpan());
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the spans
        // render but never fire.
        link.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The span offsets are character positions in the literal below, counting the two leading
     * tabs, with the end index excluded. Any edit to the text must update them.
     */
    private SpannableString getSpan(){
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("type",1);
                getContext().startActivity(intent);
            }
        };
        SpannableString link = new SpannableString("\t\t您可阅读 《服务协议》和 《隐私政策》了解详细信息。如果您同意，请点击下面按钮开始接受我们的服务。");
        // Offsets 15 to 21 cover the second bracketed title in the text; it opens type 1, which
        // ProtocolActivity maps to the privacy document.
        link.setSpan(privacySpan, 15, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("type",2);
                getContext().startActivity(intent);
            }
        };
        // Offsets 7 to 13 cover the first bracketed title; it opens type 2, which ProtocolActivity
        // maps to the registration document.
        link.setSpan(serviceSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void accept();
        void refuse();
    }

}
