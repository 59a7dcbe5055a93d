/*
 * Runs tasks on a shared cached thread pool.
 */
package com.bravoza.app.hesiling.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadsManager {

    /**
     * A cached pool reuses idle threads and creates new ones without limit when all are busy.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 在后台线程执行
     */
    public static void post(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
