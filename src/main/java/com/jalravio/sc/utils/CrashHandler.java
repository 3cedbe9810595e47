/*
 * init() installs the single instance as the process-wide default handler and remembers the
 * handler it replaced. uncaughtException() logs the error, then passes it on to that previous
 * handler.
 */
package com.jalravio.sc.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常: 记录日志后交给原来的默认处理器 (不吞掉, 不自行结束进程)
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init() would store this instance as its own previous
        // handler, and a crash would recurse forever.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
