/*
 * Static facade over the RxBus singleton. Callers post either a KidsEvent or String key with a
 * separate payload, or a plain object routed by its class, and can subscribe to either kind.
 * Subscribing registers one subject per target and key and attaches the consumer. The variants
 * differ in whether they return the Observable or the Disposable, whether delivery moves to the
 * Android main thread, and whether a stored sticky payload is replayed. unregister drops every
 * subscription of a target.
 */
package com.jalnoren.color.utils.rxbus;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * @desc : RxBus
 */
@SuppressLint("CheckResult")
public class KidsRxBus {

    /**
     * 订阅时的绑定入口，当前不做任何处理
     *
     * @param target 订阅者
     */
    public static void prepareBinding(Object target) {
    }

    /**
     * 推送，直接推，省的判断
     *
     * @param target 目标对象或者事件
     */
    public static void post(Object target) {
        // A bare KidsEvent gets an empty-string payload because RxBus drops null payloads. Any
        // other target doubles as its own payload, so post("x") sends "x" under key "x".
        Object invokerID = target instanceof KidsEvent ? "" : target;
        postWithKey(target, invokerID);
    }

    /**
     * 推送，直接推，用 key 把目标对象和事件关联在一起
     *
     * @param target 目标对象或者事件
     * @param key    发送的内容
     */
    public static void postWithKey(Object target, Object key) {
        // KidsEvent and String targets act as keys, with key as the payload. Any other target is
        // posted under its own Class, reaching subscribeType subscribers for exactly that class
        // and not its supertypes.
        if ((target instanceof KidsEvent) || (target instanceof String)) {
            RxBus.getInstance().post(target, key);
        } else {
            RxBus.getInstance().post(target.getClass(), target);
        }
    }

    /**
     * 粘性推送，之后订阅粘性事件的也能收到最后一次内容
     */
    public static void postSticky(Object target, Object key) {
        if ((target instanceof KidsEvent) || (target instanceof String)) {
            RxBus.getInstance().postSticky(target, key);
        } else {
            RxBus.getInstance().postSticky(target.getClass(), target);
        }
    }

    /**
     * next runs on whichever thread posts. A null result means the target already subscribes to
     * this event, and next is not attached.
     */
    public static Observable subscribe(Object target, KidsEvent event, Consumer<?> next) {
        Observable subject = RxBus.getInstance().subscribe(target, event);
        prepareBinding(target);
        if (subject != null) {
            subject.subscribe(next);
        }
        return subject;
    }

    /**
     * Like subscribe, with the payload typed by the consumer; returns the Disposable (null when the
     * target already listens to the event).
     */
    public static <T> Disposable subscribe2(Object target, KidsEvent event, Consumer<T> next) {
        Observable subject = RxBus.getInstance().subscribe(target, event);
        prepareBinding(target);
        if (subject != null) {
            return subject.subscribe(next);
        }
        return null;
    }

    /**
     * Like subscribeOnMain, with the payload typed by the consumer.
     */
    public static <T> Disposable subscribeEvent(Object target, KidsEvent event, Consumer<T> next) {
        return subscribeOnMain(target, event, next);
    }

    public static <T> Disposable subscribeType(Object target, Class<T> type, Consumer<? super T> next) {
        Observable subject = RxBus.getInstance().subscribe(target, type);
        prepareBinding(target);
        if (subject != null) {
            return subject.subscribe(next);
        }
        return null;
    }

    /**
     * observeOn moves delivery to the main thread, so next runs there whichever thread posted.
     */
    public static Disposable subscribeOnMain(Object target, KidsEvent event, Consumer<?> next) {
        Observable subject = RxBus.getInstance().subscribe(target, event);
        prepareBinding(target);
        if (subject != null) {
            return subject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(next);
        }
        return null;
    }

    public static <T> Disposable subscribeTypeOnMain(Object target, Class<T> type, Consumer<? super T> next) {
        Observable subject = RxBus.getInstance().subscribe(target, type);
        prepareBinding(target);
        if (subject != null) {
            return subject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(next);
        }
        return null;
    }

    /**
     * Skips prepareBinding, and the Disposable of the internal subscription is not returned, so
     * delivery ends only through unregister.
     */
    public static io.reactivex.Observable subscribeSticky(Object target, KidsEvent event, Consumer<?> next) {
        io.reactivex.Observable subject = RxBus.getInstance().subscribeSticky(target, event);
        if (subject != null) {
            subject.observeOn(AndroidSchedulers.mainThread()).subscribe(next);
        }
        return subject;
    }

    public static <T> io.reactivex.Observable subscribeStickyType(Object target, Class<T> type, Consumer<? super T> next) {
        io.reactivex.Observable subject = RxBus.getInstance().subscribeSticky(target, type);
        if (subject != null) {
            subject.observeOn(AndroidSchedulers.mainThread()).subscribe(next);
        }
        return subject;
    }

    /**
     * 取消该订阅者的所有订阅
     */
    public static void unregister(Object target) {
        RxBus.getInstance().unregister(target);
    }

}
