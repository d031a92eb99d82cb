/*
 * A single instance for the whole process, holding a single-thread executor and a Handler on the
 * main looper. Work goes to the worker, and results come back through runOnMainThread.
 */
package com.symetix.launcher.lite.global;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker, which runs its tasks one at a time in the order given, and the main
 * thread's handler.
 */
public class ThreadHelper {
    private static final ThreadHelper sInstance = new ThreadHelper();

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ThreadHelper getInstance() {
        return sInstance;
    }

    public void runOnWorkThread(Runnable task) {
        // The executor is never shut down, so its thread lives as long as the process.
        mWorker.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        mMainHandler.post(task);
    }
}
