/*
 * Keeps a map of core controls keyed by an integer type, plus a selected type that starts at 1.
 * switchTo changes the selection only when a control is registered under that type, and
 * setCoreControl ignores null, so the map never holds null values. releasePlayer releases every
 * registered control and empties the map. After that, getCurrentCoreControl returns null until
 * controls are registered again, because currentType is kept.
 */
package com.ralbetec.android.video.control;

import android.os.Build;

import com.ralbetec.android.video.interfaces.IPolicyControl;
import com.ralbetec.android.video.interfaces.IVideoCoreControl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * <p>描述：实现IPolicyControl的基类</p>
 */
public class BasePolicyControl implements IPolicyControl {

    private Map<Integer, IVideoCoreControl> playerControls = new HashMap<>();
    private int currentType = 1;

    @Override
    public boolean switchTo(int type) {
        // For example, switchTo(2) with nothing stored under 2 returns false and leaves
        // currentType as it was.
        if (playerControls.get(type) != null) {
            currentType = type;
            return true;
        }
        return false;
    }

    @Override
    public void releasePlayer() {
        // Map.forEach exists only from API level N; older devices take the entry loop below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            playerControls.forEach(new BiConsumer<Integer, IVideoCoreControl>() {
                @Override
                public void accept(Integer integer, IVideoCoreControl iVideoCoreControl) {
                    if (playerControls.get(integer) != null) {
                        playerControls.get(integer).releasePlayer();
                    }
                }
            });
        } else {
            for (Map.Entry<Integer, IVideoCoreControl> entry : playerControls.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().releasePlayer();
                }
            }
        }

        // Clearing after release means getCoreControl returns null for every type until
        // setCoreControl is called again.
        playerControls.clear();
    }

    @Override
    public int getCurrentType() {
        return currentType;
    }

    @Override
    public IVideoCoreControl getCoreControl(int type) {
        return playerControls.get(type);
    }

    @Override
    public IVideoCoreControl getCurrentCoreControl() {
        return playerControls.get(currentType);
    }

    @Override
    public void setCoreControl(int type, IVideoCoreControl iVideoCoreControl) {
        if (iVideoCoreControl != null) {
            // A later call with the same type replaces the earlier control in the map.
            playerControls.put(type, iVideoCoreControl);
        }
    }
}
