/*
 * Plays short sounds from raw resources or URI paths and keeps a list of active players for each
 * owner, so that one owner's sounds can be stopped together. Starting a sound releases the
 * previous current player and the previous shared MediaPlayer, unless the new resource id is in
 * the ignored set. play filters each request through the registered predicates and optional per-id
 * play limits, then starts a Player on a sub thread. Each Player reports once through its CallBack
 * on the main thread, which also removes it from its owner's list. Pausing an activity stops the
 * sounds keyed to it.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KidsSoundUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * Ids whose playback may overlap: starting one neither releases the current player in
     * switchPlayer nor stops the shared MediaPlayer in createMediaPlayer.
     */
    private static final HashSet ignoredIds = new HashSet();
    private static KidsSoundUtil instance;
    /**
     * Keys come from resolveOwner; each value is a CopyOnWriteArrayList of Player, created on the
     * first play for that key and dropped by releaseOwner.
     */
    private final Map playersByOwner = new ConcurrentHashMap();
    /**
     * Plays counted per id against maxCounts; written only while that id's limit is above zero.
     */
    private final SparseIntArray playCounts = new SparseIntArray();
    /**
     * Per-id limit read by play; zero, the SparseIntArray default for an absent id, means
     * unlimited.
     */
    private final SparseIntArray maxCounts = new SparseIntArray();
    /**
     * Checked in insertion order; the first predicate returning false skips the sound.
     */
    private final List predicates = new ArrayList();
    /**
     * Player last started by switchPlayer; cleared when that player reports or its owner is
     * released, so it isn't released again as the previous one.
     */
    private Player currentPlayer;

    /**
     * Lifecycle callbacks are registered only when BBHelper.getContext() is an Application. Otherwise
     * onActivityPaused never runs and pausing stops nothing.
     */
    private KidsSoundUtil() {
        Context context = BBHelper.getContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }

    }

    static HashSet getIgnoredIds() {
        return ignoredIds;
    }

    public static KidsSoundUtil getInstance() {
        if (instance == null) {
            synchronized (KidsSoundUtil.class) {
                if (instance == null) {
                    instance = new KidsSoundUtil();
                }
            }
        }

        return instance;
    }

    /**
     * A null owner falls back to the top activity, so a sound played with null stops when that
     * activity pauses. A Context becomes its toString, so the same activity passed later to stop
     * matches. Anything still null becomes "".
     */
    private Object resolveOwner(Object owner) {
        if (owner == null) {
            owner = ActivityManager.getInstance().getTopActivity();
        }

        if (owner instanceof Context) {
            owner = owner.toString();
        } else if (owner == null) {
            owner = "";
        }

        return owner;
    }

    /**
     * Installed as each Player's callback, so it runs on the main thread once per player. After
     * releaseOwner has removed the list there is nothing to remove, but the caller's callback
     * still gets the result.
     */
    private void releasePlayer(Object owner, Player player, CallBack callBack, boolean result) {
        CopyOnWriteArrayList players = (CopyOnWriteArrayList) this.playersByOwner.get(owner);
        if (players != null) {
            players.remove(player);
        }

        if (callBack != null) {
            callBack.onResult(result);
        }

        synchronized (this) {
            if (this.currentPlayer == player) {
                this.currentPlayer = null;
            }
        }

    }

    /**
     * Releasing the previous player makes it report false before the new one starts; for an
     * ignored id the previous player keeps playing and only loses its place as current.
     */
    private void switchPlayer(int resId, Player player) {
        Player previous = this.currentPlayer;
        if (previous != null && !ignoredIds.contains(resId)) {
            previous.release();
        }

        synchronized (this) {
            this.currentPlayer = player;
        }
        player.start();
    }

    /**
     * The list leaves the map before the players are released, so their callbacks only forward
     * false to the callers.
     */
    private void releaseOwner(Object owner) {
        owner = this.resolveOwner(owner);
        List players = (List) this.playersByOwner.remove(owner);
        if (players != null && !players.isEmpty()) {
            Iterator iterator = players.iterator();

            while (iterator.hasNext()) {
                Player player = (Player) iterator.next();
                player.release();
                if (this.currentPlayer == player) {
                    this.currentPlayer = null;
                }
            }
        }

    }

    public void addPredicate(Predicate predicate) {
        this.predicates.add(predicate);
    }

    public void addIgnoredId(int resId) {
        HashSet ids = ignoredIds;
        if (!ids.contains(resId)) {
            ids.add(resId);
        }

    }

    /**
     * Requests with nothing to play, refused by a predicate or past their limit call back true at
     * once on the caller's thread. A non-empty path wins over resId. An exception is logged and no
     * callback is made.
     */
    public void play(Object owner, int resId, String path, CallBack callBack) {
        try {
            Runnable skip = () -> {
                if (callBack != null) {
                    callBack.onResult(true);
                }

            };
            if (resId == 0 && TextUtils.isEmpty(path)) {
                skip.run();
                return;
            }

            // Running out of predicates means all accepted and the sound plays; a false test
            // leaves the loop and falls through to skip.
            Iterator iterator = this.predicates.iterator();

            Predicate predicate;
            do {
                if (!iterator.hasNext()) {
                    int nextCount = 0;
                    if (resId != 0) {
                        // Example: with a limit of 3, calls see counts 0, 1 and 2, store 1, 2 and
                        // 3, and play; the fourth sees 3 >= 3 and is skipped. The count is stored
                        // before playback, so a play that fails later still counts.
                        int maxCount = this.maxCounts.get(resId);
                        if (maxCount > 0) {
                            int playCount = this.playCounts.get(resId);
                            if (playCount >= maxCount) {
                                skip.run();
                                return;
                            }

                            nextCount = playCount + 1;
                        }
                    }

                    Object resolvedOwner = this.resolveOwner(owner);
                    CopyOnWriteArrayList players = (CopyOnWriteArrayList) this.playersByOwner.get(resolvedOwner);
                    if (players == null) {
                        players = new CopyOnWriteArrayList();
                        this.playersByOwner.put(resolvedOwner, players);
                    }

                    if (nextCount > 0) {
                        this.playCounts.put(resId, nextCount);
                    }

                    final Player player;
                    if (TextUtils.isEmpty(path)) {
                        player = new Player(resId);
                    } else {
                        player = new Player(path);
                    }

                    // The callback captures the resolved key, so the player is removed from the
                    // same list it joined.
                    player.callBack = (result) -> this.releasePlayer(resolvedOwner, player, callBack, result);
                    players.add(player);
                    KidsThreadUtil.runOnSubThread(() -> this.switchPlayer(resId, player));
                    return;
                }

                predicate = (Predicate) iterator.next();
            } while (predicate.test(resId, path));

            skip.run();
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }

    }

    /**
     * Asynchronous: playback stops after this returns, and each released player reports false.
     */
    public void stop(Object owner) {
        KidsThreadUtil.runOnSubThread(() -> this.releaseOwner(owner));
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Also stops sounds played with a null owner while this activity was on top.
     */
    public void onActivityPaused(Activity activity) {
        this.stop(activity);
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * Receives at most one result per play: true when the request was skipped or the player hit an
     * error, false when it completed or was released.
     */
    public interface CallBack {
        void onResult(boolean result);
    }

    private static class Player {

        /**
         * Last MediaPlayer created by any Player. A path player checks resId 0 against the ignored
         * set.
         */
        static MediaPlayer sharedPlayer;

        private MediaPlayer mediaPlayer;
        /**
         * Set as soon as the result is posted, so a later finish, such as completion after an
         * error, sends nothing.
         */
        boolean notified = false;
        int resId;
        String path;
        KidsSoundUtil.CallBack callBack;
        long startTime;

        public Player(int resId) {
            this.resId = resId;
        }

        Player(String path) {
            this.path = path;
        }

        private void notifyCallBack(boolean result) {
            this.callBack.onResult(result);
        }

        /**
         * Returning false makes MediaPlayer also call the completion listener; that finish is
         * ignored and onCompletion releases the player.
         */
        private boolean onError(MediaPlayer player, int what, int extra) {
            this.finish(true);
            return false;
        }

        private void onCompletion(MediaPlayer player) {
            this.finish(false);
            this.stopAndRelease(player);
        }

        void finish(boolean result) {
            if (!this.notified && this.callBack != null) {
                KidsThreadUtil.postToMainThread(() -> this.notifyCallBack(result));
                this.notified = true;
            }

        }

        /**
         * If creation fails or MediaPlayer.create returns null, the listener setup throws, the
         * catch reports true and null is returned.
         */
        MediaPlayer createMediaPlayer() {
            MediaPlayer player = null;

            try {
                if (!TextUtils.isEmpty(this.path)) {
                    player = MediaPlayer.create(BBModuleManager.getContext(), Uri.parse(this.path));
                } else {
                    player = MediaPlayer.create(BBModuleManager.getContext(), this.resId);
                }

                if (sharedPlayer != null && !getIgnoredIds().contains(this.resId)) {
                    stopAndRelease(sharedPlayer);
                }

                sharedPlayer = player;
                player.setOnErrorListener(this::onError);
                player.setOnCompletionListener(this::onCompletion);
            } catch (Exception e) {
                e.printStackTrace();
                this.finish(true);
            }

            return player;
        }

        /**
         * Outside the foreground nothing is created and no callback fires until release is called.
         * The MediaPlayer is created once per Player.
         */
        void start() {
            if (KidsAppUtil.isForegroundWithActivities()) {
                try {
                    if (this.mediaPlayer == null) {
                        this.mediaPlayer = this.createMediaPlayer();
                    }

                    this.mediaPlayer.start();
                    this.startTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        void release() {
            this.stopAndRelease(this.mediaPlayer);
            this.finish(false);
        }

        /**
         * Exceptions are swallowed because the player may already be stopped or released, for
         * example through sharedPlayer in another Player.
         */
        void stopAndRelease(MediaPlayer player) {
            if (player != null) {
                try {
                    player.stop();
                    player.release();
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Returning false makes play skip the sound and report true.
     */
    public interface Predicate {
        boolean test(int resId, String path);
    }
}
