/*
 * Handles tag events from a DiyLayout with logs, sounds and removal analytics, and deletes a tag
 * that is too small when it is deselected. It holds no state, so its methods can run in any order.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.text.TextUtils
import com.jalnoren.color.analytics.point.color.AioStickerPoint
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.ralbetec.jalnoren.color.data.bean.StickerBean
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyBitmapTagView
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyLayout
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagType
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagView

internal class ColorStickerEditActivityTagLayoutCallback : DiyLayout.Callback {
    override fun onTagSelected(diyTagView: DiyTagView?, tagType: DiyTagType?, isSymmetry: Boolean) {
        KidsLogUtil.log(KidsLogTag.DrawColor, "onSymmetry %s", isSymmetry)
        // The symmetry flag picks one of two click sounds. diyTagView and tagType are not used
        // here, so they may be null.
        SoundManager.getInstance().play(if (isSymmetry) SoundType.ClickReverseSticker1 else SoundType.ClickReverseSticker2)
    }

    override fun onTagDeleted(diyTagView: DiyTagView, tagType: DiyTagType) {
        KidsLogUtil.log(KidsLogTag.DrawColor, "onItemDelete ")
        SoundManager.getInstance().play(SoundType.ClickDeleteSticker)
        // Removal is only reported for bitmap tags that have a non-empty tagId, under the id name
        // that StickerBean.getIdName derives from it.
        if (diyTagView is DiyBitmapTagView) {
            if (!TextUtils.isEmpty(diyTagView.tagId)) {
                AioStickerPoint.itemRemove(StickerBean.getIdName(diyTagView.tagId))
            }
        }
    }

    override fun onTagClicked(diyTagView: DiyTagView, tagType: DiyTagType) {
        KidsLogUtil.log(KidsLogTag.DrawColor, "onItemDoubleClick ")
    }

    override fun onTagDeselected(diyTagView: DiyTagView, tagType: DiyTagType) {
        KidsLogUtil.log(KidsLogTag.DrawColor, "onItemDisSelect restoreScale=%s", diyTagView.restoreScale)
        // A tag deselected with a restoreScale under 0.09, such as 0.05, asks itself to be
        // deleted; at 0.09 or more it stays.
        if (diyTagView.restoreScale < 0.09f) {
            diyTagView.onDeleteRequested()
        }
    }
}
