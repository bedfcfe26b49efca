/*
 * A process-wide publish/subscribe bus keyed by arbitrary event-type objects. register creates a
 * new PublishSubject on each call and appends it to the list for that key. send pushes content to
 * every subject in that key's list. unregister removes one subject and drops the key once its list
 * is empty. A PublishSubject does not replay, so subscribers only get events sent after they
 * registered. send is not synchronized; it relies on the concurrent map and the copy-on-write list
 * so it can iterate while other threads register or unregister.
 */
package com.ralbetec.android.gameprotocol;

import com.ralbetec.android.base.util.LogUtil2;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final String TAG = "RxBus";
    // 为 true 时输出订阅表日志
    public static boolean debug = false;
    private static RxBus instance;
    /**
     * Maps each event type to a CopyOnWriteArrayList of subjects. The map uses raw types, so every
     * method casts entries back.
     */
    private ConcurrentHashMap subjectMapper = new ConcurrentHashMap();

    private RxBus() {
    }

    public static synchronized RxBus getInstance() {
        if (null == instance) {
            instance = new RxBus();
        }
        return instance;
    }

    /**
     * 发送消息队列
     */
    public void send(Object eventType, Object content) {
        // When no list exists for this key, the content is dropped without any error.
        CopyOnWriteArrayList subjectList = (CopyOnWriteArrayList) subjectMapper.get(eventType);
        if (subjectList != null) {
            // Iterates a snapshot of the list, so subjects added or removed during delivery do not
            // affect this send.
            Iterator iterator = subjectList.iterator();
            while (iterator.hasNext()) {
                Subject subject = (Subject) iterator.next();
                if (subject != null) {
                    // onNext runs subscribers on the sending thread unless they moved work to
                    // another scheduler.
                    subject.onNext(content);
                }
            }
        }
        if (debug) {
            LogUtil2.infoFormat(TAG, "[send]subjectMapper: " + subjectMapper);
        }
    }

    /**
     * 外层注册
     */
    public synchronized <T> Observable<T> register(Object eventType, Class<T> type) {
        CopyOnWriteArrayList subjectList = (CopyOnWriteArrayList) subjectMapper.get(eventType);
        if (subjectList == null) {
            subjectList = new CopyOnWriteArrayList();
            subjectMapper.put(eventType, subjectList);
        }
        // The type argument only shapes the returned Observable; content sent for this key is not
        // checked against it.
        Observable<T> observable = PublishSubject.create();
        subjectList.add(observable);
        if (debug) {
            LogUtil2.infoFormat(TAG, "[register]subjectMapper: " + subjectMapper);
        }
        return observable;
    }

    /**
     * 解绑
     */
    public synchronized void unregister(Object eventType, Observable observable) {
        CopyOnWriteArrayList subjectList = (CopyOnWriteArrayList) subjectMapper.get(eventType);
        if (subjectList != null) {
            // The cast requires an Observable that came from register. Any other Observable throws
            // ClassCastException here.
            subjectList.remove((Subject) observable);
            // Dropping empty lists stops the map from growing with keys that have no subscribers.
            if (subjectList.isEmpty()) {
                subjectMapper.remove(eventType);
            }
        }

        if (debug) {
            LogUtil2.infoFormat(TAG, "[unregister]subjectMapper: " + subjectMapper);
        }
    }

}
