/*
 * Uses reflection to swap the static queue of pending finishers in android.app.QueuedWork for a
 * proxy that reports itself empty and returns null from poll(). Code that drains that queue
 * through those two methods then finds nothing to run. The field name depends on the API level.
 * Any failure, such as a missing class or field, is printed and ignored, leaving the original
 * queue in place.
 */
package com.jalnoren.color.utils;

import android.os.Build;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FixSpAnrUtil {

    private static String QUEUED_WORK_CLASS_NAME = "android.app.QueuedWork";
    private static String PENDING_FINISHERS_FIELD_NAME = "sPendingWorkFinishers";

    public static void replaceQueuedWorkQueues() {
        try {
            // 反射替换QueuedWork中保存finisher的静态字段
            Class<?> clazz = Class.forName(QUEUED_WORK_CLASS_NAME);
            Field field;
            // Before API 26 the finishers live in sPendingWorkFinishers; from API 26 on, they live
            // in sFinishers.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                field = clazz.getDeclaredField(PENDING_FINISHERS_FIELD_NAME);
            } else {
                field = clazz.getDeclaredField("sFinishers");
            }
            field.setAccessible(true);
            Object queues = field.get(null);
            // Only a ConcurrentLinkedQueue or a LinkedList is wrapped, and other types are left
            // alone. Existing entries are copied into the proxy. add is not overridden, so new
            // entries are still stored but never handed out by poll.
            if (queues instanceof ConcurrentLinkedQueue) {
                field.set(null, new ConcurrentLinkedQueueProxy<>((ConcurrentLinkedQueue) queues));
            }
            if (queues instanceof LinkedList) {
                field.set(null, new LinkedQueueProxy<>((LinkedList) queues));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义的ConcurrentLinkedQueue代理，重写isEmpty()和poll()
     */
    static class ConcurrentLinkedQueueProxy<E> extends ConcurrentLinkedQueue<E> {

        ConcurrentLinkedQueueProxy(ConcurrentLinkedQueue<E> queue) {
            addAll(queue);
        }

        @Override
        public boolean isEmpty() {
            // 始终视为空
            return true;
        }

        @Nullable
        @Override
        public E poll() {
            // 返回null，使循环调用poll()时不再执行循环体
            return null;
        }
    }

    static class LinkedQueueProxy<E> extends LinkedList<E> {

        LinkedQueueProxy(LinkedList<E> queue) {
            addAll(queue);
        }

        @Override
        public boolean isEmpty() {
            // 始终视为空
            return true;
        }

        @Nullable
        @Override
        public E poll() {
            // 返回null，使循环调用poll()时不再执行循环体
            return null;
        }
    }

}
