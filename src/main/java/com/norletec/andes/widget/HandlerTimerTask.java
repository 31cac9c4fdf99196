/*
 * A TimerTask that sends an empty message with what 0 to the given handler on each run, which
 * moves every tick onto that handler's thread.
 */
package com.norletec.andes.widget;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 定时向Handler发送消息
 */
public class HandlerTimerTask extends TimerTask {
    private Handler handler;

    public HandlerTimerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
