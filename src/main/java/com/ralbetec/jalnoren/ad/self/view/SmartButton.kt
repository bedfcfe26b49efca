/*
 * A button that either downloads and installs an APK or opens an app, drawing its own rounded
 * background and a progress fill behind the label. initButtonStatus stores the URL, mode and
 * package data, then takes the button's state from the status OkDownloadUtil reports for that URL.
 * A click is dispatched on the current state; download callbacks move the state and progress
 * forward, and every state change rewrites the label and redraws. The isRunning flag, set when a
 * listener is registered and cleared by cancel or reset, keeps one button from starting the same
 * download twice.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import com.ralbetec.jalnoren.ad.apibase.util.DownloadUtil
import com.ralbetec.jalnoren.ad.apibase.util.PackageUtil
import com.ralbetec.jalnoren.ad.apibase.util.download.IDownloadProgressListener
import com.ralbetec.jalnoren.ad.apibase.util.download.OkDownloadUtil
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.download.okhttp.DownloadStatus

class SmartButton : AppCompatButton {

    /**
     * The states mirror DownloadStatus and IDownloadProgressListener.DownloadState; each one
     * chooses both the label and what a click does.
     */
    enum class ButtonState {
        NORMAL,
        DOWNLOADING,
        PAUSED,
        COMPLETED,
        FAILED,
        CANCELED
    }

    /**
     * Only updateState and reset write this, so every change also refreshes the text and redraws.
     */
    private var _buttonState = ButtonState.NORMAL
    private var progress = 0 // 0-100
    private var downloadUrl = ""
    private var apkPackage: String? = null
    private var apkDeeplink: String? = null
    /**
     * Set only when a download-type listener reports COMPLETED; a later click in COMPLETED passes
     * it to installApk.
     */
    private var downloadCompleteUrl: String? = null
    /**
     * True sends NORMAL clicks to the download flow and labels NORMAL and CANCELED with
     * initialText; false opens the app or shows a toast and uses normalText.
     */
    private var isDownloadType = true //默认是下载类型
    /**
     * Set when downloadApk registers a listener and cleared by cancelDownload and reset;
     * downloadApk returns early while it is true.
     */
    private var isRunning = false
    private lateinit var progressPaint: Paint
    private lateinit var backgroundPaint: Paint
    private var cornerRadius = 0f
    private var strokeWidth = 0f
    private var progressRect = RectF()
    private var backgroundRect = RectF()
    /**
     * These labels can be overridden by styled attributes in init, except resumeText, which has no
     * attribute.
     */
    private var normalText = "查看详情"
    private var initialText = "立即下载"
    private var progressText = "%d%%"
    private var completedText = "立即安装"
    private var failedText = "下载失败"
    private var resumeText = "继续下载"

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }


    val downloadState: ButtonState
        get() = _buttonState

    /**
     * The order matters: coverButtonStatus calls updateState, which builds the label from
     * isDownloadType, so setDownloadInfo has to run first.
     */
    fun initButtonStatus(isDownload: Boolean, downloadUrl: String, apkPackage: String, deeplink: String) {
        setDownloadInfo(downloadUrl, isDownload)
        setDetailInfo(apkPackage, deeplink)
        coverButtonStatus(downloadUrl)
    }


    /**
     * A download that already exists for this URL is shown in its saved state; any other status,
     * including none, leaves the button in NORMAL.
     */
    private fun coverButtonStatus(downloadUrl: String) {
        when (OkDownloadUtil.queryDownloadStatus(downloadUrl)) {
            DownloadStatus.PAUSED -> {
                updateState(ButtonState.PAUSED)
            }

            DownloadStatus.FAILED -> {
                updateState(ButtonState.FAILED)
            }

            DownloadStatus.CANCELED -> {
                updateState(ButtonState.CANCELED)
            }

            DownloadStatus.COMPLETED -> {
                updateState(ButtonState.COMPLETED)
            }

            DownloadStatus.DOWNLOADING -> {
                updateState(ButtonState.DOWNLOADING)
            }

            else -> {
                updateState(ButtonState.NORMAL)
            }
        }

    }

    /**
     * The TypedArray is recycled in finally even if a lookup throws; both paints are lateinit and
     * must be set here before onDraw runs.
     */
    private fun init(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.AdSelfSmartButton).apply {
            try {
                // Unset dimensions fall back to 8 and 4 pixels, read as raw pixel values.
                cornerRadius = getDimension(R.styleable.AdSelfSmartButton_ad_self_cornerRadius, 8f)
                strokeWidth = getDimension(R.styleable.AdSelfSmartButton_ad_self_strokeWidth, 4f)
                val progressColor = getColor(R.styleable.AdSelfSmartButton_ad_self_progressColor, ResourcesCompat.getColor(this@SmartButton.resources, android.R.color.holo_blue_light, null))
                val backgroundColor = getColor(R.styleable.AdSelfSmartButton_ad_self_backgroundColor, ResourcesCompat.getColor(this@SmartButton.resources, android.R.color.darker_gray, null))

                // Each text attribute that is absent returns null, so the default string in the
                // field is kept.
                normalText = getString(R.styleable.AdSelfSmartButton_ad_self_normalText) ?: normalText
                initialText = getString(R.styleable.AdSelfSmartButton_ad_self_initialText) ?: initialText
                progressText = getString(R.styleable.AdSelfSmartButton_ad_self_progressText) ?: progressText
                completedText = getString(R.styleable.AdSelfSmartButton_ad_self_completedText) ?: completedText
                failedText = getString(R.styleable.AdSelfSmartButton_ad_self_failedText) ?: failedText

                progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = progressColor
                    style = Paint.Style.FILL
                }

                backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = backgroundColor
                    style = Paint.Style.FILL
                }

                // At this point the state is NORMAL and isDownloadType is true, so the first label
                // is initialText.
                updateButtonText()
                gravity = Gravity.CENTER
                setOnClickListener { performClickAction() }
            } finally {
                recycle()
            }
        }
    }

    /**
     * Clamps the value reported by the listener, so 150 becomes 100 and -5 becomes 0, before
     * formatting and drawing it.
     */
    private fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        updateButtonText()
        invalidate()
    }

    private fun setDownloadInfo(downloadUrl: String, isDownload: Boolean) {
        this.downloadUrl = downloadUrl
        this.isDownloadType = isDownload
    }

    private fun setDetailInfo(apkPackage: String, apkDeeplink: String?) {
        this.apkPackage = apkPackage
        this.apkDeeplink = apkDeeplink
    }

    private fun updateState(buttonState: ButtonState) {
        _buttonState = buttonState
        updateButtonText()
        invalidate()
    }

    private fun updateButtonText() {
        val text = when (_buttonState) {
            ButtonState.NORMAL -> if (isDownloadType) initialText else normalText
            // progressText is a format pattern, so the default "%d%%" with progress 42 gives
            // "42%".
            ButtonState.DOWNLOADING -> String.format(progressText, progress)
            ButtonState.PAUSED -> resumeText
            ButtonState.COMPLETED -> completedText
            ButtonState.FAILED -> failedText
            ButtonState.CANCELED -> if (isDownloadType) initialText else normalText
        }
        setText(text)
    }

    /**
     * Does nothing in detail mode or without a URL, so a FAILED click in either case only resets
     * the button.
     */
    private fun startDownload() {
        if (!isDownloadType) return
        if(downloadUrl.isEmpty()) return
        downloadApk(downloadUrl, this)
    }

    private fun pauseDownload() {
        OkDownloadUtil.pauseDownload(downloadUrl)
    }

    private fun resumeDownload() {
        OkDownloadUtil.resumeDownload(downloadUrl)
    }

    private fun cancelDownload() {
        isRunning = false
        OkDownloadUtil.cancelDownload(downloadUrl)
    }

    /**
     * Clears only local state and does not stop the download; in the CANCELED branch
     * cancelDownload is called first for that.
     */
    private fun reset() {
        progress = 0
        isRunning = false
        _buttonState = ButtonState.NORMAL
        updateButtonText()
        invalidate()
    }

    /**
     * The listener calls back into the given button, and the isRunning guard means a second call
     * adds no second listener until reset or cancel clears the flag.
     */
    private fun downloadApk(downloadUrl: String, button: SmartButton) {
        if (isRunning) return //避免重复初始化
        this.downloadUrl = downloadUrl
        isRunning = true
        val downloadListener = object : IDownloadProgressListener {
            override fun setProgress(progress: Int) {
                button.setProgress(progress)
            }

            // savePath is read only for COMPLETED; states without a branch here leave the button
            // unchanged.
            override fun updateState(state: IDownloadProgressListener.DownloadState, savePath: String) {
                when (state) {
                    IDownloadProgressListener.DownloadState.NORMAL -> {
                        button.updateState(ButtonState.NORMAL)
                    }

                    IDownloadProgressListener.DownloadState.DOWNLOADING -> {
                        button.updateState(ButtonState.DOWNLOADING)
                    }

                    IDownloadProgressListener.DownloadState.PAUSED -> {
                        button.updateState(ButtonState.PAUSED)
                    }

                    IDownloadProgressListener.DownloadState.COMPLETED -> {
                        button.updateState(ButtonState.COMPLETED)
                        // Installation starts as soon as the download completes, and the path is
                        // kept so that a later click in COMPLETED can start it again.
                        if (isDownloadType) {
                            downloadCompleteUrl = savePath
                            installApk(savePath)
                        }
                    }

                    IDownloadProgressListener.DownloadState.FAILED -> {
                        button.updateState(ButtonState.FAILED)
                    }

                    else -> {
                    }
                }
            }
        }
        OkDownloadUtil.startDownload(context, downloadUrl, 0, downloadListener)
    }

    /**
     * A missing path resets the button and then sets FAILED, so the label reads failedText and the
     * next click retries the download.
     */
    private fun installApk(savePath: String?) {
        if (savePath.isNullOrEmpty()) {
            reset()
            updateState(ButtonState.FAILED)
            return
        }
        try {
            DownloadUtil.install(context, savePath)
        } catch (e: Exception) {
            e.printStackTrace()
            updateState(ButtonState.FAILED)
        }

    }


    /**
     * The click action follows the state: start or open details, pause, resume, install, retry, or
     * cancel and reset.
     */
    private fun performClickAction() {
        when (_buttonState) {
            ButtonState.NORMAL -> {
                if (isDownloadType) {
                    startDownload()
                } else {
                    performDetailClick()
                }
            }

            ButtonState.DOWNLOADING -> {
                pauseDownload()
            }

            ButtonState.PAUSED -> {
                resumeDownload()
            }

            ButtonState.COMPLETED -> {
                installApk(downloadCompleteUrl)
            }

            ButtonState.FAILED -> {
                // reset clears isRunning first, otherwise downloadApk would return at its guard
                // and the retry would never start.
                reset()
                startDownload()
            }

            ButtonState.CANCELED -> {
                cancelDownload()
                reset()
            }
        }
    }

    /**
     * Opens the deeplink only when both strings are non-empty and the package check passes; any
     * other case just shows the details toast.
     */
    private fun performDetailClick() {
        if (!apkPackage.isNullOrEmpty()
            && !apkDeeplink.isNullOrEmpty()
            && PackageUtil.checkPackage(context, apkPackage)
        ) {
            PackageUtil.openApp(context, apkDeeplink)
        } else {
            Toast.makeText(context, "查看详情", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The background and progress are painted before super.onDraw, so the button text is drawn on
     * top of them.
     */
    override fun onDraw(canvas: Canvas) {
        // 1. 绘制背景
        backgroundRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(
            backgroundRect,
            cornerRadius,
            cornerRadius,
            backgroundPaint
        )

        // 2. 绘制进度条
        if (_buttonState == ButtonState.DOWNLOADING) {
            // The fill grows from the left edge; a width of 300 at progress 40 gives a rectangle
            // 120 wide.
            val progressWidth = width * progress / 100f
            progressRect.set(0f, 0f, progressWidth, height.toFloat())
            canvas.drawRoundRect(
                progressRect,
                cornerRadius,
                cornerRadius,
                progressPaint
            )
        }
        // 3. 绘制文字
        super.onDraw(canvas)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A download this button started is cancelled when the view leaves the window, which also
        // clears isRunning.
        if (isRunning) {
            cancelDownload()
        }
    }
}
