/*
 * Extends NoDetachRecycledViewPool and passes each recycled holder unchanged to the parent pool's
 * putRecycledView.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import androidx.recyclerview.widget.NoDetachRecycledViewPool
import androidx.recyclerview.widget.RecyclerView

class CustomRecycledViewPool : NoDetachRecycledViewPool() {

    override fun putRecycledView(scrap: RecyclerView.ViewHolder?) {
        super.putRecycledView(scrap)
    }


}
