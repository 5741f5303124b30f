/*
 * Runs CrashHandler.showMessage on a new thread that first prepares its own Looper; loop then
 * keeps that thread serving messages until the looper is quit.
 */
package com.lanvovia.fj.mobileclient.log;

import android.os.Looper;

class LooperThread extends Thread {

    private final String message;

    final CrashHandler owner;

    LooperThread(CrashHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.showMessage(message);
        Looper.loop();
    }
}
