/*
 * Shows a TableScreenConfig as a dialog with a mask, a cover image and a close icon, and sends
 * user actions to an ITableScreenController. newInstance puts the config into the arguments bundle
 * but sets the controller directly on the instance. A dialog rebuilt from its arguments therefore
 * has a null controller, and the controller?. calls skip forwarding. initData reads the config
 * back, reports an appearance event and loads tableBgPic into the cover. initListeners wires the
 * back key, the mask, the cover and the close icon. The cover sends the first button config to
 * showButton, the other three call showCloseButton, and each reports an
 * EventsReporter.dialogClick.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.normal

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogTableScreenNormalBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.BaseTableScreenDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.ITableScreenController
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig

class NormalTableScreenDialog : BaseTableScreenDialog<DialogTableScreenNormalBinding>() {

    companion object {

        fun newInstance(
            config: TableScreenConfig,
            controller: ITableScreenController
        ): NormalTableScreenDialog = NormalTableScreenDialog().apply {
            arguments = Bundle().apply {
                putSerializable("bundle_key_normal_table_screen_config", config)
            }
            this.controller = controller
        }

    }

    /**
     * Null until initData reads the arguments, and stays null if the bundle holds no
     * TableScreenConfig.
     */
    private var config: TableScreenConfig? = null
    private var controller: ITableScreenController? = null

    /**
     * Built on the first image load; the loading placeholder and the error image are both
     * default_table_screen.
     */
    private val requestOptions by lazy {
        RequestOptions()
            .placeholder(R.drawable.default_table_screen).error(R.drawable.default_table_screen)
    }

    /**
     * Null before the binding is inflated.
     */
    override fun getMaskView(): ImageView? = binding?.ivBg

    override fun getContentView(): RelativeLayout? = binding?.rlContainer

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTableScreenNormalBinding = DialogTableScreenNormalBinding.inflate(inflater, container, false)

    /**
     * Empty because the views are filled in initData, once the config is read.
     */
    override fun initViews() {}

    override fun initListeners() {
        // Only the ACTION_UP of the back key returns true and is consumed; back's ACTION_DOWN and
        // all other keys return false and pass through.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                controller?.showCloseButton(
                    this,
                    createCloseButtonConfig("\u63d2\u5c4f\u6d3b\u52a8\u4f4d-\u786c\u4ef6\u8fd4\u56de")
                )
                EventsReporter.dialogClick(
                    "\u63d2\u5c4f\u5f39\u7a97",
                    "\u63d2\u5c4f\u5f39\u7a97-\u5173\u95ed",
                    config?.tableTitle
                )
                true
            } else false
        }
        binding?.run {
            // A tap on the root, outside the cover and the close icon, counts as a mask tap.
            root.setOnClickListener {
                controller?.showCloseButton(
                    this@NormalTableScreenDialog,
                    createCloseButtonConfig(
                        "\u63d2\u5c4f\u6d3b\u52a8\u4f4d-\u70b9\u51fb\u906e\u7f69",
                        config?.tableTitle
                    )
                )
                EventsReporter.dialogClick(
                    "\u63d2\u5c4f\u5f39\u7a97",
                    "\u63d2\u5c4f\u5f39\u7a97-\u906e\u7f69",
                    config?.tableTitle
                )
            }
            ivCover.setOnClickListener {
                setDelayDismiss(true)
                // Only the first entry of buttonList is used; a null or empty list skips the
                // controller, but the click event is still reported below.
                config?.buttonList?.getOrNull(0)?.run {
                    controller?.showButton(this@NormalTableScreenDialog, this, ivCover)
                }
                EventsReporter.dialogClick(
                    "\u63d2\u5c4f\u5f39\u7a97",
                    "\u63d2\u5c4f\u5f39\u7a97-\u70b9\u51fb\u8df3\u8f6c",
                    config?.tableTitle
                )
            }
            ivClose.setOnClickListener {
                controller?.showCloseButton(
                    this@NormalTableScreenDialog,
                    createCloseButtonConfig(
                        "\u63d2\u5c4f\u6d3b\u52a8\u4f4d-\u70b9\u51fb\u5173\u95ed",
                        config?.tableTitle
                    )
                )
                EventsReporter.dialogClick(
                    "\u63d2\u5c4f\u5f39\u7a97",
                    "\u63d2\u5c4f\u5f39\u7a97-\u5173\u95ed",
                    config?.tableTitle
                )
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // On API 33 and above the typed getSerializable is used. Older versions use the untyped
        // call with a safe cast, so a value of the wrong type yields null instead of throwing.
        val config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                "bundle_key_normal_table_screen_config",
                TableScreenConfig::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("bundle_key_normal_table_screen_config") as? TableScreenConfig
        }
        // Stored so that the listeners set up in initListeners can read it. The appearance event
        // below is reported even when the config is null, with a null title.
        this.config = config
        EventsReporter.dialogClick(
            "\u63d2\u5c4f\u5f39\u7a97",
            "\u63d2\u5c4f\u5f39\u7a97-\u51fa\u73b0",
            config?.tableTitle
        )
        binding?.run {
            // loadPath hands the Glide load to the callback.
            ivCover.loadPath(this@NormalTableScreenDialog.config?.tableBgPic) { iv, path ->
                if (ActivityUtils.isActivityAlive(ivCover.context)) {
                    // SIZE_ORIGINAL in both dimensions loads the image at its source resolution
                    // instead of the view's size.
                    Glide.with(ivCover.context).load(path)
                        .apply(requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(iv)
                }
            }
        }
    }

}
