/*
 * Records crash details for the app through a single eagerly created handler. init stores a
 * context and installs the handler as the default for uncaught exceptions, so it must run before
 * any crash; otherwise context is null when uncaughtException runs. On a crash, the handler copies
 * the last stored page into crash_page, saves the full stack trace text, then exits the app
 * through ActivityRegistry.
 */
package com.rs.dhb.utils;

import android.content.Context;

import com.zenvidex.dhbplugin.common.ActivityRegistry;
import com.zenvidex.dhbplugin.common.LocalStore;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 容错逻辑，该类作为单实例的形式，记录崩溃信息
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // This replaces any earlier default handler without keeping it, so no previous handler is
        // called after this one.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * uncaughtException 回调方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // If recent_page is null, crash_page keeps whatever value an earlier crash stored.
        String recentPage = LocalStore.getString(context, "recent_page");
        if (recentPage != null) {
            LocalStore.put(context, "crash_page", recentPage);
        }
        LocalStore.put(context, "crash_info", stackTraceOf(ex));
        ActivityRegistry.exitApp();
    }


    private String stackTraceOf(Throwable t) {
        StringBuffer msg = new StringBuffer();
        StringWriter buffer = new StringWriter();
        PrintWriter pw = new PrintWriter(buffer);
        t.printStackTrace(pw);

        // Each cause is printed again as its own full trace after the top-level trace, walking
        // getCause until null.
        Throwable next = t.getCause();
        while (next != null) {
            next.printStackTrace(pw);
            next = next.getCause();
        }

        pw.close();
        msg.append(buffer.toString());
        return msg.toString();
    }
}
