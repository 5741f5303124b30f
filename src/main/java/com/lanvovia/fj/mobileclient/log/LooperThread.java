package com.lanvovia.fj.mobileclient.log;

import android.os.Looper;

class LooperThread extends Thread {

    private final String tag;

    final CrashHandler owner;

    LooperThread(CrashHandler owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.showMessage(tag);
        Looper.loop();
    }
}
