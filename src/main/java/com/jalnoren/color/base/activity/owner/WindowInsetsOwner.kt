/*
 * Lets an activity draw behind the system bars and display cutout, and publishes the cutout's safe
 * insets to LiveData observers. On one device profile it also publishes system-gesture insets. It
 * keeps the bars in swipe-to-show immersive mode. The constructor subscribes to the activity
 * lifecycle, and ON_CREATE tags the decor view so getOwner can find this owner. enableEdgeToEdge
 * installs the insets listener. After that, each dispatch updates the LiveData only on change and
 * hides visible bars again. Between resume and pause, a sensor listener tracks four app
 * orientations and reapplies layout orientation when the orientation changes.
 */
package com.jalnoren.color.base.activity.owner

import android.app.Activity
import android.os.Build
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.annotation.IntDef
import androidx.core.graphics.Insets
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jalnoren.R
import com.jalnoren.color.base.activity.BaseCoreActivity
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.ralbetec.android.util.DeviceUtils

// 竖屏
private const val ORIENTATION_PORTRAIT = 0


// 横屏
private const val ORIENTATION_LANDSCAPE = 3

// 反向竖屏
private const val ORIENTATION_REVERSE_PORTRAIT = 2

// 反向横屏
private const val ORIENTATION_REVERSE_LANDSCAPE = 1

/**
 * 处理 ContentView 内嵌到含刘海的窗口内
 */
