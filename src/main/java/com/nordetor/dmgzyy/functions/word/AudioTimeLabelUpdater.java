/*
 * Calls a TickListener every delayInterval milliseconds from construction on, by having a Runnable
 * repost itself on a Handler; stop() sets a flag and empties the queue, and restart() stops and
 * then starts again with a new Handler.
 */
package com.nordetor.dmgzyy.functions.word;

import android.os.Handler;

public class AudioTimeLabelUpdater {
    private Handler handler;
    private Runnable runnable;
    private long delayInterval;
    private TickListener callBack;
    private boolean stopped;

    public AudioTimeLabelUpdater(long delayInterval,TickListener callBack) {
        this.delayInterval = delayInterval;
        this.callBack=callBack;
        start();
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void cancel() {
        stop();
    }

    public void restart() {
        stop();
        start();
    }
    private void start(){
        stopped = false;
        // The no-argument Handler uses the calling thread's Looper, so start needs a thread that
        // has one.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    callBack.execute();
                    handler.postDelayed(runnable, delayInterval);
                }
            }
        };
        handler.postDelayed(runnable, delayInterval);
    }
    public interface TickListener{
        public void execute();
    }
}
