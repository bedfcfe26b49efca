package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

// Suspend action that does nothing.
fun initRecyclerViewAdapterAction(): suspend () -> Unit = {
}
