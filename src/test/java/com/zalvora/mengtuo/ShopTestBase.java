package com.zalvora.mengtuo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;


import server.ShopServer;

/** Runs the stand-in server for a test class and points the app at it; each test starts from the seed. */
public abstract class ShopTestBase {

    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        // ButterKnife re-enables clicks with a post that a test's end can drop; start each test enabled.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Logs the seeded member in as the app's login does: a key from the server, and the profile,
     * level and qualification state that the login's profile load keeps.
     */
    protected static void loginAs(String memberId) {
        JsonObject member = ShopServer.find(server.state.getAsJsonArray("members"), "member_id", memberId);
        JsonObject auth = server.state.getAsJsonObject("authentications").getAsJsonObject(memberId);
        MyShopApplication app = MyShopApplication.getInstance();
        app.setLoginKey(server.login(member));
        app.setMemberID(memberId);
        app.setUserName(member.get("member_name").getAsString());
        app.setNick(member.get("member_nickname").getAsString());
        app.setAvator(member.get("member_avatar").getAsString());
        app.setMobile(member.get("member_mobile").getAsString());
        app.setUserlevel(member.get("member_level").getAsInt());
        app.setAuthStep(auth == null ? "1" : auth.get("step").getAsString());
        app.setAuthStatus(auth == null ? "0" : auth.get("authentication_state").getAsString());
    }

    /** Waits until every request has been answered and its reply handled on the main thread. */
    public static void waitForReplies() {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (RemoteDataHandler.pendingCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("replies still pending");
    }
}
