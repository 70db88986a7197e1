package com.jh.app.taskcontrol;

import android.os.Handler;
import android.os.Looper;

import com.jh.app.taskcontrol.task.ForeGroundTask;
import com.jh.exception.JHException;

/**
 * Stand-in for the host platform's task executor: each task runs doTask on a thread of its own,
 * then success() or fail(message) on the main thread.
 */
public class JHTaskExecutor {
    private static final JHTaskExecutor instance = new JHTaskExecutor();

    public static JHTaskExecutor getInstance() {
        return instance;
    }

    public void addTask(final ForeGroundTask task) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.doTask();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            task.success();
                        }
                    });
                } catch (final JHException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            task.fail(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
