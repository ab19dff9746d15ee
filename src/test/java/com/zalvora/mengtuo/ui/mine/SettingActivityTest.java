/*
 * Covers the settings screen for a logged-in member: profile fields, city, avatar, nickname,
 * ranking switch, WeChat binding, pay password, routing of the password and phone rows, and
 * logout. open logs in as the given member, builds SettingActivity and keeps it in the setting
 * field that text and click use. Each test must therefore call open before those helpers, and a
 * later open replaces the screen. Dialogs are driven through ShadowDialog. Screens started for a
 * result are built by runForResult, and their result is handed back with receiveResult. Photo
 * picking and WeChat sign-in take values from system properties the tests set, and the @After
 * method clears them.
 */
package com.zalvora.mengtuo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.ShopTestBase;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.upgrade.PayPwdSmsFloat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import me.iwf.photopicker.FilePickerActivity;
import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ShopTestBase {

    private SettingActivity setting;

    @After
    public void clearStandIns() {
        // Clearing after every test keeps one test's picked file or WeChat identity from reaching
        // the next.
        System.clearProperty("photopicker.file");
        System.clearProperty("wechat.access_token");
        System.clearProperty("wechat.openid");
        System.clearProperty("wechat.unionid");
    }

    private SettingActivity open(String memberId) {
        loginAs(memberId);
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitForReplies();
        return setting;
    }

    static JsonObject member(String id) {
        return ShopServer.find(server.state.getAsJsonArray("members"), "member_id", id);
    }

    private String text(int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    /**
     * Idles only the main looper, which runs posted UI work but does not wait for server replies.
     * Tests follow with waitForReplies where a request is made.
     */
    private void click(int id) {
        setting.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for replies because the dialog buttons here send requests.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitForReplies();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Runs the screen the settings started for a result and hands its result back. */
    private Activity runForResult(Class<? extends Activity> screen) {
        // Takes the next start-for-result, checks its target and builds that screen from the same
        // intent so its extras reach it. The caller must feed the result back with receiveResult
        // itself.
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        waitForReplies();
        return activity;
    }

    @Test
    public void showsTheMembersSettingsAndSetsTheCity() {
        open("1");
        assertEquals("设置", text(R.id.tvCommonTitle));
        assertEquals("小萌", text(R.id.nickname));
        assertEquals("1", text(R.id.id));
        assertEquals("13800000001", text(R.id.tvMobile));
        assertEquals("已绑定", text(R.id.wechat));
        assertEquals("已认证", text(R.id.authenticationView));
        assertEquals("未设置", text(R.id.tvPayPwd));
        assertEquals("1001 v1.0.0", text(R.id.versionCode));
        assertTrue(((CheckedTextView) setting.findViewById(R.id.rankingSwitch)).isChecked());
        // Member 1 has no city yet.
        assertEquals("请设置", text(R.id.city));

        click(R.id.cityLayout);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The city dialog goes one level at a time. Item 1 at the first level is 江苏省, shown in
        // path, and item 0 at the next level is 南京市. Choosing it saves province_id 320000 and
        // city_id 320100 on the server.
        list.performItemClick(null, 1, 0);
        assertEquals("江苏省", dialogText(R.id.path));
        list.performItemClick(null, 0, 0);
        waitForReplies();
        assertEquals("江苏省 南京市", text(R.id.city));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("320000", member("1").get("province_id").getAsString());
        assertEquals("320100", member("1").get("city_id").getAsString());
        // Reopening reads the saved city back from the server.
        open("1");
        assertEquals("江苏省 南京市", text(R.id.city));

        // Member 2 has no nickname, no WeChat binding and no verification, so those rows show
        // prompts.
        open("2");
        assertEquals("请设置", text(R.id.nickname));
        assertEquals("请绑定", text(R.id.wechat));
        assertEquals("未认证", text(R.id.authenticationView));
    }

    @Test
    public void picksAPhotoAndUploadsItAsTheAvatar() throws Exception {
        // Writes a temp file of ten fixed bytes and names it through photopicker.file. item2 in
        // the avatar menu opens FilePickerActivity, and its result is handed back to settings,
        // which uploads the file.
        File photo = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 0, 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        System.setProperty("photopicker.file", photo.getPath());
        open("2");
        click(R.id.avatorLayout);
        clickInDialog(R.id.item2);
        Activity picker = runForResult(FilePickerActivity.class);
        shadowOf(setting).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForReplies();

        String avatar = member("2").get("member_avatar").getAsString();
        // The stored avatar URL starts with the upload path followed by member id 2 and an
        // underscore, and the drawee controller's string must contain it.
        assertTrue(avatar.startsWith("https://www.shop.example/upload/avatar/2_"));
        assertTrue(String.valueOf(((SimpleDraweeView) setting.findViewById(R.id.avator)).getController()).contains(avatar));
        // Keeps only the path of the stored URL and fetches it from the test server. One read into
        // a 64-byte buffer holds all ten bytes, which must equal those written.
        try (InputStream in = new URL(server.getUrl() + new URL(avatar).getPath()).openStream()) {
            byte[] served = new byte[64];
            int n = in.read(served);
            assertTrue(Arrays.equals(bytes, Arrays.copyOf(served, n)));
        }
        photo.delete();
    }

    @Test
    public void setsTheNickname() {
        open("1");
        click(R.id.nickLayout);
        Dialog nickFloat = ShadowDialog.getLatestDialog();
        ((TextView) nickFloat.findViewById(R.id.input)).setText("萌萌哒");
        clickInDialog(R.id.save);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(nickFloat.isShowing());
        assertEquals("萌萌哒", text(R.id.nickname));
        assertEquals("萌萌哒", member("1").get("member_nickname").getAsString());
    }

    @Test
    public void aNicknameOverSixteenCharactersIsRefused() {
        open("1");
        click(R.id.nickLayout);
        Dialog nickFloat = ShadowDialog.getLatestDialog();
        TextView input = nickFloat.findViewById(R.id.input);
        input.setText("");
        // With empty input the save button is disabled.
        assertFalse(nickFloat.findViewById(R.id.save).isEnabled());
        // Seventeen characters are refused: a toast appears, the dialog stays open and the server
        // name is unchanged. The sixteen-character name below is accepted.
        input.setText("一二三四五六七八九十一二三四五六七");
        clickInDialog(R.id.save);
        assertEquals("昵称不能超过16字符", ShadowToast.getTextOfLatestToast());
        assertTrue(nickFloat.isShowing());
        assertEquals("小萌", member("1").get("member_nickname").getAsString());
        input.setText("一二三四五六七八九十一二三四五六");
        clickInDialog(R.id.save);
        assertFalse(nickFloat.isShowing());
        assertEquals("一二三四五六七八九十一二三四五六", member("1").get("member_nickname").getAsString());
    }

    @Test
    public void switchesTheRankingOffAfterConfirming() {
        open("1");
        // Seconds since the epoch, taken before the switch, so the stored ranking_clone_time can
        // be checked as not earlier.
        long before = System.currentTimeMillis() / 1000;
        click(R.id.rankingSwitch);
        assertEquals("确认要关闭排行榜吗？", dialogText(R.id.title));
        clickInDialog(R.id.ok);
        assertFalse(((CheckedTextView) setting.findViewById(R.id.rankingSwitch)).isChecked());
        // Switched off is stored as member_ranking 2.
        assertEquals(2, member("1").get("member_ranking").getAsInt());
        assertTrue(member("1").get("ranking_clone_time").getAsLong() >= before);
    }

    @Test
    public void aRankingSwitchedOffOnThisScreenCannotBeSwitchedOnAgain() {
        open("1");
        click(R.id.rankingSwitch);
        clickInDialog(R.id.ok);
        // After a switch-off on this screen, another tap shows "暂不可开启排行榜" and changes neither the
        // server nor the check mark.
        click(R.id.rankingSwitch);
        assertEquals("暂不可开启排行榜", dialogText(R.id.title));
        waitForReplies();
        assertEquals(2, member("1").get("member_ranking").getAsInt());
        assertFalse(((CheckedTextView) setting.findViewById(R.id.rankingSwitch)).isChecked());
    }

    @Test
    public void theRankingCannotBeSwitchedOnAgainInTheMonthItWasSwitchedOff() {
        // Seeds member 1 as switched off at this moment.
        member("1").addProperty("member_ranking", 2);
        member("1").addProperty("ranking_clone_time", System.currentTimeMillis() / 1000);
        open("1");
        click(R.id.rankingSwitch);
        assertEquals("暂不可开启排行榜", dialogText(R.id.title));
        waitForReplies();
        assertEquals(2, member("1").get("member_ranking").getAsInt());
        assertFalse(((CheckedTextView) setting.findViewById(R.id.rankingSwitch)).isChecked());

        // Moving the switch-off time back 40 days, 40 * 24 * 3600 seconds, lets the tap switch the
        // ranking on at once with no dialog, storing 1.
        member("1").addProperty("ranking_clone_time", System.currentTimeMillis() / 1000 - 40 * 24 * 3600);
        open("1");
        click(R.id.rankingSwitch);
        waitForReplies();
        assertEquals(1, member("1").get("member_ranking").getAsInt());
        assertTrue(((CheckedTextView) setting.findViewById(R.id.rankingSwitch)).isChecked());
    }

    private static void signInToWeChat(String unionid) {
        // The openid is built from the unionid, so "wx-union-new" gives "open-wx-union-new".
        System.setProperty("wechat.access_token", "token");
        System.setProperty("wechat.openid", "open-" + unionid);
        System.setProperty("wechat.unionid", unionid);
    }

    @Test
    public void bindsAndUnbindsWeChat() {
        signInToWeChat("wx-union-new");
        open("2");
        click(R.id.wechatLayout);
        waitForReplies();
        assertEquals("已绑定", text(R.id.wechat));
        assertEquals("wx-union-new", member("2").get("weixin_unionid").getAsString());
        assertEquals("open-wx-union-new", member("2").get("weixin_openid").getAsString());

        // A bound row asks before unbinding, and confirming sets weixin_unionid to an empty
        // string.
        click(R.id.wechatLayout);
        assertEquals("要解除微信绑定吗？", dialogText(R.id.title));
        clickInDialog(R.id.ok);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("请绑定", text(R.id.wechat));
        assertEquals("", member("2").get("weixin_unionid").getAsString());
    }

    @Test
    public void aWeChatBoundToAnotherMemberMovesOnlyAfterConfirming() {
        // "wx-union-1" is already member 1's unionid, so binding it to member 2 asks first. Cancel
        // leaves both members as they were; OK moves the unionid to member 2 and clears member
        // 1's.
        signInToWeChat("wx-union-1");
        open("2");
        click(R.id.wechatLayout);
        waitForReplies();
        assertEquals("该微信已绑定其他账号", dialogText(R.id.title));
        clickInDialog(R.id.cancel);
        assertEquals("请绑定", text(R.id.wechat));
        assertEquals("wx-union-1", member("1").get("weixin_unionid").getAsString());

        click(R.id.wechatLayout);
        waitForReplies();
        clickInDialog(R.id.ok);
        assertEquals("已绑定", text(R.id.wechat));
        assertEquals("wx-union-1", member("2").get("weixin_unionid").getAsString());
        assertEquals("", member("1").get("weixin_unionid").getAsString());
    }

    @Test
    public void setsThePayPasswordWithAnSmsCode() {
        open("1");
        click(R.id.rlPayPassword);
        // PayPwdSmsFloat is started for a result and shows the bound mobile.
        Activity payPwd = runForResult(PayPwdSmsFloat.class);
        assertEquals("13800000001", ((TextView) payPwd.findViewById(R.id.tvMobile)).getText().toString());
        payPwd.findViewById(R.id.btnGetCode).performClick();
        waitForReplies();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(payPwd.findViewById(R.id.btnGetCode).isEnabled());
        ((TextView) payPwd.findViewById(R.id.etSmsCode)).setText(server.sms.get("13800000001/paypwd"));
        ((TextView) payPwd.findViewById(R.id.etPayPwd)).setText("135790");
        ((TextView) payPwd.findViewById(R.id.etPayPwdAgain)).setText("135790");
        // The code comes from server.sms under "13800000001/paypwd". Submitting it with a matching
        // password stores that password and finishes the screen.
        payPwd.findViewById(R.id.btnSubmit).performClick();
        waitForReplies();
        assertTrue(payPwd.isFinishing());
        assertEquals("135790", member("1").get("member_paypwd").getAsString());
        // The settings row shows "已设置" only after the result is handed back.
        shadowOf(setting).receiveResult(payPwd.getIntent(), shadowOf(payPwd).getResultCode(), shadowOf(payPwd).getResultIntent());
        assertEquals("已设置", text(R.id.tvPayPwd));
    }

    @Test
    public void aWrongSmsCodeSetsNoPayPassword() {
        open("1");
        click(R.id.rlPayPassword);
        Activity payPwd = runForResult(PayPwdSmsFloat.class);
        payPwd.findViewById(R.id.btnGetCode).performClick();
        waitForReplies();
        // Chooses a code that differs from the one sent: "111111" if the sent one is "000000",
        // otherwise "000000".
        String code = server.sms.get("13800000001/paypwd");
        ((TextView) payPwd.findViewById(R.id.etSmsCode)).setText(code.equals("000000") ? "111111" : "000000");
        ((TextView) payPwd.findViewById(R.id.etPayPwd)).setText("135790");
        ((TextView) payPwd.findViewById(R.id.etPayPwdAgain)).setText("135790");
        payPwd.findViewById(R.id.btnSubmit).performClick();
        waitForReplies();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(payPwd.isFinishing());
        // A wrong code creates no member_paypwd field at all.
        assertFalse(member("1").has("member_paypwd"));
    }

    @Test
    public void passwordAndPhoneRowsRouteByWhetherAPhoneIsBound() {
        open("1");
        // With a phone bound, the password row opens ModifyPasswordStep1Activity with mobile. The
        // phone row starts UnbindMobileActivity for a result with real_mobile and request code 90.
        click(R.id.rlModifyPassword);
        Intent modify = shadowOf(setting).getNextStartedActivity();
        assertEquals(ModifyPasswordStep1Activity.class.getName(), modify.getComponent().getClassName());
        assertEquals("13800000001", modify.getStringExtra("mobile"));
        click(R.id.rlBindMobile);
        ShadowActivity.IntentForResult change = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(UnbindMobileActivity.class.getName(), change.intent.getComponent().getClassName());
        assertEquals("13800000001", change.intent.getStringExtra("real_mobile"));
        assertEquals(90, change.requestCode);

        // With the mobile cleared, the password row starts BindMobileActivity with the same
        // request code instead. The pay password screen then refuses to send a code with
        // "请先绑定手机号".
        member("1").addProperty("member_mobile", "");
        open("1");
        assertEquals("请绑定", text(R.id.tvMobile));
        click(R.id.rlModifyPassword);
        ShadowActivity.IntentForResult bind = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(BindMobileActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(90, bind.requestCode);
        click(R.id.rlPayPassword);
        Activity payPwd = runForResult(PayPwdSmsFloat.class);
        payPwd.findViewById(R.id.btnGetCode).performClick();
        waitForReplies();
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOutAfterConfirming() {
        open("1");
        click(R.id.btnLogout);
        // Logout confirms through a platform AlertDialog, so it is read through ShadowAlertDialog
        // and pressed through its positive button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定注销当前帐号吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyShopApplication app = MyShopApplication.getInstance();
        // Logout clears the login key and member id to empty strings and sets the auth status to
        // "0". A "loginout" broadcast is the first one recorded, and the screen finishes.
        assertEquals("", app.getLoginKey());
        assertEquals("", app.getMemberID());
        assertEquals("0", app.getAuthStatus());
        assertEquals("loginout", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(setting.isFinishing());
    }
}
