/*
 * Installs itself as the default uncaught-exception handler and chains to the handler that was
 * there before. On each crash it first writes the thread name and stack trace to a new timestamped
 * file under the app's files dir. It then passes the same thread and exception on, so the earlier
 * handler still runs.
 */
package com.vc.android.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to files/crash/crash-<time>.log, then hands it on to the
 * handler that was installed before.
 */
public class CrashHelper implements Thread.UncaughtExceptionHandler {

    private final File dir;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHelper(Context context, Thread.UncaughtExceptionHandler previous) {
        this.dir = new File(context.getFilesDir(), "crash");
        this.previous = previous;
    }

    public static void install(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second install would chain to the first helper, and every crash
        // would be written twice.
        if (current instanceof CrashHelper) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            dir.mkdirs();
            // Milliseconds in the name keep two crashes within the same second from sharing one
            // file.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception ignored) {
        }
        // This is reached even when writing the log failed, because any error there was swallowed
        // above.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
