/*
 * Installs itself as the process-wide uncaught exception handler the first time setContext runs.
 * It logs each crash with the class of the last context it was given. It then forwards the crash
 * to the handler that was installed before, so the platform's default crash handling still runs.
 */
package com.zalvora.mengtuo.common;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it to the handler that was
 * installed before.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static MyExceptionHandler instance;
    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    public static synchronized MyExceptionHandler getInstance() {
        if (instance == null) {
            instance = new MyExceptionHandler();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
        // This check stops a second call from saving this handler as previous, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("MyExceptionHandler", "crash in " + (context == null ? "?" : context.getClass().getName()), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
