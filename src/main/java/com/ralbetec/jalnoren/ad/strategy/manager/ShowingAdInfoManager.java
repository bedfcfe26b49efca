/*
 * Tracks which ads are on screen as a set of value objects: a show adds an entry, a close removes
 * it, and cache clearing reads a snapshot so it can spare them. The set is synchronized, so these
 * calls may come from different threads.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The ads on screen now (placement, scene, source), so that clearing the cache spares them.
 */
public class ShowingAdInfoManager {
    private static volatile ShowingAdInfoManager sInstance;

    /**
     * Entries compare by all four fields. Adding an equal info twice keeps one entry, and a newly
     * built equal info removes the stored one.
     */
    private final Set<ShowingAdInfo> mShowing = Collections.synchronizedSet(new HashSet<>());

    public static ShowingAdInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (ShowingAdInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new ShowingAdInfoManager();
                }
            }
        }
        return sInstance;
    }

    public void addShowingAdInfo(ShowingAdInfo info) {
        if (info != null) {
            mShowing.add(info);
        }
    }

    public void removeShowingAdInfo(ShowingAdInfo info) {
        if (info != null) {
            mShowing.remove(info);
        }
    }

    /**
     * A copy: later shows and closes do not change it.
     */
    public Set<ShowingAdInfo> snapshotShowingAdInfo() {
        // Copying iterates the set, and a synchronized set must be locked by hand while it is
        // iterated; otherwise a concurrent add or remove could throw
        // ConcurrentModificationException during the copy.
        synchronized (mShowing) {
            return new HashSet<>(mShowing);
        }
    }

    public static class ShowingAdInfo {
        private final String placementId;
        private final String scene;
        private final String adUnitId;
        private final int hybridType;

        public ShowingAdInfo(String placementId, String scene, String adUnitId, int hybridType) {
            this.placementId = placementId;
            this.scene = scene;
            this.adUnitId = adUnitId;
            this.hybridType = hybridType;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getScene() {
            return scene;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public int getHybridType() {
            return hybridType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShowingAdInfo)) {
                return false;
            }
            ShowingAdInfo that = (ShowingAdInfo) o;
            // hybridType is compared as well, so two entries that differ only in it are both kept.
            return hybridType == that.hybridType && Objects.equals(placementId, that.placementId)
                    && Objects.equals(scene, that.scene) && Objects.equals(adUnitId, that.adUnitId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(placementId, scene, adUnitId, hybridType);
        }
    }
}
