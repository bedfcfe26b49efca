/*
 * Subtype of ThemeSaveEvent that reuses its themeId and saved fields; the supported argument is
 * stored in saved.
 */
package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc 主题数据刷新事件
 */
public class ThemeDataChangedEvent extends ThemeSaveEvent {


    public ThemeDataChangedEvent(String themeId, boolean supported) {
        super(themeId, supported);
    }
}
