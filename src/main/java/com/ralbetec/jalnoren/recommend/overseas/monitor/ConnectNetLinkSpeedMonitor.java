/*
 * Tracks download speed for game downloads by listening to download events on the default
 * EventBus. It keeps one SpeedValue per download id and passes it to a listener. A WAITING event
 * starts a fresh record, and each STARTED event adds a speed sample, firing onStarted the first
 * time. FINISHED, STOPPED or ERROR fires onFinished and then drops the record. The single shared
 * instance must be registered to receive events, and unregister detaches it and discards all
 * records and the listener. createListener supplies a listener that sends these figures to
 * EventsReporter.
 */
package com.ralbetec.jalnoren.recommend.overseas.monitor;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectNetLinkSpeedMonitor {

    private static final String TAG = "ConnectNetLinkSpeedMonitor";
    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built instance.
     */
    private static volatile ConnectNetLinkSpeedMonitor instance;
    /**
     * Keyed by download id, and a ConcurrentHashMap because events arrive on pool threads. An
     * entry is removed only by a later WAITING for the same id, after onFinished, or by
     * unregister.
     */
    private Map<Long, SpeedValue> speedValues = new ConcurrentHashMap<>();
    private INetSpeedMonitor listener;

    private ConnectNetLinkSpeedMonitor() {
    }

    public static ConnectNetLinkSpeedMonitor getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the inner check stops two threads that both passed the first one from each
        // creating an instance.
        if (instance == null) {
            synchronized (ConnectNetLinkSpeedMonitor.class) {
                if (instance == null) {
                    instance = new ConnectNetLinkSpeedMonitor();
                }
            }
        }
        return instance;
    }

    public void register() {
        // Returns early if already subscribed, so repeated calls do nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
        speedValues.clear();
        listener = null;
    }

    /**
     * ASYNC delivers each event on an EventBus pool thread. synchronized makes events for this
     * instance run one at a time.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEvent(DownloadEvent event) {
        if (event == null) {
            return;
        }
        DownloadInfo info = event.downloadInfo;
        if (info == null) {
            return;
        }
        if (info.getType() != DownloadInfo.Type.GAME) {
            return;
        }
        // WAITING always installs a new SpeedValue, so a re-queued download starts with no samples
        // and its first-report flag set again.
        if (info.getState() == DownloadState.WAITING) {
            if (speedValues.get(info.getId()) != null) {
                speedValues.remove(info.getId());
            }
            speedValues.put(info.getId(), new SpeedValue());
        } else if (info.getState() == DownloadState.STARTED) {
            SpeedValue speedValue = speedValues.get(info.getId());
            if (speedValue == null) {
                speedValue = new SpeedValue();
                speedValues.put(info.getId(), speedValue);
            }
            speedValue.setDownloadState(info.getState());
            speedValue.setGameDownMode(info.getGameDownloadMode());
            speedValue.setGameId(info.getGameId());
            speedValue.addSpeed(info.getSpeed());
            speedValue.refresh();
            // Short-circuit: with no listener the first-report flag is not consumed. onStarted can
            // then still fire on a later STARTED once a listener is set.
            if (listener != null && speedValue.takeFirstReport()) {
                listener.onStarted(speedValue);
            }
        } else if (info.getState() == DownloadState.FINISHED || info.getState() == DownloadState.STOPPED || info.getState() == DownloadState.ERROR) {
            SpeedValue speedValue = speedValues.get(info.getId());
            if (speedValue == null) {
                return;
            }
            speedValue.setDownloadState(info.getState());
            speedValue.setGameDownMode(info.getGameDownloadMode());
            speedValue.setGameId(info.getGameId());
            speedValue.refresh();
            // Without a listener the record stays in the map after a terminal state.
            if (listener == null) {
                return;
            }
            listener.onFinished(speedValue);
            speedValues.remove(info.getId());
        }

    }

    /**
     * Builds a listener that reports through EventsReporter, converting every rate to a string.
     */
    public static INetSpeedMonitor createListener() {
        return new INetSpeedMonitor() {
            @Override
            public void onStarted(SpeedValue value) {
                if (value == null) {
                    return;
                }
                String statusName = value.getStateText();
                // At start no rates have been computed for the report, so min, max and average are
                // all sent as "0".
                String minRate = String.valueOf(0);
                String maxRate = String.valueOf(0);
                String avgRate = String.valueOf(0);
                String gameId = value.getGameId();
                EventsReporter.reportGameDownloadSpeed(statusName, minRate, maxRate, avgRate, gameId);
            }

            @Override
            public void onFinished(SpeedValue value) {
                if (value == null) {
                    return;
                }
                L.d(TAG, value);
                // An empty list means only zero speeds arrived, because addSpeed drops leading
                // zeros. Nothing is reported in that case.
                if (value.getSpeedList().isEmpty()) {
                    return;
                }
                String statusName = value.getStateText();
                String minRate = String.valueOf(value.getMinSpeed());
                String maxRate = String.valueOf(value.getMaxSpeed());
                String avgRate = String.valueOf(value.getAverageSpeed());
                String gameId = value.getGameId();
                EventsReporter.reportGameDownloadSpeed(statusName, minRate, maxRate, avgRate, gameId);
            }
        };
    }

    public void setListener(INetSpeedMonitor listener) {
        this.listener = listener;
    }
}
