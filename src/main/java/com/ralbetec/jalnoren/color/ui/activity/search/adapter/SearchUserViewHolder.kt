/*
 * Row holder for one found user; it inflates color_item_search_user into parent.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.adapter

import android.view.ViewGroup
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemSearchUserBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder

class SearchUserViewHolder(parent: ViewGroup) :
    QuickViewHolder(R.layout.color_item_search_user, parent) {

    /**
     * The binding is created once per holder and reused on every bind.
     */
    val binding = ColorItemSearchUserBinding.bind(itemView)

}
