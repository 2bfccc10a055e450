/*
 * Provides one process-wide set of executors: a general pool for background work, a main-thread
 * executor that posts to the Android main Looper, and a five-thread scheduled pool for timers. The
 * holder class creates the single instance on the first getInstance call, and class initialisation
 * makes that step thread-safe. Threads in both pools are named by MyThreadFactory, using the
 * prefix passed for that pool.
 */
package com.ixberen.hud.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {
    private final ExecutorService base;
    private final Executor mMainThread;
    private final ScheduledThreadPoolExecutor schedule;

    public static AppExecutors getInstance() {
        return AppExecutors.InnerAppExecutors.instance;
    }

    private ExecutorService create(String name) {

        // On a device with 4 processors, the pool gets 4 core threads and a maximum of 8.
        int count = Runtime.getRuntime().availableProcessors();
        TimeUnit unit = TimeUnit.SECONDS;


        // The LinkedBlockingQueue has no capacity limit, so once the core threads are busy, new
        // tasks wait in the queue instead of starting non-core threads. The pool therefore stays
        // at its core size, and AbortPolicy only comes into play after shutdown.
        return new ThreadPoolExecutor(/*核心池*/count,
                /*最大容纳数量*/count * 2,
                /*1、使用核心数量，若不够，2、放入队列，若队列满了，3、开启非核心线程，若非核心线程也满了，4、拒绝*/
                /*闲置超时*/1,
                /*时间单位*/unit,
                /*阻塞队列*/ new LinkedBlockingQueue<>(),
                /*线程创建*/new MyThreadFactory(name),
                /*拒绝策略*/new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Initialised only when getInstance first touches this class, and the JVM runs that
     * initialisation once.
     */
    private static class InnerAppExecutors {
        private static final AppExecutors instance = new AppExecutors();
    }

    private AppExecutors() {
        base = create("Ixberen");
        mMainThread = new MainThreadExecutor();

        /*核心线程5个，最大数量不设限
        threadFactory：线程对象的创建工厂
        new ThreadPoolExecutor.AbortPolicy()：该策略会直接抛出异常
        * */
        schedule = new ScheduledThreadPoolExecutor(5, new MyThreadFactory("Timer"),
                new ThreadPoolExecutor.AbortPolicy());

    }

    /*
     * 获取定时线程，执行 scheduleWithFixedDelay 定时器
     * */
    public ScheduledThreadPoolExecutor schedule() {
        return schedule;
    }

    public void execute(Runnable runnable) {
        if (base != null) {
            base.execute(runnable);
        }
    }

    /**
     * Returns at once. The runnable runs later on the main thread, after any work already queued
     * there, even when the caller is itself on the main thread.
     */
    public void runOnUI(Runnable runnable) {
        if (mMainThread != null) {
            mMainThread.execute(runnable);
        }
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post adds the runnable to the main Looper's message queue, and its boolean result is
            // ignored.
            mainThreadHandler.post(command);
        }
    }

    /**
     * Threads are named like "Ixberen-1-Thread". The count belongs to each factory, so every pool
     * numbers from 1.
     */
    public static class MyThreadFactory implements ThreadFactory {
        private final String name;
        private int count = 0;

        MyThreadFactory(String extra) {
            name = extra;
        }

        @Override
        public Thread newThread(Runnable r) {
            count++;
            return new Thread(r, name + "-" + count + "-Thread");
        }
    }

}
