/*
 * Keeps three process-wide maps, each keyed by a placement id and scene pair: the load manager in
 * use, the placement config last given to it, and the parameters. Each method builds a fresh
 * BaseAdManagerKey from its arguments, and because the key compares by value, that new key finds
 * the entry an earlier call stored. A null placement id is never stored: adders and removers
 * ignore it, and the getters return null for it.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The load manager of each placement id + scene, and the placement and parameters it last loaded
 * with.
 */
public class AdPlacementManager {
    private static volatile AdPlacementManager sInstance;

    /**
     * Concurrent maps, so loads on different threads can add and look up entries without extra
     * locking. They reject null values, which is why each adder skips a null config, parameter or
     * manager instead of storing it.
     */
    private final ConcurrentHashMap<BaseAdManagerKey, AdPlacement> mPlacements = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<BaseAdManagerKey, AdParam.Base> mParams = new ConcurrentHashMap<>();
    /**
     * Managers are held as Object, so whoever calls getAdManager casts back to the manager type it
     * stored.
     */
    private final ConcurrentHashMap<BaseAdManagerKey, Object> mManagers = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock makes sure only one instance is ever created.
     */
    public static AdPlacementManager getInstance() {
        if (sInstance == null) {
            synchronized (AdPlacementManager.class) {
                if (sInstance == null) {
                    sInstance = new AdPlacementManager();
                }
            }
        }
        return sInstance;
    }

    public AdPlacement getAdPlacement(String placementId, String scene) {
        return placementId == null ? null : mPlacements.get(new BaseAdManagerKey(placementId, scene));
    }

    public void addAdPlacement(String placementId, String scene, AdPlacement adPlacement) {
        // Adding under a key that is already present replaces the earlier entry.
        if (placementId != null && adPlacement != null) {
            mPlacements.put(new BaseAdManagerKey(placementId, scene), adPlacement);
        }
    }

    public void removeAdPlacement(String placementId, String scene) {
        if (placementId != null) {
            mPlacements.remove(new BaseAdManagerKey(placementId, scene));
        }
    }

    public void addAdParam(String placementId, String scene, AdParam.Base param) {
        if (placementId != null && param != null) {
            mParams.put(new BaseAdManagerKey(placementId, scene), param);
        }
    }

    public void removeAdParam(String placementId, String scene) {
        if (placementId != null) {
            mParams.remove(new BaseAdManagerKey(placementId, scene));
        }
    }

    public Object getAdManager(String placementId, String scene) {
        return placementId == null ? null : mManagers.get(new BaseAdManagerKey(placementId, scene));
    }

    public void addAdManager(String placementId, String scene, Object adManager) {
        if (placementId != null && adManager != null) {
            mManagers.put(new BaseAdManagerKey(placementId, scene), adManager);
        }
    }

    public void removeAdManager(String placementId, String scene) {
        if (placementId != null) {
            mManagers.remove(new BaseAdManagerKey(placementId, scene));
        }
    }

    /**
     * Names one load manager: a placement id and the scene it is loaded for (null: none).
     */
    public static class BaseAdManagerKey {
        public final String placementId;
        public final String scene;

        /**
         * The scene may be null. ("a", null) and ("a", "x") are different keys, while two null
         * scenes match, because Objects.equals treats null as equal to null.
         */
        public BaseAdManagerKey(String placementId, String scene) {
            this.placementId = placementId;
            this.scene = scene;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BaseAdManagerKey)) {
                return false;
            }
            BaseAdManagerKey that = (BaseAdManagerKey) o;
            return Objects.equals(placementId, that.placementId) && Objects.equals(scene, that.scene);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal keys land in the same
            // bucket.
            return Objects.hash(placementId, scene);
        }
    }
}
