/*
 * Binds one colouring theme tile: the picture with an optional frame, a last-edited marker, a new
 * tag, a VIP tag, and a title built from the theme title and id joined by "#". A full bind sets
 * everything, including the marker margins; a RefreshImagePayload redraws only the picture and the
 * new tag. While attached, the holder listens for ThemeLastTimeEvent and re-checks the marker
 * against ThemeDataHelper's last-updated id, and detach unregisters the holder from the bus. On
 * pause it records whether the animated cover was playing, so resume restarts it only in that
 * case.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.ThemeLastTimeEvent
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemMainThemeBinding
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.ralbetec.jalnoren.color.data.item.MainItem
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ThemeListPayload
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import io.reactivex.functions.Consumer

class MainPaintViewHolder(view: View) : MainViewHolder(view), LifecycleEventObserver {

    /**
     * Read once at construction, so every image this holder loads uses the same width.
     */
    private val itemWidth = MainThemeListHelper.getItemWidth()
    /**
     * Written on ON_PAUSE and read on ON_RESUME; it starts false, so a resume before any pause
     * does not start playback.
     */
    private var wasPlaying = false

    private val binding = ColorItemMainThemeBinding.bind(view)

    private fun bindPicture(item: ColorThemeItem) {
        // 加载图片
        binding.themeImg.loadImageWithFrame(
            itemWidth,
            item.picUrl,
            item.localPicPath,
            item.coverDynamicUrl,
            item.photoFramePath
        )
    }

    /**
     * When isBind is true the margins are also set; attach and bus events pass false because only
     * the marker's visibility can change then.
     */
    private fun updateLastTime(item: ColorThemeItem, isBind: Boolean) {
        val lastUpdateId = item.themeId
        val lastUpdateTheme = ThemeDataHelper.getLastUpdateThemeId()

        // 是否显示上次标记
        val isLastTime = TextUtils.equals(lastUpdateId, lastUpdateTheme)

        binding.lastTime.setVisible(isLastTime)
        // 手动设置外边距
        if (isBind) {
            (binding.lastTime.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // A null or empty frame path gives 10 dp right and bottom margins; any frame path
                // gives 34 dp.
                if (item.photoFramePath.isNullOrEmpty()) {
                    rightMargin = 10.toPxInt()
                    bottomMargin = 10.toPxInt()
                } else {
                    rightMargin = 34.toPxInt()
                    bottomMargin = 34.toPxInt()
                }
                binding.lastTime.layoutParams = this
            }
        }
    }

    private fun updateNewTag(item: ColorThemeItem) {
        // The tag shows only when the theme is not the last-updated one, is flagged new, and has
        // an empty local picture path; for example, a new theme that has a local path shows no
        // tag.
        val newOrUnpainted = !TextUtils.equals(item.themeId, ThemeDataHelper.getLastUpdateThemeId())
                && item.isNewTheme
                && TextUtils.isEmpty(item.localPicPath)
        binding.newTag.setVisible(newOrUnpainted)
        KidsLogUtil.log(KidsLogTag.RELEASE_TAG, "%s 是否new标签=%s", item.title, newOrUnpainted)
        if (newOrUnpainted) {
            binding.newTag.setImageResource(R.drawable.color_ic_tag_new)
        }
    }

    private fun updateVipTag(item: ColorThemeItem) {
        binding.themeImg.setVipTag(item.isVip)
    }

    override fun bind(item: MainItem) {
        super.bind(item)
        val themeItem = item as ColorThemeItem

        // 绑定图片
        bindPicture(themeItem)
        updateLastTime(themeItem, true)
        updateNewTag(themeItem)

        // 刷新文字（标题 + id）
        MainThemeListHelper.setThemeTitle(this, "${themeItem.title}#${themeItem.themeId}")

        // 设置vip 标签
        updateVipTag(themeItem)
    }

    override fun bindPayloads(item: MainItem, payloads: MutableList<Any>): Boolean {
        // Only the first payload is checked; true is returned only for RefreshImagePayload, and
        // any other first payload goes to the base, which returns false.
        if (payloads.isEmpty()) return false
        if (payloads.first() is ThemeListPayload.RefreshImagePayload) {
            val themeItem = item as ColorThemeItem
            bindPicture(themeItem)
            updateNewTag(themeItem)
            return true
        }
        return super.bindPayloads(item, payloads)
    }

    override fun attach(item: MainItem) {
        super.attach(item)
        updateLastTime(item as ColorThemeItem, false)
        // The returned subscription is not kept; detach removes it through
        // KidsRxBus.unregister(this). The lambda captures this attach's item, so each event
        // re-checks that item.
        KidsRxBus.subscribeTypeOnMain(this, ThemeLastTimeEvent::class.java, Consumer<ThemeLastTimeEvent> {
            updateLastTime(item, false)
        })
    }

    override fun detach(item: MainItem) {
        super.detach(item)
        KidsRxBus.unregister(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (wasPlaying) {
                    binding.themeImg.iv.play()
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                // A null pagView counts as not playing, so the next resume leaves it paused.
                wasPlaying = binding.themeImg.iv.pagView?.isPlaying ?: false
                binding.themeImg.iv.pause()
            }

            else -> {}
        }
    }
}
