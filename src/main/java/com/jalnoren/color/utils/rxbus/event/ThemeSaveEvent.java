/*
 * Event carrying a theme id and a saved-or-deleted flag; ThemeDataChangedEvent extends it with the
 * same two fields.
 */
package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc 图片保存或删除事件
 */
public class ThemeSaveEvent {
    public String themeId;
    public boolean saved;

    public ThemeSaveEvent(String themeId, boolean saved) {
        this.themeId = themeId;
        this.saved = saved;
    }
}
