/*
 * A full-screen popup about authentication, built from view_realize_authentication_float. init
 * must be called after construction to wire it up. The confirm button dismisses the popup. The
 * phone number inside the authentication_reason string is coloured and made tappable, and tapping
 * it opens a confirmation dialog whose call button opens the dialer with that number.
 */
package com.zalvora.mengtuo.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.utils.IOSDialog;
import com.base.zalvora.widget.BaseFullScreenFloat;

public class RealizeFloat extends BaseFullScreenFloat {
    public RealizeFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_realize_authentication_float);
    }

    /**
     * Relies on the content view created through onCreateContentView, so it must be called after
     * construction and before the popup is used.
     */
    public void init() {
        View contentView = getContentView();
        //确定
        TextView sure = contentView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView link = contentView.findViewById(R.id.link);
        String reason = getContext().getString(R.string.authentication_reason);
        SpannableString spannableString = new SpannableString(reason);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor
                (getContext(), R.color
                .nc_blue));
        // The string resource must contain the number. The text is 12 characters long, so if it is
        // found at index 10 the spans cover 10 to 22; if it is absent, start is -1 and setSpan
        // throws.
        int start = reason.indexOf("400-000-0000");
        int end = start + "400-000-0000".length();
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                IOSDialog.showDialog(getContext(), "", "400-000-0000", "呼叫", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL only fills in the dialer, and the user still places
                                // the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "400-000-0000");
                                intent.setData(data);
                                getContext().startActivity(intent);
                            }
                        }, null).show();
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        link.setText(spannableString);
        link.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
