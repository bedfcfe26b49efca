/*
 * Shows a download's status over its parent as one of four overlay layouts, chosen by the sealed
 * State. The shared background drawable is put on the overlay view once, at construction. After
 * that, each setState call sets the visibility of the start icon, the overlay, the error icon and
 * the progress bar together, so every handled state leaves one consistent set on screen.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.databinding.ColorViewDiyDownloadStateBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.util.pxToAutoFloatValue

class DiyDownloadStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AutoConstraintLayout(context, attrs) {

    /**
     * The two-argument binding inflate places the layout's views directly under this view, so no
     * addView call follows.
     */
    private val binding = ColorViewDiyDownloadStateBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Every instance gets the same Drawable object from the companion; the first instance to
        // reach this line builds it.
        binding.viewTrans.background = backgroundDrawable
    }

    /**
     *  设置下载状态
     */
    fun setState(state: State) {
        // None has no branch of its own and falls to else, which leaves the current visibilities
        // untouched.
        when (state) {
            is State.Waiting -> {
                binding.ivDownStart.setVisible(true)
                binding.viewTrans.setVisible(false)
                binding.kivDownError.setVisible(false)
                binding.cpbDownload.setVisible(false)
            }

            is State.Downloading -> {
                binding.ivDownStart.setVisible(false)
                binding.cpbDownload.setVisible(true)
                binding.viewTrans.setVisible(true)
                binding.kivDownError.setVisible(false)
                binding.viewTrans.visibility = View.VISIBLE
                // The progress value goes to the bar as given; no range is checked here.
                binding.cpbDownload.setProgress(state.progress)
            }

            State.Error -> {
                binding.ivDownStart.setVisible(false)
                binding.viewTrans.setVisible(true)
                binding.kivDownError.setVisible(true)
                binding.cpbDownload.setVisible(false)
            }

            // Success hides all four children, so only whatever lies beneath this view shows.
            State.Success -> {
                binding.ivDownStart.setVisible(false)
                binding.viewTrans.setVisible(false)
                binding.kivDownError.setVisible(false)
                binding.cpbDownload.setVisible(false)
            }

            else -> {

            }
        }
    }

    companion object {
        /**
         * Built at most once per process, on first access, with a corner radius of 14 converted
         * through pxToAutoFloatValue.
         */
        private val backgroundDrawableLazy = lazy {
            KidsDrawableUtil.builder()
                .cornerRadius(14f.pxToAutoFloatValue())
                .solidColor(Color.parseColor("#33000000"))
                .build()
        }

        private val backgroundDrawable: Drawable by backgroundDrawableLazy
    }

    /**
     * 状态
     */
    sealed class State {
        data object None : State()

        //等待下载
        data object Waiting : State()

        //下载成功
        data object Success : State()

        //下载中
        data class Downloading(val progress: Int) : State()

        //下载出错
        data object Error : State()
    }
}
