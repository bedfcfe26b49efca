package com.ralbetec.jalnoren.color.core.dress

import java.util.TreeMap

/**
 * 按图层键降序排列的 TreeMap
 */
class LayerTreeMap<V> : TreeMap<Int, V>(Comparator<Int> { o1, o2 -> o2.compareTo(o1) })
