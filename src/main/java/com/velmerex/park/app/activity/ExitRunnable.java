package com.velmerex.park.app.activity;

/**
 * Ends MainActivity's 2000 ms double-back window: a later back press arms it again.
 */
class ExitRunnable implements Runnable {

    private final MainActivity activity;

    ExitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
