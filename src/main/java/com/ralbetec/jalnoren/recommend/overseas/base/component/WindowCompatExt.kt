/*
 * Groups window and system-bar helpers as static companion functions. enableEdgeToEdge makes a
 * window draw behind transparent bars and into display cutouts. The inset getters read bar sizes
 * from a view's root insets and fall back to BarUtils heights. The remaining functions pass
 * visibility, color and light-appearance changes through to the WindowCompat insets controller or
 * to BarUtils. No state is kept between calls.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.ralbetec.android.util.BarUtils

/**
 * Has no instance state; callers reach every helper through the companion, as
 * WindowCompatExt.enableEdgeToEdge(window).
 */
class WindowCompatExt {
    companion object {
        /**
         * Lets the window draw edge-to-edge behind transparent system bars.
         */
        fun enableEdgeToEdge(window: Window) {
            // Let content draw behind system bars
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // Make bars transparent
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT

            // Allow content to extend into display cutout areas on P+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // ALWAYS on R+, SHORT_EDGES below
                val desiredMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                } else {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                // The attributes are written back only when the mode differs, because assigning
                // window.attributes notifies the window of an attribute change even when nothing
                // changed.
                val lp = window.attributes
                if (lp.layoutInDisplayCutoutMode != desiredMode) {
                    lp.layoutInDisplayCutoutMode = desiredMode
                    window.attributes = lp
                }
            }

            // Remove system contrast overlays (Q+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Turning enforcement off stops the system from drawing its own contrast scrim
                // over the transparent colors set above.
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }
        }

        /**
         * Returns the bottom navigation-bar inset in pixels. A positive root inset wins. With no
         * view, no root insets (for example, before the view is attached) or an inset of 0,
         * BarUtils' navigation bar height is returned. So a bar whose inset reads 0 still yields
         * BarUtils' nonzero height.
         */
        fun getNavBarInset(contentView: View? = null): Int {
            if (contentView == null) {
                return BarUtils.getNavBarHeight()
            } else {
                val insets = ViewCompat.getRootWindowInsets(contentView)
                if (insets != null) {
                    val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    if (inset > 0) {
                        return inset
                    } else {
                        return BarUtils.getNavBarHeight()
                    }
                }
                // Reached when the root insets are null.
                return BarUtils.getNavBarHeight()
            }
        }

        /**
         * Mirrors getNavBarInset for the top status-bar inset: a positive root inset is used, and
         * every other case falls back to BarUtils' status bar height.
         */
        fun getStatusBarInset(contentView: View? = null): Int {
            return if (contentView == null) {
                BarUtils.getStatusBarHeight()
            } else {
                val insets = ViewCompat.getRootWindowInsets(contentView)
                if (insets != null) {
                    val inset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                    if (inset > 0) {
                        inset
                    } else {
                        BarUtils.getStatusBarHeight()
                    }
                } else {
                    BarUtils.getStatusBarHeight()
                }
            }
        }

        /**
         * BaseDialogFragment checks this and isStatusBarShown on the host activity so that it
         * hides the same bars on its dialog window.
         */
        fun isNavBarShown(activity: Activity): Boolean {
            return BarUtils.isNavBarVisible(activity)
        }

        fun isStatusBarShown(activity: Activity): Boolean {
            return BarUtils.isStatusBarVisible(activity)
        }

        fun disableNavBarLightAppearance(window: Window) {
            val isAppearanceLightNavigationBars = false
            // false gives light bar icons, suited to dark content behind the bar; the enable
            // variants set true for dark icons on light content.
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = isAppearanceLightNavigationBars
        }

        fun disableStatusBarLightAppearance(window: Window) {
            val isAppearanceLightStatusBars = false
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isAppearanceLightStatusBars
        }

        fun enableNavBarLightAppearance(window: Window) {
            val isAppearanceLightNavigationBars = true
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = isAppearanceLightNavigationBars
        }

        fun enableStatusBarLightAppearance(window: Window) {
            val isAppearanceLightStatusBars = true
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isAppearanceLightStatusBars
        }

        fun setNavBarColor(activity: Activity, color: Int) {
            BarUtils.setNavBarColor(activity, color)
        }

        fun setNavBarVisible(activity: Activity, isVisible: Boolean) {
            BarUtils.setNavBarVisibility(activity, isVisible)
        }

        /**
         * The Window overload lets a dialog change the bars of its own window, which is separate
         * from the activity's window.
         */
        fun setNavBarVisible(window: Window, isVisible: Boolean) {
            BarUtils.setNavBarVisibility(window, isVisible)
        }

        fun setStatusBarVisible(activity: Activity, isVisible: Boolean) {
            BarUtils.setStatusBarVisibility(activity, isVisible)
        }

        fun setStatusBarVisible(window: Window, isVisible: Boolean) {
            BarUtils.setStatusBarVisibility(window, isVisible)
        }
    }
}
