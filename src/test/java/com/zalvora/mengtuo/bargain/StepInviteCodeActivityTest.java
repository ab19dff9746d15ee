/*
 * Drives the sign-up of a phone number the test server does not know yet. smsLogin fills
 * PhoneLoginActivity, asks for an SMS code, reads it back from the server and logs in. The intent
 * that login starts then opens StepInviteCodeActivity. Every UI action is followed by
 * waitForReplies before any assertion, and the checks read both the views and the server's members
 * and keys state.
 */
package com.zalvora.mengtuo.bargain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.ui.mine.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StepInviteCodeActivityTest extends ShopTestBase {

    /** SMS login with a phone that is no member yet; it is sent on to the invite step. */
    private static PhoneLoginActivity smsLogin(String phone) {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(phone);
        login.findViewById(R.id.iv_pass).performClick();
        waitForReplies();
        ((EditText) login.findViewById(R.id.etPassword)).setText(server.sms.get(phone + "/2"));
        login.findViewById(R.id.btnLogin).performClick();
        waitForReplies();
        return login;
    }

    private static StepInviteCodeActivity open(Intent intent) {
        StepInviteCodeActivity step = Robolectric.buildActivity(StepInviteCodeActivity.class, intent).setup().get();
        waitForReplies();
        return step;
    }

    private static void tap(View view) {
        view.performClick();
        waitForReplies();
    }

    private static JsonObject member(String phone) {
        return ShopServer.find(server.state.getAsJsonArray("members"), "member_mobile", phone);
    }

    @Test
    public void newPhoneRegistersWithAnInviteCodeAndTheLoginScreensClose() {
        PhoneLoginActivity login = smsLogin("13900000009");
        // For an unknown phone the login screen starts the invite step instead of finishing. The
        // intent carries the phone as "username", and the login key is still empty.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(StepInviteCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("username"));
        assertFalse(login.isFinishing());
        assertEquals("", MyShopApplication.getInstance().getLoginKey());

        StepInviteCodeActivity step = open(next);
        assertEquals(View.VISIBLE, step.nocode.getVisibility());
        step.inviteCode.setText("1001");
        // checked is the agreement box. It has to be ticked before next, as the second test shows
        // by its toast.
        tap(step.checked);
        tap(step.next);
        assertTrue(step.isFinishing());
        // Registration closes the earlier login screen as well as the invite step.
        assertTrue(login.isFinishing());
        JsonObject member = member("13900000009");
        assertEquals("1", member.get("inviter_id").getAsString());
        // The login key the app now holds maps, in server.keys, to the new member's id, so the
        // member is logged in under that id.
        assertEquals(member.get("member_id").getAsString(), server.keys.get(MyShopApplication.getInstance().getLoginKey()));
    }

    @Test
    public void inviteStepNeedsTheAgreementAndAKnownCodeOrOpenRegistration() {
        Intent next = shadowOf(smsLogin("13900000009")).getNextStartedActivity();
        StepInviteCodeActivity step = open(next);
        tap(step.next);
        // The checks come in a fixed order: the agreement first, then an empty code, then an
        // unknown code, each answered by a toast. The unknown code 9999 leaves the members without
        // this phone.
        assertEquals("请勾选星辰优选隐私协议", ShadowToast.getTextOfLatestToast());
        tap(step.checked);
        tap(step.next);
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());
        step.inviteCode.setText("9999");
        tap(step.next);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertNull(member("13900000009"));
        // nocode registers without an inviter, so inviter_id is stored as an empty string.
        tap(step.nocode);
        assertTrue(step.isFinishing());
        assertEquals("", member("13900000009").get("inviter_id").getAsString());

        // With register_open false the no-code option is expected to be hidden. A second phone is
        // used because 13900000009 is a member by now.
        server.state.addProperty("register_open", false);
        step = open(shadowOf(smsLogin("13900000008")).getNextStartedActivity());
        assertEquals(View.GONE, step.nocode.getVisibility());
    }
}
