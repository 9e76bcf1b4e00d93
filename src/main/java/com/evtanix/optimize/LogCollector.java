/*
 * Installs itself as the default uncaught-exception handler when start is called. Each crash is
 * appended with time and thread name to crash.log in the app files directory. The crash is then
 * passed to whichever handler was installed before.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 日志收集：开启后，未捕获的异常写进 files/crash.log，再交给原来的处理者
 */
public class LogCollector implements Thread.UncaughtExceptionHandler {

    private static LogCollector instance;

    private final Context context;
    private Thread.UncaughtExceptionHandler previous;

    private LogCollector(Context context) {
        this.context = context;
    }

    public static synchronized LogCollector getInstance(Context context) {
        if (instance == null) {
            instance = new LogCollector(context);
        }
        return instance;
    }

    public synchronized void start() {
        // The guard stops a second start from replacing the saved handler or making this collector
        // its own predecessor.
        if (previous == null && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
            out.println(System.currentTimeMillis() + " " + thread.getName());
            e.printStackTrace(out);
            out.close();
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
