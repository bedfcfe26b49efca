/*
 * Renders a LanguageCellBean into the language select view holder and restyles it by selection
 * state. bind fills both texts and then applies the selection look. bindWithPayloads reapplies
 * only that look when the payloads carry the selection change marker, and leaves the texts
 * untouched. Selected cells get bold text, a visible icon and a skinned stroked background, while
 * unselected cells show the second text line and a plain stroked drawable.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.language

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.core.widget.TextViewCompat
import com.ralbetec.android.framework.bav.selection.proxy.AbsSelectionProxy
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.pageStyle
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderLanguageSelectBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

class LanguageCellProxy :
    AbsSelectionProxy<LanguageCellBean, ViewHolderLanguageSelectBinding>() {

    /** 根据当前选中状态更新背景 / icon / 文字样式 */
    private fun applySelectionState(data: LanguageCellBean) {
        // Autosizing between 14 and 16 sp in 1 sp steps lets longer texts shrink to fit the view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            vBinding.tvLangLocalTxt, 14, 16, 1, TypedValue.COMPLEX_UNIT_SP
        )
        vBinding.tvLangLocalTxt.pageStyle()
        // Both branches set the typeface, both visibilities and the background, so a recycled view
        // never keeps styling from the other state.
        if (toggleItemSelection(data)) {
            vBinding.tvLangLocalTxt.setTypeface(vBinding.tvLangLocalTxt.typeface, Typeface.BOLD)
            vBinding.tvLangLocal.visibility = View.GONE
            vBinding.ivIcon.visibility = View.VISIBLE
            SkinCompatImpl.applyStrokedBackground(16.dpToPx(), 22, vBinding.root)
            SkinCompatImpl.applyImgRes(
                "icon_language_select",
                vBinding.ivIcon,
                R.drawable.icon_language_selected
            )
        } else {
            vBinding.tvLangLocalTxt.setTypeface(vBinding.tvLangLocalTxt.typeface, Typeface.NORMAL)
            vBinding.tvLangLocal.visibility = View.VISIBLE
            vBinding.ivIcon.visibility = View.GONE
            // Unselected cells use a fixed drawable instead of the skin helper.
            vBinding.root.setBackgroundResource(R.drawable.common_btn_bg_ffffff_16_stroke)
        }
    }

    override fun bind(
        data: LanguageCellBean,
        position: Int,
    ) {
        // The base bind runs before the texts are set and the selection look is applied.
        super.bind(data, position)
        vBinding.tvLangLocalTxt.text = data.languageLocalTxt
        vBinding.tvLangLocal.text = data.languageLocal
        applySelectionState(data)
    }

    override fun bindWithPayloads(
        data: LanguageCellBean,
        position: Int,
        payloads: List<Any>,
    ) {
        super.bindWithPayloads(data, position, payloads)
        // Other payloads reach only the base class, so a change to the texts needs a full bind.
        if (payloads.contains("Selection-Changed")) {
            applySelectionState(data)
        }
    }
}
