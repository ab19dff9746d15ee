/*
 * Lets screens make requests without blocking. Each async method wraps its HttpHelper call as a
 * Request, and run() executes it on the shared pool, parses the body into ResponseData, turns any
 * exception into an error reply and posts the result to the main looper. getBitmap posts to the
 * main looper the same way, while download leaves its callbacks on the worker. PENDING counts work
 * in flight across all of these.
 */
package com.zalvora.mengtuo.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zalvora.mengtuo.common.MyShopApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests off the main thread and hands each reply to its Callback on the main thread.
 */
public class RemoteDataHandler {

    /**
     * Raised in execute and lowered in afterExecute, so each task is counted from hand-off until
     * its run has returned.
     */
    private static final AtomicInteger PENDING = new AtomicInteger();

    /** The app's worker threads: every request, and the screens' own background work. */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
        // With no core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or a new one, and threads idle for 30 seconds end.
        @Override
        public void execute(Runnable command) {
            // Counting before the hand-off means a fast task cannot decrement before it has been
            // counted.
            PENDING.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // afterExecute runs on the worker after the task returns or throws, so a failed task
            // is also uncounted.
            PENDING.decrementAndGet();
        }
    };

    /** Work handed to the workers and not finished yet; a finished request has posted its reply. */
    public static int pendingCount() {
        return PENDING.get();
    }

    public interface Callback {
        void dataLoaded(ResponseData data);
    }

    public interface IDone {
        void done(Bitmap bitmap);
    }

    /**
     * Any blocking call that yields a reply body; run() treats every such call the same way.
     */
    private interface Request {
        String send() throws Exception;
    }

    public static void asyncDataStringGet(final String url, Callback callback) {
        run(new Request() {
            @Override
            public String send() throws Exception {
                return HttpHelper.get(url);
            }
        }, callback);
    }

    public static void asyncPostDataString(final String url, final Map<String, String> params, Callback callback) {
        run(new Request() {
            @Override
            public String send() throws Exception {
                return HttpHelper.post(url, params);
            }
        }, callback);
    }

    /** A post in the member's name: the login key is added unless the caller set one. */
    public static void asyncLoginPostDataString(String url, Map<String, String> params, MyShopApplication application, Callback callback) {
        // Works on a copy, so adding the key leaves the caller's map unchanged. A null map starts
        // empty.
        Map<String, String> data = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // A "key" present with a null value counts as unset and is replaced by the login key.
        if (data.get("key") == null) {
            data.put("key", application.getLoginKey());
        }
        asyncPostDataString(url, data, callback);
    }

    public static void asyncMultipartPostString(final String url, final Map<String, String> params, final Map<String, File> files, Callback callback) {
        run(new Request() {
            @Override
            public String send() throws Exception {
                return HttpHelper.multipartPost(url, params, files);
            }
        }, callback);
    }

    /** Downloads on a worker thread; call's methods run there too. */
    public static void download(final String url, final File file, final HttpHelper.Call call) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.download(url, file, call);
            }
        });
    }

    /**
     * A failed fetch, or bytes that BitmapFactory cannot decode, gives done a null bitmap. done is
     * called on the main thread in every case.
     */
    public static void getBitmap(final String url, final IDone done) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] bytes = HttpHelper.getBytes(url);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                // Posting through a main-looper Handler lets done update views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        done.done(result);
                    }
                });
            }
        });
    }

    /**
     * Every request posts exactly one reply. It is the parsed body, a parse-failure reply from
     * ResponseData, or a network-error reply when send() throws. A null callback drops the reply.
     */
    private static void run(final Request request, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ResponseData data;
                try {
                    data = ResponseData.parse(request.send());
                } catch (Exception e) {
                    data = ResponseData.error("网络开小差了，请检查网络");
                }
                final ResponseData reply = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.dataLoaded(reply);
                        }
                    }
                });
            }
        });
    }
}
