/*
 * Builds ThreadFactory instances that wrap a backing factory and apply a numbered name format plus
 * optional daemon, priority and uncaught-handler settings to each new thread. Only the name format
 * has a setter, so the other settings stay null and the backing thread's own values are kept.
 */
package com.jalnoren.color.utils.thread;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Describe: 作为KidsPool builder
 */
public final class ThreadFactoryBuilder {

    private String nameFormat = null;
    private Boolean daemon = null;
    private Integer priority = null;
    private UncaughtExceptionHandler uncaughtExceptionHandler = null;
    private ThreadFactory backingThreadFactory = null;

    /**
     * Copies the settings into final locals, so a built factory ignores later builder changes and
     * keeps its own counter.
     */
    private static ThreadFactory buildFactory(ThreadFactoryBuilder builder) {
        final String nameFormat = builder.nameFormat;
        final Boolean daemon = builder.daemon;
        final Integer priority = builder.priority;
        final UncaughtExceptionHandler uncaughtExceptionHandler = builder.uncaughtExceptionHandler;
        final ThreadFactory backingThreadFactory = (builder.backingThreadFactory != null)
                ? builder.backingThreadFactory
                : Executors.defaultThreadFactory();
        // With the format "KidsPool-%d" threads get KidsPool-0, KidsPool-1 and so on, and
        // getAndIncrement keeps the numbers unique across threads.
        final AtomicLong count = (nameFormat != null) ? new AtomicLong(0) : null;
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = backingThreadFactory.newThread(runnable);
                if (nameFormat != null) {
                    thread.setName(format(nameFormat, count.getAndIncrement()));
                }
                if (daemon != null) {
                    thread.setDaemon(daemon);
                }
                if (priority != null) {
                    thread.setPriority(priority);
                }
                if (uncaughtExceptionHandler != null) {
                    thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                }
                return thread;
            }
        };
    }

    private static String format(String format, Object... args) {
        // Locale.ROOT formats the numbers the same way whatever the device locale.
        return String.format(Locale.ROOT, format, args);
    }

    public ThreadFactory build() {
        return buildFactory(this);
    }

    public ThreadFactoryBuilder setNameFormat(String nameFormat) {
        // Fails early on an invalid format
        format(nameFormat, 0);
        this.nameFormat = nameFormat;
        return this;
    }
}
