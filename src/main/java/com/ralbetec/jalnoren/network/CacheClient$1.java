/*
 * Moves one cached disk entry from oldKey to newKey, emits true when moved or false when skipped,
 * then completes in every case. The caller fills all five fields before subscribing. The given
 * CacheClient's key, time and sign maps are updated for the new key, and keyRedirects records old
 * to new so getCacheKey follows the move.
 */
package com.ralbetec.jalnoren.network;

import android.text.TextUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;

class CacheClient$1 implements ObservableOnSubscribe<Boolean> {
    String oldKey;
    String newKey;
    Type type;
    long cacheTime;
    CacheClient client;

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // Skips empty keys, a move to the same key and a newKey already tracked in cacheKeys.
        if (TextUtils.isEmpty(oldKey) || TextUtils.isEmpty(newKey)
                || oldKey.equals(newKey)
                || (client.cacheKeys != null && client.cacheKeys.containsKey(newKey))) {
            emitter.onNext(false);
        } else {
            Object cache = client.getRxCache().getDiskCache().load(type, oldKey, cacheTime);
            if (cache == null) {
                emitter.onNext(false);
            } else {
                // cacheKeys keeps oldKey as its key but now points it at newKey.
                if (client.cacheKeys != null && client.cacheKeys.containsKey(oldKey)) {
                    client.cacheKeys.remove(oldKey);
                    client.cacheKeys.put(oldKey, newKey);
                }
                if (client.cacheTimes != null && client.cacheTimes.containsKey(oldKey)) {
                    client.cacheTimes.remove(oldKey);
                    // putCacheTime stores defaultCacheTime instead when cacheTime is -1 or less.
                    client.putCacheTime(newKey, cacheTime);
                }
                if (client.signs != null && client.signs.containsKey(oldKey)) {
                    String sign = client.signs.get(oldKey);
                    client.signs.remove(oldKey);
                    client.signs.put(newKey, sign);
                }

                // This step only writes the new key; this code does not delete the old disk entry.
                client.getRxCache().getDiskCache().save(newKey, cache);

                client.keyRedirects.put(oldKey, newKey);
                emitter.onNext(true);
            }
        }

        emitter.onComplete();
    }
}
