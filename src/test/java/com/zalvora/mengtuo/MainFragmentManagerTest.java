/*
 * Robolectric tests for the main tabbed activity, MainFragmentManager. They run against the
 * inherited `server`, whose JSON state each test edits before calling start(). start() builds the
 * activity and calls waitForReplies, and next() pops the next started activity, so a test can
 * first drop the login screen a guest start queues. The tests cover the tab bar and who may open
 * each tab, the cart badge, the update popup with download and install, the double-back exit,
 * wechat login driven by system properties, and broadcasts that switch tabs or toggle the loading
 * dialog. Static and system state is restored in finally blocks.
 */
package com.zalvora.mengtuo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvora.mengtuo.auth.QualificationStep1Activity;
import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.ui.mine.LoginActivity;
import com.zalvora.mengtuo.ui.mine.MobileBindFloat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentManagerTest extends ShopTestBase {

    private static MainFragmentManager start() {
        MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        waitForReplies();
        return main;
    }

    /**
     * Returns null when nothing is queued; callers also use it only to discard the screen queued
     * at start.
     */
    private static String next(MainFragmentManager main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        waitForReplies();
    }

    /**
     * Sets the three wechat.* system properties that the loginWX broadcast is expected to read;
     * callers clear them in finally, so later tests start without them.
     */
    private static void wechat(String token, String openid, String unionid) {
        System.setProperty("wechat.access_token", token);
        System.setProperty("wechat.openid", openid);
        System.setProperty("wechat.unionid", unionid);
    }

    @Test
    public void startsWithFourTabsAndSendsAGuestToLogin() {
        MainFragmentManager main = start();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] titles = main.getResources().getStringArray(R.array.homeTabText);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.main)).getText().toString());
        }
        // A guest start queues the login screen and shows no dialog.
        assertEquals(LoginActivity.class.getName(), next(main));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsSendAGuestToLoginAndAnUnverifiedMemberToQualification() {
        MainFragmentManager guest = start();
        // Drops the login screen queued at start, so the next next() sees only what the tab click
        // starts.
        next(guest);
        // Clicks go to each tab's custom view. For a guest, tab 1 opens login and the pager stays
        // at item 0.
        guest.mTabLayout.getTabAt(1).getCustomView().performClick();
        assertEquals(LoginActivity.class.getName(), next(guest));
        assertEquals(0, guest.mContent.getCurrentItem());

        // Member 2 is expected to be unverified. Tab 2 shows a dialog whose OK opens
        // QualificationStep1Activity and leaves the pager at 0, while tab 3 still switches the
        // page.
        loginAs("2");
        MainFragmentManager unverified = start();
        unverified.mTabLayout.getTabAt(2).getCustomView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("认证通过后才可进行采购", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(QualificationStep1Activity.class.getName(), next(unverified));
        assertEquals(0, unverified.mContent.getCurrentItem());
        unverified.mTabLayout.getTabAt(3).getCustomView().performClick();
        assertEquals(3, unverified.mContent.getCurrentItem());

        // Member 1 is expected to be verified, so tab 2 switches the pager directly.
        loginAs("1");
        MainFragmentManager verified = start();
        verified.mTabLayout.getTabAt(2).getCustomView().performClick();
        assertEquals(2, verified.mContent.getCurrentItem());
    }

    @Test
    public void cartBadgeShowsTheCartCountAndFollowsBroadcast22() {
        // Global.cartnum is static, so it is reset in finally; with it at 3, a guest's badge shows
        // 3.
        Global.cartnum = 3;
        try {
            MainFragmentManager guest = start();
            assertEquals(View.VISIBLE, guest.mBadgeView.getVisibility());
            assertEquals("3", guest.mBadgeView.getText().toString());
        } finally {
            Global.cartnum = 0;
        }

        // For member 1 the badge is expected to show 5 after start.
        loginAs("1");
        MainFragmentManager main = start();
        assertEquals(View.VISIBLE, main.mBadgeView.getVisibility());
        assertEquals("5", main.mBadgeView.getText().toString());
        JsonArray cart = server.state.getAsJsonObject("carts").getAsJsonArray("1");
        // Raising the first cart item's goods_num to 100 and sending broadcast 22 makes the badge
        // read 99+. An empty cart list for member 1 then hides the badge with GONE.
        cart.get(0).getAsJsonObject().addProperty("goods_num", 100);
        send("22");
        assertEquals("99+", main.mBadgeView.getText().toString());
        server.state.getAsJsonObject("carts").add("1", new JsonArray());
        send("22");
        assertEquals(View.GONE, main.mBadgeView.getVisibility());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        JsonObject version = server.state.getAsJsonObject("apk_version").getAsJsonObject("store_android");
        version.addProperty("version_code", 2);
        version.addProperty("version", "1.1.0");
        version.addProperty("url", "https://www.shop.example/download/mengtuo-1.1.0.apk");
        // A 40000-byte payload filled with (byte) i gives a recognisable file to compare byte for
        // byte with the saved copy.
        byte[] apk = new byte[40000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.putFile("/download/mengtuo-1.1.0.apk", apk);
        loginAs("1");
        MainFragmentManager main = start();

        // version_code 2 makes start() show the popup for 1.1.0. After done is clicked the
        // progress text must reach 100%, and an ACTION_VIEW install Intent with the
        // package-archive type must point at a content URI for files/baiyangapp/1.1.0.apk. The
        // file must lie in the app's files dir and not in external storage.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) popup.findViewById(R.id.version)).getText().toString());
        popup.findViewById(R.id.done).performClick();
        waitForReplies();
        assertEquals("已下载 100%", ((TextView) popup.findViewById(R.id.progressText)).getText().toString());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.zalvora.mengtuo.fileprovider/files/baiyangapp/1.1.0.apk", install.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(new File(main.getFilesDir(), "baiyangapp/1.1.0.apk").toPath()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "baiyangapp/1.1.0.apk").exists());
    }

    @Test
    public void onlyAVersionAboveTheInstalledOneIsOfferedAndOnlyOneBelowItsMinimumIsCompulsory() {
        // The installed versionCode is forced to 3 through the package-manager shadow. A server
        // version_code of 3 offers no popup, while 4 shows one that back dismisses, since 3 is not
        // below minimum_version 2.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 3;
        JsonObject version = server.state.getAsJsonObject("apk_version").getAsJsonObject("store_android");
        version.addProperty("version_code", 3);
        version.addProperty("minimum_version", 2);
        loginAs("1");
        start();
        assertNull(ShadowDialog.getLatestDialog());

        version.addProperty("version_code", 4);
        start();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.onBackPressed();
        assertFalse(popup.isShowing());
    }

    @Test
    public void aDownloadCutOffMidwayStaysAtZeroPercent() throws Exception {
        JsonObject version = server.state.getAsJsonObject("apk_version").getAsJsonObject("store_android");
        version.addProperty("version_code", 2);
        loginAs("1");
        MainFragmentManager main = start();
        Dialog popup = ShadowDialog.getLatestDialog();
        // A file server that sends part of the apk and then drops the connection.
        try (final ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread sender = new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!request.readLine().isEmpty()) {
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10000\r\n".getBytes());
                    socket.getOutputStream().write(new byte[30000]);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            sender.start();
            // The test expects the download to go to the address in HttpHelper.SERVER_PROPERTY.
            // The finally block restores server.getUrl() even if the click throws, so later tests
            // reach the usual server.
            System.setProperty(HttpHelper.SERVER_PROPERTY, "http://127.0.0.1:" + cut.getLocalPort());
            try {
                popup.findViewById(R.id.done).performClick();
                waitForReplies();
            } finally {
                System.setProperty(HttpHelper.SERVER_PROPERTY, server.getUrl());
            }
            // join waits for the sender to finish before try-with-resources closes the listening
            // socket.
            sender.join();
        }
        // One more second of looper time lets any late progress update land before the checks that
        // progress stayed at 0% and that no installer was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已下载 0%", ((TextView) popup.findViewById(R.id.progressText)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDownloadTheServerDoesNotHaveIsNotInstalled() {
        JsonObject version = server.state.getAsJsonObject("apk_version").getAsJsonObject("store_android");
        version.addProperty("version_code", 2);
        version.addProperty("url", "https://www.shop.example/download/none.apk");
        loginAs("1");
        MainFragmentManager main = start();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.done).performClick();
        waitForReplies();
        assertEquals("已下载 0%", ((TextView) popup.findViewById(R.id.progressText)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainFragmentManager main = start();
        // The first back shows the exit toast. After 2100 ms the window has passed, so the second
        // press shows the toast again (two toasts) instead of closing, and a third press 1000 ms
        // later finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // Idles a further 2000 ms so that work posted after finishing runs before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    @Test
    public void wechatLoginSignsAKnownUserInAndSendsANewOneToBindAPhone() {
        MainFragmentManager main = start();
        next(main);
        MyShopApplication app = MyShopApplication.getInstance();
        try {
            // wx-token-9 is expected to belong to an unknown user. MobileBindFloat opens with the
            // openid, unionid and a nickname extra, and the login key stays empty.
            wechat("wx-token-9", "wx-open-9", "wx-union-9");
            send("loginWX");
            Intent bind = shadowOf(main).getNextStartedActivity();
            assertEquals(MobileBindFloat.class.getName(), bind.getComponent().getClassName());
            assertEquals("wx-open-9", bind.getStringExtra("openid"));
            assertEquals("wx-union-9", bind.getStringExtra("unionid"));
            assertEquals("新朋友", bind.getStringExtra("nickname"));
            assertEquals("", app.getLoginKey());

            // With expired-token, the bind screen still opens with the unionid but without a
            // nickname extra.
            wechat("expired-token", "wx-open-9", "wx-union-9");
            send("loginWX");
            bind = shadowOf(main).getNextStartedActivity();
            assertEquals("wx-union-9", bind.getStringExtra("unionid"));
            assertFalse(bind.hasExtra("nickname"));

            // wx-token-1 is expected to map to member 1. The stored login key must be one that
            // server.keys maps to 1, and the member id and nick are saved.
            wechat("wx-token-1", "wx-open-1", "wx-union-1");
            send("loginWX");
            assertEquals("1", server.keys.get(app.getLoginKey()));
            assertEquals("1", app.getMemberID());
            assertEquals("小萌", app.getNick());
        } finally {
            System.clearProperty("wechat.access_token");
            System.clearProperty("wechat.openid");
            System.clearProperty("wechat.unionid");
        }
    }

    @Test
    public void broadcastsSelectTabsAndShowTheLoadingDialog() {
        loginAs("1");
        MainFragmentManager main = start();
        // Broadcast actions 3, 9, 7 and 1 select tabs 2, 0, 1 and 3, and each must be selected
        // both in the tab bar and in the pager.
        String[] actions = {"3", "9", "7", "1"};
        int[] tabs = {2, 0, 1, 3};
        for (int i = 0; i < actions.length; i++) {
            send(actions[i]);
            assertEquals(tabs[i], main.mTabLayout.getSelectedTabPosition());
            assertEquals(tabs[i], main.mContent.getCurrentItem());
        }
        // loading shows a dialog, and unloading hides that same dialog.
        send("loading");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        send("unloading");
        assertFalse(loading.isShowing());
    }

    @Test
    public void aBroadcastIsHandledOnceAfterLeavingAndComingBack() {
        // After a pause, stop, restart, start and resume cycle, one loginWX broadcast must start
        // exactly one bind screen, and the second next() returns null.
        ActivityController<MainFragmentManager> controller = Robolectric.buildActivity(MainFragmentManager.class).setup();
        controller.pause().stop().restart().start().resume();
        waitForReplies();
        MainFragmentManager main = controller.get();
        next(main);
        try {
            wechat("wx-token-9", "wx-open-9", "wx-union-9");
            send("loginWX");
            assertEquals(MobileBindFloat.class.getName(), next(main));
            assertNull(next(main));
        } finally {
            System.clearProperty("wechat.access_token");
            System.clearProperty("wechat.openid");
            System.clearProperty("wechat.unionid");
        }
    }
}
