/*
 * Registry of cache controls keyed by the integer each one reports from getType, holding at most
 * one control per type. Lookups return null for a missing type, and pause, resume and release fan
 * out to every stored control. release also calls onDestroy on each control and empties the map,
 * so later lookups return null until controls are added again.
 */
package com.ralbetec.android.cache.base;

import com.ralbetec.android.cache.base.interfaces.CacheControl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Title: CacheCoreControl
 */
class CacheCoreControl implements ICacheCoreControl {
    private Map<Integer, CacheControl> controls;

    public CacheCoreControl() {
        controls = new HashMap<>(2);
    }

    @Override
    public void addControl(CacheControl cacheControl) {
        // Null controls and types already present are ignored silently, so the first control of a
        // given type is kept.
        if (cacheControl == null || controls.containsKey(cacheControl.getType())) {
            return;
        }
        controls.put(cacheControl.getType(), cacheControl);
    }

    @Override
    public boolean hasControl(CacheControl cacheControl) {
        // Reads the argument's type, so a null argument throws NullPointerException.
        return controls.containsKey(cacheControl.getType());
    }

    @Override
    public CacheControl getControl(int type) {
        if (controls.get(type) != null) {
            return controls.get(type);
        }
        return null;
    }

    @Override
    public void pause() {
        Iterator<Map.Entry<Integer, CacheControl>> iterator = controls.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CacheControl> entity = iterator.next();
            if (entity.getValue() != null) {
                entity.getValue().pause();
            }
        }
    }

    @Override
    public void resume() {
        Iterator<Map.Entry<Integer, CacheControl>> iterator = controls.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CacheControl> entity = iterator.next();
            if (entity.getValue() != null) {
                entity.getValue().resume();
            }
        }
    }

    @Override
    public void release() {
        Iterator<Map.Entry<Integer, CacheControl>> iterator = controls.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CacheControl> entity = iterator.next();
            if (entity.getValue() != null) {
                entity.getValue().onDestroy();
            }
        }
        // Clearing after onDestroy keeps destroyed controls from being returned or paused again.
        controls.clear();
    }
}
