/*
 * Walks the two-screen password recovery flow. RetrievePasswordActivity checks a phone and its SMS
 * code, then starts RetrievePasswordCompleteActivity with both as extras, and that screen sets the
 * new password and logs in. stepOne drives the first screen through the LoginTest helpers and
 * returns it, so tests can read toasts and the next intent. stepTwo runs it with the right code
 * for phone 13800000003 and returns the intent for the second screen. Sent codes are read from
 * server.sms, keyed by phone plus a suffix.
 */
package com.zalvora.mengtuo.ui.mine;

import static com.zalvora.mengtuo.ui.mine.LoginTest.open;
import static com.zalvora.mengtuo.ui.mine.LoginTest.tap;
import static com.zalvora.mengtuo.ui.mine.LoginTest.text;
import static com.zalvora.mengtuo.ui.mine.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.MyShopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest extends ShopTestBase {

    /** Step 1 for the phone: asks for a code and sends the given one; gives the screen. */
    private static RetrievePasswordActivity stepOne(String phone, boolean rightCode) {
        // Types the phone, taps tv_time to request a code, types the code and submits. A wrong
        // code is always "12345".
        RetrievePasswordActivity step = open(RetrievePasswordActivity.class, new Intent());
        // On this screen etCode takes the phone and etPhone the SMS code.
        type(step, R.id.etCode, phone);
        tap(step, R.id.tv_time);
        // The code is read only after the tv_time tap, because that tap is what makes the server
        // send it.
        type(step, R.id.etPhone, rightCode ? server.sms.get(phone + "/3") : "12345");
        tap(step, R.id.btnRegSubmit);
        return step;
    }

    private static Intent stepTwo() {
        RetrievePasswordActivity step = stepOne("13800000003", true);
        return shadowOf(step).getNextStartedActivity();
    }

    @Test
    public void stepOneChecksTheSmsCodeAndOpensStepTwo() {
        RetrievePasswordActivity step = stepOne("13800000003", true);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Once a code is sent, tv_time shows a countdown ending in "秒后重新获取" and is disabled.
        assertTrue(text(step, R.id.tv_time).endsWith("秒后重新获取"));
        assertFalse(step.findViewById(R.id.tv_time).isEnabled());
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(RetrievePasswordCompleteActivity.class.getName(), next.getComponent().getClassName());
        // Both the phone and the checked code travel on as extras, and the first screen finishes.
        assertEquals("13800000003", next.getStringExtra("phone"));
        assertEquals(server.sms.get("13800000003/3"), next.getStringExtra("code"));
        assertTrue(step.isFinishing());
    }

    @Test
    public void stepOneRefusesAnUnknownPhoneAndAWrongCode() {
        RetrievePasswordActivity step = open(RetrievePasswordActivity.class, new Intent());
        // An unregistered phone is refused already at the code request.
        type(step, R.id.etCode, "13900000009");
        tap(step, R.id.tv_time);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        step = stepOne("13800000003", false);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(step.isFinishing());
    }

    @Test
    public void stepTwoSetsTheNewPasswordLogsInAndOpensTheMineTab() {
        RetrievePasswordCompleteActivity step = open(RetrievePasswordCompleteActivity.class, stepTwo());
        type(step, R.id.etPhone, "newpass1");
        type(step, R.id.etPhoneAgain, "newpass1");
        tap(step, R.id.btnRegSubmit);
        // Member index 2 in the server list holds this phone. The new login key maps to member "3"
        // in server.keys, and the auth status becomes "1".
        assertEquals("newpass1", server.state.getAsJsonArray("members").get(2).getAsJsonObject().get("member_passwd").getAsString());
        assertEquals("3", server.keys.get(MyShopApplication.getInstance().getLoginKey()));
        assertEquals("1", MyShopApplication.getInstance().getAuthStatus());
        assertTrue(step.isFinishing());
        Intent main = shadowOf(step).getNextStartedActivity();
        // Opening the intent the second screen started selects the tab at index 3.
        MainFragmentManager screen = open(MainFragmentManager.class, main);
        assertEquals(3, ((TabLayout) screen.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void stepTwoRefusesABadLengthAMismatchAndAUsedCode() {
        Intent intent = stepTwo();
        RetrievePasswordCompleteActivity step = open(RetrievePasswordCompleteActivity.class, intent);
        // Lengths 5 and 21 are both refused, which bounds accepted passwords to 6 through 20
        // characters.
        for (String bad : new String[]{"12345", "123456789012345678901"}) {
            type(step, R.id.etPhone, bad);
            type(step, R.id.etPhoneAgain, bad);
            tap(step, R.id.btnRegSubmit);
            assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        }
        type(step, R.id.etPhone, "newpass1");
        type(step, R.id.etPhoneAgain, "newpass2");
        tap(step, R.id.btnRegSubmit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // This submit succeeds and uses up the code. Reopening with the same intent and submitting
        // again gives "验证码错误", and the password stays newpass1.
        type(step, R.id.etPhoneAgain, "newpass1");
        tap(step, R.id.btnRegSubmit);
        step = open(RetrievePasswordCompleteActivity.class, intent);
        type(step, R.id.etPhone, "newpass3");
        type(step, R.id.etPhoneAgain, "newpass3");
        tap(step, R.id.btnRegSubmit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(step.isFinishing());
        assertEquals("newpass1", server.state.getAsJsonArray("members").get(2).getAsJsonObject().get("member_passwd").getAsString());
    }
}
