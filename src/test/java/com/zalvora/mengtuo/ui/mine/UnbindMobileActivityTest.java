/*
 * Robolectric tests of the change-phone flow. Each test logs in as member 1 and opens settings. It
 * taps the phone row and builds `UnbindMobileActivity` from the intent that settings started for a
 * result. It then asks for an SMS code and types a code into the screen. `openAndSendCode` must
 * run first, because it sets both fields that `text` and `submit` read.
 */
package com.zalvora.mengtuo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnbindMobileActivityTest extends ShopTestBase {

    /**
     * Kept as a controller rather than an activity so the first test can pause and resume settings
     * later and check what it shows after the flow.
     */
    private ActivityController<SettingActivity> settings;
    /**
     * Set by `openAndSendCode`. It is null until then, so `text` and `submit` would fail if called
     * earlier.
     */
    private UnbindMobileActivity unbind;

    /** The change-phone screen as the settings' phone row opens it, with a code sent. */
    private void openAndSendCode() {
        loginAs("1");
        settings = Robolectric.buildActivity(SettingActivity.class).setup();
        waitForReplies();
        settings.get().findViewById(R.id.rlBindMobile).performClick();
        // The row click only queues the start of the next screen. Idling the main looper runs it,
        // so the next line finds the intent.
        shadowOf(Looper.getMainLooper()).idle();
        // Building from the intent settings actually started carries its extras, such as the phone
        // number shown, into the new screen.
        unbind = Robolectric.buildActivity(UnbindMobileActivity.class,
                shadowOf(settings.get()).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("13800000001", text(R.id.tvMobile));
        // The submit button starts disabled with no code typed. `submit` checks that typing a code
        // enables it.
        assertFalse(unbind.findViewById(R.id.btnSubmit).isEnabled());
        unbind.findViewById(R.id.btnGetSmsCaptcha).performClick();
        waitForReplies();
    }

    private String text(int id) {
        return ((TextView) unbind.findViewById(id)).getText().toString();
    }

    /**
     * Types the code, asserts the button became enabled, taps it and waits for the server's answer
     * before the caller asserts.
     */
    private void submit(String code) {
        ((TextView) unbind.findViewById(R.id.etSmsCaptcha)).setText(code);
        assertTrue(unbind.findViewById(R.id.btnSubmit).isEnabled());
        unbind.findViewById(R.id.btnSubmit).performClick();
        waitForReplies();
    }

    @Test
    public void checksTheCurrentPhoneAndGoesOnToBindANewOne() {
        openAndSendCode();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(unbind.findViewById(R.id.btnGetSmsCaptcha).isEnabled());
        assertTrue(text(R.id.btnGetSmsCaptcha).endsWith("秒后重新获取"));
        // Reads back the code the test server stored for this phone under the key "13800000001/2",
        // so the submitted code is always the right one.
        submit(server.sms.get("13800000001/2"));
        ShadowActivity.IntentForResult next = shadowOf(unbind).getNextStartedActivityForResult();
        assertEquals(BindMobileActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(90, next.requestCode);
        assertTrue(unbind.isFinishing());
        // A correct code only passes the check: the member's stored phone is still the old number
        // until a new one is bound.
        assertEquals("13800000001", SettingActivityTest.member("1").get("member_mobile").getAsString());

        // Pausing and resuming settings makes it reload, and the phone row must still show the
        // unchanged number.
        settings.pause().resume();
        waitForReplies();
        assertEquals("13800000001", ((TextView) settings.get().findViewById(R.id.tvMobile)).getText().toString());
    }

    @Test
    public void aWrongCodeKeepsThePhone() {
        openAndSendCode();
        String code = server.sms.get("13800000001/2");
        // Chooses a code that cannot match: "000000" unless the real code happens to be "000000",
        // then "111111".
        submit(code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(unbind.isFinishing());
        assertEquals("13800000001", SettingActivityTest.member("1").get("member_mobile").getAsString());
    }
}
