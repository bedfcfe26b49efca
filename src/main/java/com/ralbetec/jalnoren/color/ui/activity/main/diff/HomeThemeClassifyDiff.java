/*
 * Decides for a list diff whether two theme category entries are the same entry, by area ID, and
 * whether its content changed, by area ID plus default icon. Each content check is logged under
 * the network tag.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.diff;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;

public class HomeThemeClassifyDiff extends BaseQuickDiffCallback<ColorThemeClassifyItem> {
    @Override
    protected boolean areItemsTheSame(ColorThemeClassifyItem oldItem, ColorThemeClassifyItem newItem) {
        return TextUtils.equals(oldItem.getAreaID(), newItem.getAreaID());
    }

    @Override
    protected boolean areContentsTheSame(ColorThemeClassifyItem oldItem, ColorThemeClassifyItem newItem) {
        // TextUtils.equals treats two nulls as equal. When area IDs match, the icon decides: the
        // same ID with a new icon URL reports a change.
        boolean sameUrl = TextUtils.equals(oldItem.getAreaID(), newItem.getAreaID())
                && TextUtils.equals(oldItem.getDefaultIcon(), newItem.getDefaultIcon());
        KidsLogUtil.logWithTag(KidsLogTag.Network, "areContentsTheSame %s %s", newItem.getAreaID(), sameUrl);
        return sameUrl;
    }

    protected HomeThemeClassifyDiff() {
        super(null);
    }
}
