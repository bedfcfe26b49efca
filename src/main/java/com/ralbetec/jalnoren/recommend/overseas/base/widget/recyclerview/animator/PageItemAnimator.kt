package com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.animator

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the server-driven pages while their first rows arrive: added rows fade in over
 * the add duration the page sets; changes, moves and removals animate as in DefaultItemAnimator.
 */
class PageItemAnimator : DefaultItemAnimator()
