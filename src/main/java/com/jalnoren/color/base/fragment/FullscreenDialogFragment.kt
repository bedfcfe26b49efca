/*
 * Gives a DialogFragment a full-screen style, hidden system bars and a centered, full-width window
 * sized to its content on a transparent background. onCreateDialog applies the style and keeps an
 * insets controller for the new window. onStart wraps showing the dialog in a sequence: mark the
 * window not focusable, hide the bars, make it focusable again. onViewCreated sets the window
 * layout. The show overloads catch exceptions, so a failed show or commit, such as one made after
 * state is saved, does not crash the caller.
 */
package com.jalnoren.color.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.jalnoren.R
import com.jalnoren.color.utils.log.KidsLogUtil

@Suppress("DEPRECATION")
open class FullscreenDialogFragment : DialogFragment() {

    private var insetsController: WindowInsetsControllerCompat? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before super.onCreateDialog, which builds the Dialog from the
        // theme stored by this call.
        setStyle(STYLE_NO_TITLE, R.style.ColorFullScreenDialogStyle)
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            insetsController = WindowCompat.getInsetsController(it, it.decorView)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        runCatching {
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            // super.onStart is what shows the dialog window, so the flag has to be set before it
            // and cleared after the bars are hidden.
            super.onStart()
            insetsController?.hide(WindowInsetsCompat.Type.systemBars())
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        runCatching {
            super.show(manager, tag)
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        runCatching {
            super.showNow(manager, tag)
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            super.show(transaction, tag)
        } catch (e: Exception) {
            // Returns -1 in place of a back stack id when the show fails.
            KidsLogUtil.logException(e)
            -1
        }
    }
}
