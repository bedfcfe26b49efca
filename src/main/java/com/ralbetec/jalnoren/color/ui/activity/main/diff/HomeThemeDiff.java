/*
 * Decides for a list diff whether two theme entries are the same entry, by theme ID. An entry
 * counts as unchanged only when its picture URL and local picture path also match, so a picture
 * saved to a new local path redraws the entry.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.diff;

import android.text.TextUtils;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;

public class HomeThemeDiff extends BaseQuickDiffCallback<ColorThemeItem> {
    @Override
    protected boolean areItemsTheSame(ColorThemeItem oldItem, ColorThemeItem newItem) {
        return TextUtils.equals(oldItem.getThemeId(), newItem.getThemeId());
    }

    @Override
    protected boolean areContentsTheSame(ColorThemeItem oldItem, ColorThemeItem newItem) {
        return TextUtils.equals(oldItem.getThemeId(), newItem.getThemeId())
                && TextUtils.equals(oldItem.getPicUrl(), newItem.getPicUrl())
                && TextUtils.equals(oldItem.getLocalPicPath(), newItem.getLocalPicPath());
    }

    protected HomeThemeDiff() {
        super(null);
    }
}
