/*
 * Exercises password login, SMS-code login and the registration-complete screen against the test
 * server, then checks what the app singleton stored. The package-visible static helpers start
 * screens, fill fields, tap and read the next started intent. tap always waits for server replies,
 * so each assertion sees the answered request. loggedInMember maps the app's saved login key back
 * to a member id through the server's key table, and that is how a successful login is confirmed.
 */
package com.zalvora.mengtuo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.auth.QualificationStep1Activity;
import com.zalvora.mengtuo.common.MyShopApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ShopTestBase {

    /**
     * Runs the activity through its full startup and waits for the requests it sent while
     * starting.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForReplies();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view and waits for what the tap asked of the server. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitForReplies();
    }

    static String next(Activity activity) {
        // Takes the next intent the activity started off Robolectric's queue. If none was started,
        // this throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String loggedInMember() {
        // Maps the key that the app saved back to the member id the server issued it for.
        return server.keys.get(MyShopApplication.getInstance().getLoginKey());
    }

    @Test
    public void passwordLoginKeepsTheKeyAndClosesTheScreen() {
        // The username arrives as the userName extra, so only the password is typed. Filling it in
        // enables the login button.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("userName", "13800000001"));
        type(login, R.id.etPassword, "abc123");
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        tap(login, R.id.btnLogin);
        // A successful login finishes the screen and stores the member id, nickname and
        // authentication status, which is 2 for member 1.
        assertTrue(login.isFinishing());
        assertEquals("1", loggedInMember());
        assertEquals("1", MyShopApplication.getInstance().getMemberID());
        assertEquals("小萌", MyShopApplication.getInstance().getNick());
        assertEquals("2", MyShopApplication.getInstance().getAuthStatus());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // A whitespace-only username is treated as empty, and the password check below does the
        // same.
        type(login, R.id.etUsername, "  ");
        type(login, R.id.etPassword, "abc123");
        tap(login, R.id.btnLogin);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etUsername, "13800000001");
        type(login, R.id.etPassword, " ");
        tap(login, R.id.btnLogin);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPassword, "abc124");
        tap(login, R.id.btnLogin);
        // A wrong password clears the password field and leaves the stored login key empty.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(login, R.id.etPassword));
        assertFalse(login.isFinishing());
        assertEquals("", MyShopApplication.getInstance().getLoginKey());

        // After a failure the next tap asks for the captcha first (the stand-in passes it at once).
        type(login, R.id.etPassword, "abc123");
        // This tap only passes the captcha step, so no key is stored yet, and the second tap
        // performs the login.
        tap(login, R.id.btnLogin);
        assertEquals("", MyShopApplication.getInstance().getLoginKey());
        tap(login, R.id.btnLogin);
        assertEquals("1", loggedInMember());
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsIn() {
        PhoneLoginActivity login = open(PhoneLoginActivity.class, new Intent());
        type(login, R.id.etUsername, "13800000002");
        tap(login, R.id.iv_pass);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The countdown shows 59 seconds right after the code is sent, and the button stays
        // disabled while it runs.
        assertEquals("59s后重试", text(login, R.id.iv_pass));
        assertFalse(login.findViewById(R.id.iv_pass).isEnabled());
        // The correct code is read from the server's record of sent messages, keyed by phone
        // number followed by /2.
        type(login, R.id.etPassword, server.sms.get("13800000002/2"));
        tap(login, R.id.btnLogin);
        assertTrue(login.isFinishing());
        assertEquals("2", loggedInMember());
        assertEquals("13800000002", MyShopApplication.getInstance().getMobile());
        // Advancing the main looper by 60 seconds runs out the whole countdown, after which the
        // button text resets and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(login, R.id.iv_pass));
        assertTrue(login.findViewById(R.id.iv_pass).isEnabled());
    }

    @Test
    public void smsLoginRefusesAMissingWrongOrExpiredCode() {
        PhoneLoginActivity login = open(PhoneLoginActivity.class, new Intent());
        tap(login, R.id.iv_pass);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etUsername, "13800000002");
        tap(login, R.id.iv_pass);
        type(login, R.id.etPassword, " ");
        tap(login, R.id.btnLogin);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPassword, "12345");
        tap(login, R.id.btnLogin);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code clears the code field, just as a wrong password clears the password field.
        assertEquals("", text(login, R.id.etPassword));
        // Moving the send time 601 seconds back makes the code older than ten minutes, so the
        // correct code is now refused as expired.
        server.state.getAsJsonObject("sms_sent").addProperty("13800000002/2", System.currentTimeMillis() / 1000 - 601);
        type(login, R.id.etPassword, server.sms.get("13800000002/2"));
        tap(login, R.id.btnLogin);
        assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", MyShopApplication.getInstance().getLoginKey());
    }

    @Test
    public void registrationDoneLogsInAndOpensTheMineTabOrQualification() {
        Intent registered = new Intent().putExtra("phone", "13800000002").putExtra("password", "abc123");
        // The phone number and password of the newly registered member come in as extras, and a
        // tap logs in with them.
        RegistCompleteActivity done = open(RegistCompleteActivity.class, registered);
        tap(done, R.id.login);
        assertEquals("2", loggedInMember());
        Intent main = shadowOf(done).getNextStartedActivity();
        assertEquals(MainFragmentManager.class.getName(), main.getComponent().getClassName());
        // The login button opens the main screen at index 3, which is the mine tab, and finishes
        // this screen.
        assertEquals(3, main.getIntExtra("index", 0));
        assertTrue(done.isFinishing());

        done = open(RegistCompleteActivity.class, registered);
        // The other button opens the first qualification step and also finishes this screen.
        tap(done, R.id.authen);
        assertEquals(QualificationStep1Activity.class.getName(), next(done));
        assertTrue(done.isFinishing());
    }

    @Test
    public void loginScreensSwitchShowThePasswordAndKeepAutoLogin() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        tap(login, R.id.codeLogin);
        assertEquals(PhoneLoginActivity.class.getName(), next(login));
        assertTrue(login.isFinishing());
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, new Intent());
        // From the SMS screen the find-password link keeps that screen open, while the same link
        // on the password screen finishes it.
        tap(phone, R.id.btnFindPassword);
        assertEquals(RetrievePasswordActivity.class.getName(), next(phone));
        assertFalse(phone.isFinishing());
        tap(phone, R.id.btnPhone);
        assertEquals(LoginActivity.class.getName(), next(phone));
        assertTrue(phone.isFinishing());
        phone = open(PhoneLoginActivity.class, new Intent());
        tap(phone, R.id.btnRegister);
        assertEquals(RegisteredtoPhoneActivity.class.getName(), next(phone));
        login = open(LoginActivity.class, new Intent());
        tap(login, R.id.btnRegister);
        assertEquals(RegisteredtoPhoneActivity.class.getName(), next(login));
        login = open(LoginActivity.class, new Intent());
        tap(login, R.id.btnFindPassword);
        assertEquals(RetrievePasswordActivity.class.getName(), next(login));
        assertTrue(login.isFinishing());

        login = open(LoginActivity.class, new Intent());
        type(login, R.id.etPassword, "abc123");
        EditText password = login.findViewById(R.id.etPassword);
        // On the password screen, iv_pass toggles masking: the first tap reveals the text and the
        // second masks it again. On the SMS screen the same id is the send-code button.
        tap(login, R.id.iv_pass);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login, R.id.iv_pass);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The auto-login choice is persisted, so a freshly opened login screen starts checked.
        tap(login, R.id.autoLogin);
        assertTrue(((CheckedTextView) login.findViewById(R.id.autoLogin)).isChecked());
        login = open(LoginActivity.class, new Intent());
        assertTrue(((CheckedTextView) login.findViewById(R.id.autoLogin)).isChecked());
    }
}
