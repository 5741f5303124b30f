/*
 * Installs itself as the default uncaught-exception handler. On a crash it logs the stack trace,
 * shows a toast through a LooperThread, waits three seconds so the toast can appear, and then
 * passes the exception to the handler that was installed before it.
 */
package com.lanvovia.fj.mobileclient.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 未捕获异常处理：记录日志并提示用户
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        // The check keeps a second init from storing this handler as its own predecessor, which
        // would make the handler call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.getInstance().error("CrashHandler", Log.getStackTraceString(ex));
        new LooperThread(this, "很抱歉，程序出现异常，即将退出").start();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    void showMessage(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
