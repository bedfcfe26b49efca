/*
 * Holds the theme categories shown in a list and keeps their theme items in step with saved
 * drawings. After registerEvent, each ThemeSaveEvent on the bus makes onThemeSaved refresh the
 * matching theme items from DrawRecordManager and then post a ThemeDataChangedEvent for that theme
 * id. A ThemeDataChangedEvent is posted even when no item matched. release drops the subscription.
 */
package com.ralbetec.jalnoren.color.data.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeDataChangedEvent;
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent;
import com.ralbetec.jalnoren.color.core.bean.ThemeRecordBean;
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 主题分类列表
 */
public class ColorThemeClassifyList extends ArrayList<ColorThemeClassifyItem> {

    /**
     * Private key for the bus subscription, so release removes only what registerEvent added for
     * this list.
     */
    private final Object owner = new Object();

    public ColorThemeClassifyList() {
    }

    public ColorThemeClassifyList(@NonNull Collection<? extends ColorThemeClassifyItem> c) {
        super(c);
    }

    /**
     * 通过主题更新数据
     */
    private void onThemeSaved(ThemeSaveEvent event) {
        // Every category is scanned without stopping at a match, so a theme listed under several
        // categories is refreshed in each; getThemeBeanList never returns null, so a category
        // without themes is simply skipped.
        for (ColorThemeClassifyItem classifyItem : this) {
            for (ColorThemeItem themeItem : classifyItem.getThemeBeanList()) {
                if (TextUtils.equals(themeItem.getThemeId(), event.themeId)) {
                    ThemeRecordBean record = DrawRecordManager.getInstance().getThemeRecord(event.themeId);
                    // With a record, the preview and frame paths are reloaded with
                    // ignoreExistPreview set to true; without one, only updateTime moves to the
                    // current time and the old paths stay.
                    if (record != null) {
                        themeItem.updateRecord(record, true);
                    } else {
                        themeItem.setUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        }
        // 通知主题数据已变化
        KidsRxBus.post(new ThemeDataChangedEvent(event.themeId, event.saved));
    }

    // 订阅主题保存事件
    public void registerEvent() {
        KidsRxBus.subscribeType(owner, ThemeSaveEvent.class, this::onThemeSaved);
    }

    public void release() {
        KidsRxBus.unregister(owner);
    }
}
