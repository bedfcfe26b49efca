/*
 * Shows a full-cover placeholder image for one table-screen config and passes close requests to
 * the controller that created it. newInstance stores the config in the arguments and keeps the
 * controller in a field, and initData reads the config back, reports the dialog's appearance,
 * loads the background picture and starts any audio. A tap on the cover and the release of the
 * back key both build a close button and send it to the controller, which decides how the dialog
 * is closed. Audio started here stops in onPause.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogTableScreenPlaceholderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.BaseTableScreenDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.ITableScreenController
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig

/**
 * 占位弹窗
 */
class PlaceholderTableScreenDialog :
    BaseTableScreenDialog<DialogTableScreenPlaceholderBinding>() {

    private var tableConfig: TableScreenConfig? = null
    /**
     * Set only by newInstance and never stored in the arguments, so a dialog created any other way
     * has no controller, and its close actions only report the event.
     */
    private var controller: ITableScreenController? = null
    /**
     * The options are built on first access, which happens only when an image path is loaded.
     */
    private val requestOptionsLazy = lazy { createRequestOptions() }
    private val requestOptions: RequestOptions by requestOptionsLazy

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTableScreenPlaceholderBinding {
        return DialogTableScreenPlaceholderBinding.inflate(inflater, container, false)
    }

    override fun initViews() {}

    override fun initListeners() {
        dialog?.setOnKeyListener { di, keyCode, event -> handleKeyEvent(di, keyCode, event) }
        // The whole cover acts as the close button, and repeated taps are debounced; the click
        // event is reported even when there is no controller.
        binding?.ivCover?.setSingleDebouncedClick {
            controller?.let { ctrl ->
                val button = createCloseButtonConfig(
                    "占位弹窗-关闭",
                    tableConfig?.tableTitle
                )
                ctrl.showButton(this@PlaceholderTableScreenDialog, button, binding?.ivCover)
            }
            EventsReporter.dialogClick(
                "占位弹窗",
                "占位弹窗-关闭",
                tableConfig?.tableTitle
            )
        }
    }

    // 返回键抬起时按关闭处理
    private fun handleKeyEvent(di: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of the back key counts, and returning true for it keeps the dialog's
        // default back handling from running, so closing goes through the controller. Every other
        // key, including the back press-down, returns false and is handled as usual.
        val consumed = if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.action) {
            controller?.showCloseButton(
                this,
                createCloseButtonConfig("占位弹窗-关闭")
            )
            EventsReporter.dialogClick(
                "占位弹窗",
                "占位弹窗-关闭",
                tableConfig?.tableTitle
            )
            true
        } else {
            false
        }
        return consumed
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        tableConfig =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the typed getSerializable is used, while older releases cast the
                // untyped result, so a missing or differently typed value leaves tableConfig null.
                arguments?.getSerializable(
                    "bundle_key_normal_table_screen_config",
                    TableScreenConfig::class.java
                )
            } else {
                arguments?.getSerializable(
                    "bundle_key_normal_table_screen_config"
                ) as? TableScreenConfig
            }
        EventsReporter.dialogClick(
            "占位弹窗",
            "占位弹窗-出现",
            tableConfig?.tableTitle
        )
        // loadPath is given tableBgPic and a loader, and Glide runs only while the view's activity
        // is still alive.
        binding?.ivCover?.let { ivCover ->
            ivCover.loadPath(tableConfig?.tableBgPic) { iv, path ->
                if (ActivityUtils.isActivityAlive(ivCover.context)) {
                    // Int.MIN_VALUE is Glide's original-size marker, so the picture is loaded at
                    // its own dimensions instead of the view's size.
                    requestOptions.override(Int.MIN_VALUE, Int.MIN_VALUE)
                    Glide.with(ivCover.context)
                        .load(path)
                        .apply(requestOptions)
                        .into(iv)
                }
            }
        }
        // Audio plays only when the config has an audioUrl and the fragment is still attached to a
        // context.
        tableConfig?.audioUrl?.let {
            context?.let { ctx -> Mp3Player.play(ctx, it) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping here ends the audio whenever the dialog's host is paused, not only when the
        // dialog closes.
        Mp3Player.stop()
    }

    override fun getMaskView(): ImageView? {
        return binding?.ivBg
    }

    override fun getContentView(): RelativeLayout? {
        return binding?.rlContainer
    }

    private fun createRequestOptions(): RequestOptions {
        // The same default drawable is shown while the image loads and when it fails to load.
        return RequestOptions()
            .placeholder(R.drawable.default_table_screen)
            .error(R.drawable.default_table_screen)
    }

    companion object {
        fun newInstance(
            config: TableScreenConfig,
            controller: ITableScreenController
        ): PlaceholderTableScreenDialog {
            val args = Bundle()
            args.putSerializable(
                "bundle_key_normal_table_screen_config",
                config
            )
            val dialog = PlaceholderTableScreenDialog()
            dialog.arguments = args
            dialog.controller = controller
            return dialog
        }
    }
}
