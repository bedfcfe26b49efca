/*
 * Inflates a ViewBinding for each view lifecycle and calls loadData3 at most once per created
 * view. With lazy loading on, that call waits for the first onResume where the fragment is not
 * hidden; with it off, it runs in onViewCreated right after initView.
 */
package com.ralbetec.android.framework.vb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<V : ViewBinding> : Fragment() {
    abstract fun createBinding(inflater:LayoutInflater,container:ViewGroup?):V
    protected var binding:V? = null
        private set
    private var loaded:Boolean = false
    protected open val isLazyLoadEnabled:Boolean=true
    abstract fun initView(savedInstanceState: Bundle?)
    protected open fun loadData3(){}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        return binding?.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing loaded lets loadData3 run again when the view is recreated; binding stays null
        // until the next onCreateView.
        loaded = false
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // If the fragment is hidden at its first resume, nothing loads; a later onResume while
        // visible does.
        if(isLazyLoadEnabled && !loaded && !isHidden){
            loaded = true
            loadData3()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        if(!isLazyLoadEnabled && !loaded){
            loaded = true
            loadData3()
        }
    }
}
