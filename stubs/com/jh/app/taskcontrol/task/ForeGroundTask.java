package com.jh.app.taskcontrol.task;

import com.jh.exception.JHException;

/**
 * Stand-in for the host platform's task: doTask runs on a worker thread, then success() or
 * fail(message) on the main thread.
 */
public abstract class ForeGroundTask {
    public abstract void doTask() throws JHException;

    public void success() {
    }

    public void fail(String msg) {
    }

    protected abstract boolean isCanMulInvoked();

    protected abstract int getmTaskTragetCount();

    protected abstract String getmTaskTraget();
}
