/*
 * Fragment dialog that shows several promotion items from a TableScreenConfig and sends every
 * close or item tap to an ITableScreenController. newInstance puts the config into the arguments
 * as a Serializable but sets the controller directly on the field. initData reads the config back,
 * reports the appearance, plays its audio and has MultipleViewHolder build the item views with
 * this dialog as their click listener. Back key, mask tap and close icon each call showCloseButton
 * and report a click event. Audio stops in onPause, and the view holder is released in
 * onDestroyView.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogTableScreenPlaceholderMultipleBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.BaseTableScreenDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.ITableScreenController
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenPromotionConfig

/**
 * 多推广位
 */
class MultipleTableScreenDialog : BaseTableScreenDialog<DialogTableScreenPlaceholderMultipleBinding>(),
    View.OnClickListener {

    private var config: TableScreenConfig? = null

    /**
     * Lives only in this field, not in the arguments, so an instance not made by newInstance has a
     * null controller; every call on it is null-safe and then does nothing.
     */
    private var controller: ITableScreenController? = null

    /**
     * Created on first use in initData; one holder per dialog instance.
     */
    private val viewHolder: MultipleViewHolder by lazy {
        MultipleViewHolder.create()
    }
    
    /**
     * Give the base dialog its mask image and content container; both are null while there is no
     * binding.
     */
    override fun getMaskView(): ImageView? = binding?.ivBg
    override fun getContentView(): RelativeLayout? = binding?.rlContainer

    companion object {
        fun newInstance(config: TableScreenConfig, controller: ITableScreenController): MultipleTableScreenDialog {
            val bundle = Bundle()
            // The key must match the one initData reads back.
            bundle.putSerializable("bundle_key_normal_table_screen_config", config)
            val instance = MultipleTableScreenDialog()
            instance.arguments = bundle
            instance.controller = controller
            return instance
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTableScreenPlaceholderMultipleBinding {
        return DialogTableScreenPlaceholderMultipleBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
    }

    override fun initListeners() {
        // 监听返回键
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.action) {
                // Only the ACTION_UP of BACK is handled and consumed, so one press closes once
                // through the controller; every other key event returns false.
                controller?.showCloseButton(
                    this@MultipleTableScreenDialog, createCloseButtonConfig(
                        "占位弹窗（多推广位）-关闭"
                    )
                )
                EventsReporter.dialogClick(
                    "占位弹窗（多推广位）",
                    "占位弹窗（多推广位）-关闭",
                    config?.tableTitle
                )
                true
            } else
                false
        }

        // A tap anywhere on the root counts as a mask tap and closes through the controller.
        binding?.root?.setOnClickListener {
            controller?.showCloseButton(
                this@MultipleTableScreenDialog, createCloseButtonConfig(
                    "占位弹窗（多推广位）-点击遮罩", config?.tableTitle
                )
            )
            EventsReporter.dialogClick(
                "占位弹窗（多推广位）",
                "占位弹窗（多推广位）-遮罩",
                config?.tableTitle
            )
        }

        // Debounced, so rapid taps on the close icon do not close twice.
        binding?.ivClose?.setGlobalDebouncedClick {
            controller?.showCloseButton(
                this@MultipleTableScreenDialog, createCloseButtonConfig(
                    "占位弹窗（多推广位）-关闭", config?.tableTitle
                )
            )
            EventsReporter.dialogClick(
                "占位弹窗（多推广位）",
                "占位弹窗（多推广位）-关闭",
                config?.tableTitle
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // From API 33 the typed getSerializable is used; older versions use the untyped call with
        // a safe cast, which gives null on a mismatch.
        config = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable(
                "bundle_key_normal_table_screen_config",
                TableScreenConfig::class.java
            )
        } else {
            arguments?.getSerializable("bundle_key_normal_table_screen_config") as? TableScreenConfig
        }

        // The appearance event is sent on each initData call, with a null title if the config
        // could not be read.
        EventsReporter.dialogClick(
            "占位弹窗（多推广位）",
            "占位弹窗（多推广位）-出现",
            config?.tableTitle
        )

        // Audio plays only when both the context and audioUrl are present; onPause stops it.
        context?.let { ctx ->
            config?.audioUrl?.let { audioUrl ->
                Mp3Player.play(ctx, audioUrl)
            }
        }

        // The dialog is passed as the click listener, so item taps arrive at onClick.
        binding?.let { viewBinding ->
            viewHolder.bind(viewBinding.llContent, config, this)
        }
    }

    override fun onClick(v: View?) {
        // Only views tagged with a TableScreenPromotionConfig count as items; the layout views
        // must set that tag.
        if (v == null || v.tag == null || v.tag !is TableScreenPromotionConfig) return

        // Set before showPromotionItem, which in MultipleTableScreenController ends by dismissing
        // the dialog.
        setDelayDismiss(true)

        val promotionConfig = v.tag as TableScreenPromotionConfig
        controller?.showPromotionItem(this@MultipleTableScreenDialog, promotionConfig, v)
        // The position is appended as is, so position 2 gives the label ending in 点击icon2.
        val position = "占位弹窗（多推广位）-点击icon" + promotionConfig.position
        EventsReporter.dialogClick(
            "占位弹窗（多推广位）",
            position,
            config?.tableTitle
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the current layout view free its resources once the views are gone.
        viewHolder.release()
    }

    override fun onPause() {
        super.onPause()
        // Stops the audio on every pause, not only on close.
        Mp3Player.stop()
    }
}
