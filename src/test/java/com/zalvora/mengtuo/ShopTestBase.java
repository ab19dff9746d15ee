package com.zalvora.mengtuo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;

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
    public void resetServer() {
        server.reset();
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
