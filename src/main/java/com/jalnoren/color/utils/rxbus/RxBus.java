/*
 * Holds the shared registry behind KidsRxBus. Each subscription is one RxJava subject per target
 * and key, listed under the key in subjectsByEvent and under the target in subjectsByTarget, while
 * eventsByTarget rejects a second subscription by the same target to the same key. post pushes a
 * payload into every subject listed for its key, and postSticky also stores it so later sticky
 * subscribers start from it. unsubscribe and unregister remove subjects from both lists and prune
 * emptied entries; unregister also discards sticky payloads whose key has no subscribers left.
 */
package com.jalnoren.color.utils.rxbus;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class RxBus {
    private static RxBus instance;
    /**
     * Maps a key (KidsEvent, String or Class) to the subjects that post feeds.
     */
    private final ConcurrentHashMap subjectsByEvent = new ConcurrentHashMap();
    /**
     * Maps a target to its subjects; hasTarget and unregister read it.
     */
    private final ConcurrentHashMap subjectsByTarget = new ConcurrentHashMap();
    /**
     * Maps a target to the keys it subscribes to, used to reject duplicates.
     */
    private final ConcurrentHashMap eventsByTarget = new ConcurrentHashMap();
    /**
     * Maps a key to its last sticky payload, replacing any earlier one.
     */
    private final ConcurrentHashMap stickyEvents = new ConcurrentHashMap();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null)
                    instance = new RxBus();
            }
        }
        return instance;
    }


    /**
     * Get-or-create. unregister calls it too, so an unknown target briefly gets an empty entry
     * before it is removed.
     */
    private CopyOnWriteArrayList<Subject<Object>> subjectsOf(Object obj) {
        CopyOnWriteArrayList<Subject<Object>> objSubjects = (CopyOnWriteArrayList<Subject<Object>>) subjectsByTarget.get(obj);
        if (objSubjects == null) {
            objSubjects = new CopyOnWriteArrayList<>();
            subjectsByTarget.put(obj, objSubjects);
        }
        return objSubjects;
    }

    private CopyOnWriteArrayList<Subject<Object>> subjectsOfEvent(Object event) {
        CopyOnWriteArrayList<Subject<Object>> subjects = (CopyOnWriteArrayList<Subject<Object>>) subjectsByEvent.get(event);
        if (subjects == null) {
            subjects = new CopyOnWriteArrayList<>();
            subjectsByEvent.put(event, subjects);
        }
        return subjects;
    }

    public boolean hasTarget(Object obj) {
        CopyOnWriteArrayList<Subject<Object>> objSubjects = (CopyOnWriteArrayList<Subject<Object>>) subjectsByTarget.get(obj);
        return objSubjects != null;
    }

    public void post(Object event, Object object) {
        // Null payloads are logged and dropped before any subject sees them.
        if (object == null) {
            KidsLogUtil.error(KidsLogTag.Event, "错误：发送内容为空");
            return;
        }
        CopyOnWriteArrayList<Subject<Object>> subjects = (CopyOnWriteArrayList<Subject<Object>>) subjectsByEvent.get(event);
        if (subjects != null) {
            // CopyOnWriteArrayList iterates a snapshot, so subscriptions added or removed during
            // the loop do not affect this post.
            for (Subject<Object> subject : subjects) {
                if (subject != null) {
                    subject.onNext(object);
                }
            }
        }
        KidsLogUtil.info(KidsLogTag.Event, "发送:" + event);
    }

    public void postSticky(Object event, Object object) {
        if (object == null) {
            KidsLogUtil.error(KidsLogTag.Event, "错误：发送内容为空");
            return;
        }
        // The payload is stored before posting, so current subscribers get it now and sticky
        // subscribers added later replay it; a later sticky post overwrites it.
        stickyEvents.put(event, object);
        post(event, object);
    }

    public synchronized Observable subscribe(Object obj, Object event) {
        CopyOnWriteArrayList<Object> events = (CopyOnWriteArrayList<Object>) eventsByTarget.get(obj);
        // Returns null when the target already subscribes to this key, whether through subscribe
        // or subscribeSticky, since both share eventsByTarget.
        if (events != null && events.contains(event)) {
            return null;
        }
        if (events == null) {
            events = new CopyOnWriteArrayList<>();
            eventsByTarget.put(obj, events);
        }
        events.add(event);
        CopyOnWriteArrayList<Subject<Object>> subjects = subjectsOfEvent(event);
        CopyOnWriteArrayList<Subject<Object>> objSubjects = subjectsOf(obj);
        // A PublishSubject delivers only payloads posted after its consumer subscribes.
        PublishSubject<Object> subject = PublishSubject.create();
        subjects.add(subject);
        objSubjects.add(subject);
        return subject;
    }

    public synchronized Observable subscribeSticky(Object obj, Object event) {
        CopyOnWriteArrayList<Object> events = (CopyOnWriteArrayList<Object>) eventsByTarget.get(obj);
        if (events != null && events.contains(event)) {
            return null;
        }
        if (events == null) {
            events = new CopyOnWriteArrayList<>();
            eventsByTarget.put(obj, events);
        }
        events.add(event);

        CopyOnWriteArrayList<Subject<Object>> subjects = subjectsOfEvent(event);
        CopyOnWriteArrayList<Subject<Object>> objSubjects = subjectsOf(obj);
        // When a sticky payload exists, the subject starts from it and replays it before live
        // posts, so the returned observable is the listed subject itself.
        Object stickyEvent = stickyEvents.get(event);
        //订阅时补发最后一次粘性内容
        Subject<Object> subject = stickyEvent != null
                ? BehaviorSubject.createDefault(stickyEvent) : PublishSubject.<Object>create();
        subjects.add(subject);
        objSubjects.add(subject);
        return subject;
    }

    public synchronized void unsubscribe(Observable subject) {
        Object removeKey = null;
        // Finds the first key whose list holds the subject, removes it, drops the list when empty,
        // and remembers the key for the target-side cleanup below.
        for (Object key : subjectsByEvent.keySet()) {
            CopyOnWriteArrayList<Subject<Object>> subjects = (CopyOnWriteArrayList<Subject<Object>>) subjectsByEvent.get(key);
            if (subjects == null) {
                continue;
            }
            if (subjects.remove(subject)) {
                if (subjects.isEmpty()) {
                    subjectsByEvent.remove(key);
                }
                removeKey = key;
                break;
            }
        }
        // Removes the subject from its target's list and the remembered key from that target's
        // events, dropping either collection once empty. For example, a target subscribed to A and
        // B that loses A keeps B in both.
        for (Object key : subjectsByTarget.keySet()) {
            CopyOnWriteArrayList<Subject<Object>> subjects = (CopyOnWriteArrayList<Subject<Object>>) subjectsByTarget.get(key);
            if (subjects == null) {
                continue;
            }
            if (subjects.remove(subject)) {
                if (subjects.isEmpty()) {
                    subjectsByTarget.remove(key);
                }
                CopyOnWriteArrayList<Object> events = (CopyOnWriteArrayList<Object>) eventsByTarget.get(key);
                if (events != null && removeKey != null) {
                    events.remove(removeKey);
                    if (events.isEmpty()) {
                        eventsByTarget.remove(key);
                    }
                }
                break;
            }
        }
    }

    public void unregister(Object obj) {
        CopyOnWriteArrayList<Subject<Object>> objSubjects = subjectsOf(obj);
        // Iterates a snapshot of the target's subjects, so unsubscribe can change the list
        // meanwhile.
        for (Subject<Object> subject : objSubjects) {
            unsubscribe(subject);
        }
        subjectsByTarget.remove(obj);
        eventsByTarget.remove(obj);
        // A sticky payload survives only while its key still has a subscriber in subjectsByEvent.
        // Removing entries while enumerating a ConcurrentHashMap does not throw.
        Enumeration<Object> keys = stickyEvents.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (subjectsByEvent.containsKey(key)) {
                continue;
            }
            stickyEvents.remove(key);
        }
    }
}
