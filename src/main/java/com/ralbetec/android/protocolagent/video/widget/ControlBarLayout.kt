/*
 * Control bar for video playback that joins a play button, a BBSeekBar and a time text. play
 * stores the duration and starts a Handler-driven task that, every 200 ms, asks the Callback for
 * the current position and shows it on the bar and as "position / duration". pause cancels that
 * loop, and stopProgressTask also resets the display to zero. Seeks finished on the bar are passed
 * on to the Callback, which should be set before play so that positions are not read as 0.
 */
package com.ralbetec.android.protocolagent.video.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralbetec.android.protocolagent.R
import java.lang.ref.WeakReference

// 视频控制栏
class ControlBarLayout : RelativeLayout {
	
	private var duration: Long = 0
	private var curPosition: Long = 0
	
	private lateinit var playButton: ImageView
	
	private lateinit var seekBar: BBSeekBar
	
	private lateinit var timeText: TextView
	
	// Periodically refreshes the progress and time text
	private var progressTask: PaintProgressTask? = null
	
	/**
	 * Guards play and pause, so a repeated call while already in that state does nothing.
	 */
	@Volatile
	private var playing: Boolean = false
	private var callback: Callback? = null
	
	constructor(context: Context) : super(context) {
		initViews()
	}
	
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		initViews()
	}
	
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
			context, attrs, defStyle
	) {
		initViews()
	}
	
	private fun initViews() {
		LayoutInflater.from(context).inflate(R.layout.layout_video_control_bar, this, true)
		playButton = findViewById(R.id.iv_play)!!
		seekBar = findViewById(R.id.bbsb)!!
		timeText = findViewById(R.id.tv_time)!!
		seekBar.setOnSeekBarChangeListener(object : BBSeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(progress: Int, fromUser: Boolean) {
				callback?.onProgressChanged(progress, fromUser)
			}
		})
	}
	
	fun stopProgressTask() {
		playing = false
		progressTask?.reset()
	}
	
	/**
	 * Ignored while playing, so a new duration only takes effect after pause or stopProgressTask.
	 * The task is created once and reused.
	 */
	fun play(duration: Long, curPosition: Long) {
		if (!playing) {
			playing = true
			this.duration = duration
			this.curPosition = curPosition
			if (progressTask == null) {
				progressTask = PaintProgressTask(this)
			}
			progressTask?.start()
			playButton.setBackgroundResource(R.drawable.ic_play)
		}
	}
	
	fun pause() {
		if (playing) {
			playing = false
			progressTask?.cancel()
			playButton.setBackgroundResource(R.drawable.ic_pause)
		}
	}
	
	fun setCallback(callback: Callback) {
		this.callback = callback
	}
	
	interface Callback {
		fun onProgressChanged(progress: Int, fromUser: Boolean)
		fun getPosition(): Long
	}
	
	/**
	 * 设置播放按钮监听器
	 */
	fun setPlayClickListener(onClickListener: OnClickListener) {
		playButton.setOnClickListener(onClickListener)
	}
	
	/**
	 * Acts as both the handler and its own Runnable. The no-argument Handler uses the looper of
	 * the creating thread, and the weak reference keeps queued posts from holding on to the
	 * layout.
	 */
	private class PaintProgressTask(controlBarLayout: ControlBarLayout) : Runnable, Handler() {
		private val layoutRef: WeakReference<ControlBarLayout> = WeakReference(controlBarLayout)
		private var timeLabel: String? = null
		
		/**
		 * Durations are in milliseconds and are truncated to whole seconds, so 1999 ms becomes 1.
		 */
		private fun formatTime(timeMs: Long): String {
			val totalSeconds = timeMs / 1000
			return ControlBarLayout.formatTime(totalSeconds)
		}
		
		fun reset() {
			cancel()
			try {
				layoutRef.get()?.seekBar?.setProgress(0)
				val timeStr = formatTime(0) + " / " + formatTime(0)
				layoutRef.get()?.timeText?.text = timeStr
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
		
		fun start() {
			// Cancelling first keeps a second start from running two loops. The duration label is
			// fixed here for the whole run.
			cancel()
			try {
				val duration = layoutRef.get()?.duration ?: 0L
				timeLabel = formatTime(duration)
				layoutRef.get()?.seekBar?.setMaxProgress(duration)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			post(this)
		}
		
		fun cancel() {
			removeCallbacksAndMessages(null)
		}
		
		override fun run() {
			// Rescheduling before the update keeps the loop going even when the update throws;
			// only cancel ends it.
			postDelayed(this, 200)
			try {
				layoutRef.get()?.run {
					curPosition = callback?.getPosition() ?: 0L
					seekBar.setProgress(curPosition)
					val timeStr = formatTime(curPosition) + " / " + timeLabel
					timeText.text = timeStr
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
	
	companion object {
		/**
		 * Under an hour gives mm:ss, so 125 becomes 02:05. From an hour on gives hh:mm:ss, so 3725
		 * becomes 01:02:05. Above 99 hours, that is from 360000 s, it gives an empty string.
		 */
		fun formatTime(s: Long): String {
			return if (s / 60 < 60) twoDigits(s / 60) + ":" + twoDigits(s % 60)
			else {
				if (s / 60 / 60 > 99) ""
				else twoDigits(s / 60 / 60) + ":" + twoDigits(s / 60 % 60) + ":" + twoDigits(s - s / 60 / 60 * 3600 - s / 60 % 60 * 60)
			}
		}
		
		private fun twoDigits(i: Long): String {
			// Pads 0 to 9 with a leading zero; other values print unchanged.
			return if (i in 0..9) "0$i" else i.toString()
		}
	}
}
