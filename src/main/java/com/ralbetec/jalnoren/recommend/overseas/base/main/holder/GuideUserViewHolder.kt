package com.ralbetec.jalnoren.recommend.overseas.base.main.holder

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.WidgetHolderGuideUserBinding

/**
 * 用户引导层：把首页引导容器（main_bg_guide_view）盖在页面内容之上。
 * The container stays hidden until a tab page queues a guide point; the pages find it by id.
 */
class GuideUserViewHolder private constructor() {

    companion object {
        fun create(): GuideUserViewHolder {
            return GuideUserViewHolder()
        }
    }

    private var vBinding: WidgetHolderGuideUserBinding? = null

    fun bindTo(activity: FragmentActivity) {
        // Bound once per holder; a second call keeps the overlay already attached.
        if (vBinding != null) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        vBinding = WidgetHolderGuideUserBinding.inflate(activity.layoutInflater, content, true)
    }
}
