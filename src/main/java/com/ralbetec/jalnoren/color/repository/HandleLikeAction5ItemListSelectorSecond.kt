package com.ralbetec.jalnoren.color.repository

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

/** 所有的数据 */
 internal val HandleLikeAction5ItemListSelectorSecond: (Map.Entry<Int, List<ColorCommunityItem>>) -> List<ColorCommunityItem> = { it.value }
