/*
 * Maps the four known graft package names to type tags; toGraftType falls back to GRAFT_HQY for
 * any other name.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.ext

fun String.toGraftType() : String{
    return when(this){
         "com.ralbetec.jalnoren.abc"-> "GRAFT_ABC"
         "com.ailiyong.world.course"-> "GRAFT_HQY"
         "com.ralbetec.jalnoren.mathIII"-> "GRAFT_MATH"
         "com.ralbetec.jalnoren.princess.coloring.fantasy.magic"-> "GRAFT_PRINCESS"
        else -> "GRAFT_HQY"
    }
}

/**
 * Accepts exactly the four names that toGraftType maps, so both lists must change together.
 */
fun String.isSpecialGraftApp(): Boolean {
    return this == "com.ailiyong.world.course" ||
        this == "com.ralbetec.jalnoren.mathIII" ||
        this == "com.ralbetec.jalnoren.abc" ||
        this == "com.ralbetec.jalnoren.princess.coloring.fantasy.magic"
}
