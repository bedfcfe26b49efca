/*
 * Sets a subclass-built ViewBinding as the activity's content after super.onCreate, with two
 * adjustments made before that call. On API 26 with a translucent or floating theme, it clears the
 * manifest orientation and makes setRequestedOrientation drop requests. When enabled, it also
 * reassigns class loaders inside the saved-state bundle. The theme and orientation work uses
 * reflection into platform internals and treats any exception as false.
 */
package com.ralbetec.android.framework.vb

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<V : ViewBinding> : AppCompatActivity() {

    private var restoreBundleClassLoader =false

    /**
     * This is set only in onCreate when shouldSkipSetContentView is false; reading it otherwise
     * throws UninitializedPropertyAccessException.
     */
    lateinit var vBinding: V
        protected set

    abstract fun getViewBinding(): V

    protected open fun shouldSkipSetContentView(): Boolean {
        return false
    }
    //将 mActivityInfo 的 screenOrientation 重置为未指定
    private fun resetOrientation(): Boolean {
        try {
            // Changes the private mActivityInfo of Activity in place so its screenOrientation
            // reads as unspecified; any reflection failure is printed and reported as false.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field[this] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
    private fun isTranslucentOrFloatingWindow():Boolean{
        var result = false
        try {
            // Resolves the internal Window attribute array against the current theme and passes it
            // to the hidden static ActivityInfo.isTranslucentOrFloating; this runs afresh on every
            // call and yields false if any step throws.
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowField = styleableClass.getField("Window")
            val ints = windowField[null] as IntArray
            val typedArray = obtainStyledAttributes(ints)
            val isTranslucentOrFloatingMethod = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating", TypedArray::class.java
            )
            isTranslucentOrFloatingMethod.isAccessible = true
            result = isTranslucentOrFloatingMethod.invoke(null, typedArray) as Boolean
            typedArray.recycle()
            isTranslucentOrFloatingMethod.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O&&isTranslucentOrFloatingWindow()){
            Log.d("BaseMvpActivity","onCreate fixOrientation when Oreo, result = "+resetOrientation())
        }
        //恢复 savedInstanceState 中各 bundle 的 classLoader
        if (isRestoreBundleClassLoader()){
            fixBundleClassLoaders(savedInstanceState)
        }
        super.onCreate(savedInstanceState)

        if (!shouldSkipSetContentView()) {
            // This is inflated after super.onCreate, so the subclass can rely on restored state.
            vBinding = getViewBinding()
            setContentView(vBinding.root)

        }
    }

    protected open fun isRestoreBundleClassLoader(): Boolean {
        return restoreBundleClassLoader
    }

    //Android 8.0 上透明或浮动窗口不调用 setRequestedOrientation
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O&&isTranslucentOrFloatingWindow()){
            Log.d("BaseMvpActivity", "avoid calling setRequestedOrientation when Oreo.")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    private fun fixBundleClassLoaders(savedInstanceState: Bundle?) {
        if (null != savedInstanceState) {
            // Gives the root bundle and each nested bundle under the saved-state registry key this
            // activity's class loader; a null bundle, missing key or non-bundle value is skipped.
            savedInstanceState.classLoader = this.javaClass.classLoader
            val bundle = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
            if (null != bundle) {
                val keys = bundle.keySet()
                if (null != keys) {
                    for (key in keys) {
                        val value = bundle.getBundle(key)
                        if (null != value) {
                            value.classLoader = this.javaClass.classLoader
                        }
                    }
                }
            }
        }
    }
}
