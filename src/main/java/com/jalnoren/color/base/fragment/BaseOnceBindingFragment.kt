/*
 * Keeps one ViewBinding for the whole life of the fragment instance, so each recreation of the
 * fragment's view returns the same view tree. onCreate builds the binding only if none exists yet
 * and then calls onBindingReady. onCreateView first detaches the binding root from any previous
 * parent, because a view can have only one parent, and then returns it.
 */
package com.jalnoren.color.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * DataBinding，解决多次onCreateView（view被remove后）问题
 *
 */
abstract class BaseOnceBindingFragment<VB : ViewBinding> : Fragment() {

    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!this::binding.isInitialized) {
            binding = createBinding(savedInstanceState)
            onBindingReady()
        }
    }

    protected open fun onBindingReady() {}

    protected abstract fun createBinding(savedInstanceState: Bundle?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).removeView(binding.root)
        }
        return binding.root
    }
}
