/*
 * Shows the residue-memory layout with one action button. Tapping it finishes every activity
 * tracked by ActivityTaskUtils, then calls App.exitApp 500 ms later on the main thread.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.lowmemory

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ralbetec.android.util.ActivityTaskUtils
import com.ralbetec.jalnoren.recommend.overseas.App
import com.ralbetec.jalnoren.recommend.overseas.R

class ResidueMemoryActivity : AppCompatActivity() {

    /**
     * Posting through a main-looper Handler means exitApp runs only after this click handler
     * returns, once finishAllActivity has already been called.
     */
    private fun onActionClick(view: View) {
        ActivityTaskUtils.getDefault().finishAllActivity()
        Handler(Looper.getMainLooper()).postDelayed({
            restartApp()
        }, 500)
    }

    private fun restartApp() {
        App.exitApp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_residue_memory)
        findViewById<View>(R.id.tv_action)?.setOnClickListener { view ->
            onActionClick(view)
        }
    }
}
