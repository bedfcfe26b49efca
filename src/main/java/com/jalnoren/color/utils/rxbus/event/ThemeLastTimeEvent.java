/*
 * Event carrying a theme id and whether that theme ended up saved, both public and mutable.
 */
package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc 主题的最终状态
 */
public class ThemeLastTimeEvent {
    public String themeId;
    public boolean saved;

    public ThemeLastTimeEvent(String themeId, boolean saved) {
        this.themeId = themeId;
        this.saved = saved;
    }
}
