package com.zalvora.mengtuo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.concurrent.TimeUnit;

import server.ShopServer;

/** Runs the stand-in server for a test class and points the app at it; each test starts from the seed. */
public abstract class ShopTestBase {

    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, server.getUrl());
        // A request handed to an idle worker thread is not counted active until that thread takes
        // it up, which waitForReplies could miss: every request gets a new thread instead.
        RemoteDataHandler.EXECUTOR.setKeepAliveTime(0, TimeUnit.MILLISECONDS);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() {
        server.reset();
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
            if (RemoteDataHandler.EXECUTOR.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("replies still pending");
    }
}