class WindowInsetsOwner(private val activity: BaseCoreActivity) : LifecycleEventObserver,
    OnApplyWindowInsetsListener, ILog {


	companion object {
		/**
		 * True only for one manufacturer and two model strings on API 30; computed on first read,
		 * then cached.
		 */
		private val compatGestureWithPixel = lazy { DeviceUtils.getManufacturer() == "Google" && (DeviceUtils.getModel() == "Pixel5" || DeviceUtils.getModel() == "Pixel5a") && Build.VERSION.SDK_INT == Build.VERSION_CODES.R }

		val isCompatGestureWithPixel: Boolean
			get() = compatGestureWithPixel.value

		/**
		 * Null until this owner's ON_CREATE has run for that activity, or when the tag holds
		 * another object.
		 */
		fun getOwner(activity: Activity): WindowInsetsOwner? {
			val tag = activity.window.decorView.getTag(R.id.window_insets_owner)
			if (tag is WindowInsetsOwner) {
				return tag
			}
			return null
		}
	}

	private var displayCutout: DisplayCutoutCompat? = null

	init {
		activity.lifecycle.addObserver(this)
	}

	/**
	 * Both start at Insets.NONE, so a first dispatch with all-zero values counts as no change and
	 * publishes nothing.
	 */
	private val insetsLiveData = MutableLiveData(Insets.NONE)
	private val gestureInsetsLiveData = MutableLiveData(Insets.NONE)

	private val insetsListeners = ArrayList<((Insets) -> Unit)>()
	private val gestureInsetsListeners = ArrayList<((Insets) -> Unit)>()

	private val insetsController by lazy {
		WindowCompat.getInsetsController(
			activity.window, activity.window.decorView
		)
	}

	/**
	 * Stays at -1 until a branch first matches, so that first match always counts as a change and
	 * calls onAppOrientationChanged.
	 */
	@AppOrientation
	private var appOrientation = -1

	@IntDef(
		ORIENTATION_PORTRAIT,
		ORIENTATION_LANDSCAPE,
		ORIENTATION_REVERSE_PORTRAIT,
		ORIENTATION_REVERSE_LANDSCAPE,
	)
	@Retention(AnnotationRetention.SOURCE)
	annotation class AppOrientation


	// -1 表示非法值
	private var lastRotation = -1

	private fun getRotation() = activity.windowManager.defaultDisplay.rotation

	/**
	 * 应用方向改变
	 */
	private fun onAppOrientationChanged() {
		log("onAppOrientationChanged: %s", appOrientation)
		KidsUIUtil.setAutoLayoutOrientation(activity)
	}

	/**
	 * 可选屏幕旋转方向为上下左右
	 */
	private var orientationListener: OrientationEventListener? = null
	private var orientationEnabled = true
	private fun registerOrientationListener() {
		// Skipped when the activity's registerOrientationEventListener returns false; setup runs
		// on a sub-thread, so orientationListener is assigned asynchronously.
		if (orientationEnabled && activity.registerOrientationEventListener()) {
			KidsThreadUtil.runOnSubThread {
				lastRotation = getRotation()
				val listener = object : OrientationEventListener(activity) {
					override fun onOrientationChanged(orientation: Int) {
						if (orientation == ORIENTATION_UNKNOWN) {
							return  // 屏幕方向未知，忽略
						}
						// Saved so onAppOrientationChanged runs only when a branch actually
						// changed appOrientation.
						val lastOrientation = appOrientation
						// orientation 为设备旋转角度
						when (orientation) {
							in 70..110 -> {
								// Each branch returns early if that state is already set or the
								// display has not yet rotated to match; e.g. angle 90 becomes
								// reverse landscape only once rotation is ROTATION_270, so
								// appOrientation follows the system's rotation, not the raw
								// sensor.
								if (appOrientation == ORIENTATION_REVERSE_LANDSCAPE) {
									return
								}
								if (getRotation() != Surface.ROTATION_270) {
									return
								}
								appOrientation = ORIENTATION_REVERSE_LANDSCAPE
								log("方向改变，反向横屏")
							}

							in 160..200 -> {
								if (appOrientation == ORIENTATION_REVERSE_PORTRAIT) {
									return
								}
								if (getRotation() != Surface.ROTATION_180) {
									return
								}
								appOrientation = ORIENTATION_REVERSE_PORTRAIT
								log("方向改变，反向竖屏")
							}

						in 250..290 -> {
							if (appOrientation == ORIENTATION_LANDSCAPE) {
								return
							}
							if (getRotation() != Surface.ROTATION_90) {
								return
							}
							appOrientation = ORIENTATION_LANDSCAPE
							log("方向改变，正向横屏")
						}

						// Matches 0..19 and 341..359; angles between the ranges, such as 30 or
						// 130, match no branch and leave the state unchanged.
						!in 20..340 -> {
								if (appOrientation == ORIENTATION_PORTRAIT) {
									return
								}
								if (getRotation() != Surface.ROTATION_0) {
									return
								}
								appOrientation = ORIENTATION_PORTRAIT
								log("方向改变，正向竖屏")
							}
						}

						if (lastOrientation != appOrientation) {
							onAppOrientationChanged()
						}
					}
				}
				// Without a usable sensor the listener is never enabled and orientationListener
				// stays null.
				if (listener.canDetectOrientation()) {
					listener.enable()
					log("注册并启用监听屏幕翻转")
					orientationListener = listener
				}
			}
		}
	}

	private fun unregisterOrientationListener() {
		KidsThreadUtil.runOnSubThread(Runnable {
			orientationListener?.disable()
			orientationListener = null
		})
	}

	/**
	 * 透视窗口
	 */
	fun enableEdgeToEdge() {
		log("enableEdgeToEdge")
		
		// 1. 开启 Android 自带 Edge to Edge 特性
		// 该特性使得两件事情默认发生
		// 1.1 system bars 默认透视
		// 1.2 window 覆盖 system bars
		activity.enableEdgeToEdge()

		// 2. ★【关键】：强制开启刘海屏沉浸式布局
		NotchScreenUtil.setFullScreenNotch(activity)

		// 3. ★【关键】：强制激活沉浸式模式
		// 确保：滑动时只临时显示系统栏，随后自动隐藏
		insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

		// 4. 监听 insets 变化
		ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView, this)
	}

	/**
	 * 观察 Insets 变化
	 */
	fun observeInsets(owner: LifecycleOwner, observer: Observer<Insets>) {
		insetsLiveData.observe(owner, observer)
	}

	/**
	 * 观察底部手势区域 Insets 变化
	 */
	fun observeGestureInsets(owner: LifecycleOwner, observer: Observer<Insets>) {
		// Outside the isCompatGestureWithPixel profile the observer is never attached and never
		// fires.
		if (isCompatGestureWithPixel) {
			gestureInsetsLiveData.observe(owner, observer)
		}
	}

	/**
	 * 日志主标签
	 */
	override fun mainTag(): KidsLogTag = KidsLogTag.App_State

	override fun subTag(): String? = "窗口内嵌"


	fun adjustNotch() {
		NotchScreenUtil.cacheSafeInset(activity)
	}


	/**
	 * Safe insets come from the display cutout only, not from bar sizes. For example, a cutout
	 * with safeInsetTop 80 and no other sides gives Insets(0, 80, 0, 0), and a later dispatch with
	 * the same cutout publishes nothing. With no cutout, top is NotchScreenUtil's notch height and
	 * the other sides are 0.
	 */
	override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		//没有 insets 时不做处理
		if (!insets.hasInsets()){
			return insets
		}
		displayCutout = insets.displayCutout
		//刘海区域高度
		val safeTop = displayCutout?.safeInsetTop ?: NotchScreenUtil.getNotchHeight(activity)
		//底部安全区域
		val bottom = displayCutout?.safeInsetBottom ?: 0
		val left = displayCutout?.safeInsetLeft ?: 0
		val right = displayCutout?.safeInsetRight ?: 0
		val safeInsets = Insets.of(left, safeTop, right, bottom)
		val insetsValue = insetsLiveData.value ?: Insets.NONE
		log("onApplyWindowInsets: safeTop %s", safeTop)
		if (safeInsets != insetsValue) {
			log("onApplyWindowInsets: Insets变化 %s", safeInsets)
			// Plain callbacks run before the LiveData is set, so during them insetsLiveData still
			// holds the old value.
			if (insetsListeners.isNotEmpty()) {
				for (insetsListener in insetsListeners) {
					insetsListener.invoke(safeInsets)
				}
			}
			insetsLiveData.value = safeInsets
		}

		// The gesture area is compared as a whole against the last published value, with the same
		// order of callbacks first and LiveData second.
		if (isCompatGestureWithPixel) {
			val gestureInsetsValue = gestureInsetsLiveData.value ?: Insets.NONE
			val gestureInsets = insets.getInsets(WindowInsetsCompat.Type.systemGestures())
			if (gestureInsets != gestureInsetsValue) {
				log("onApplyWindowInsets: gestureWindowInsets变化 %s", gestureInsets)
				if (gestureInsetsListeners.isNotEmpty()) {
					for (insetsListener in gestureInsetsListeners) {
						insetsListener.invoke(gestureInsets)
					}
				}
				gestureInsetsLiveData.value = gestureInsets
			}
		}

		// 核心逻辑：手势交互
		// 当 Show Insets 变为可见时（用户从边缘滑出来了），我们手动调用 hide()
		// 从而触发 Transient 模式，让 Insets 再次隐藏，但保留下方的透明响应区
		if (insets.isVisible(WindowInsetsCompat.Type.navigationBars()) || insets.isVisible(WindowInsetsCompat.Type.statusBars())) {
			log("onApplyWindowInsets: 状态栏可见，调用隐藏")
			insetsController.hide(WindowInsetsCompat.Type.systemBars())
		}
		if (insets.isVisible(WindowInsetsCompat.Type.systemGestures())) {
			insetsController.show(WindowInsetsCompat.Type.systemGestures())
		}


		// 继续，交给 View 默认处理
		return ViewCompat.onApplyWindowInsets(v, insets)
	}

	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
		when (event) {
			Lifecycle.Event.ON_CREATE -> {
				// Tagging here, not in the constructor, means getOwner returns null before the
				// activity reaches ON_CREATE.
				activity.window.decorView.setTag(R.id.window_insets_owner, this)
			}

			Lifecycle.Event.ON_RESUME -> {
				// 恢复时也尝试隐藏
				insetsController.hide(
					WindowInsetsCompat.Type.navigationBars()
							or WindowInsetsCompat.Type.systemGestures()
				)
				// Registered on each resume and removed on each pause, so sensor updates arrive
				// only while the activity is resumed.
				registerOrientationListener()
			}

			Lifecycle.Event.ON_PAUSE -> {
				unregisterOrientationListener()
			}


			// Only the plain insets callbacks are cleared; LiveData observers are removed through
			// their own LifecycleOwner.
			Lifecycle.Event.ON_DESTROY -> {
				insetsListeners.clear()
			}

			else -> {}
		}
	}

	// 配合 WindowFocusChanged 确保万无一失
	fun onWindowFocusChanged(hasFocus: Boolean) {
		// Only gaining focus hides the bars again; losing focus leaves them as they are.
		if (hasFocus) {
			insetsController.hide(WindowInsetsCompat.Type.systemBars())
		}
	}
}
