/*
 * Checks that ProtocolActivity shows a title and a body chosen by its int "type" extra, where 1
 * gives the privacy document and 2 the registration one. It also checks PrivacyPolicyFloat hosted
 * on that activity: its inline links start the activity once for each type, and its sure and
 * cancel buttons report through the callback and close the popup. Each activity is built through
 * Robolectric, and the test waits for server replies before reading any text.
 */
package com.zalvora.mengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest extends ShopTestBase {

    /**
     * Runs the activity up to resumed with the type extra, then blocks until every request is
     * answered, so text filled from a reply is present before any assertion.
     */
    private ProtocolActivity open(int type) {
        Intent intent = new Intent().putExtra("type", type);
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        waitForReplies();
        return activity;
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePrivacyAndTheRegisterDocument() {
        ProtocolActivity privacy = open(1);
        assertEquals("隐私政策", text(privacy, R.id.tvCommonTitle));
        assertTrue(text(privacy, R.id.content).startsWith("我们重视您的隐私"));
        ProtocolActivity register = open(2);
        assertEquals("用户注册协议", text(register, R.id.tvCommonTitle));
        assertTrue(text(register, R.id.content).startsWith("欢迎注册成为会员"));
    }

    @Test
    public void privacyFloatReportsTheChoiceAndOpensBothDocuments() {
        ProtocolActivity host = open(1);
        // Slot 0 is set by accept and slot 1 by refuse; an array lets the anonymous callback write
        // results the test can read.
        final boolean[] answer = new boolean[2];
        PrivacyPolicyFloat privacyFloat = new PrivacyPolicyFloat(host, new PrivacyPolicyFloat.Callback() {
            @Override
            public void accept() {
                answer[0] = true;
            }

            @Override
            public void refuse() {
                answer[1] = true;
            }
        });
        privacyFloat.init();
        privacyFloat.showPopupWindow();
        TextView link = privacyFloat.getContentView().findViewById(R.id.link);
        // Collects every ClickableSpan in the link text and clicks each one, so each link should
        // start one activity.
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        for (ClickableSpan span : spans) {
            span.onClick(link);
        }
        // Intents are read in start order. The checks below hold only for the pair {1, 2}, so the
        // link order does not matter: 1+2=3 and 1*2=2, while {1,1} gives a sum of 2 and a missing
        // extra (default 0) gives a product of 0.
        int first = shadowOf(host).getNextStartedActivity().getIntExtra("type", 0);
        int second = shadowOf(host).getNextStartedActivity().getIntExtra("type", 0);
        assertEquals(3, first + second);
        assertEquals(2, first * second);

        privacyFloat.getContentView().findViewById(R.id.sure).performClick();
        assertTrue(answer[0]);
        assertFalse(privacyFloat.isShowing());
        // Shown again so that cancel is tried on a visible popup after sure has closed it.
        privacyFloat.showPopupWindow();
        privacyFloat.getContentView().findViewById(R.id.cancel).performClick();
        assertTrue(answer[1]);
        assertFalse(privacyFloat.isShowing());
    }
}
