package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The two-column vertical staggered grid of the colouring lists (themes, creations, paints).
 */
class MainStaggeredGridLayoutManager :
    StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
