/*
 * Pairs a name with a path and gives the pair value equality, hashing and a readable string.
 */
package com.ralbetec.jalnoren.color.data.item

class ColorPaletteEffectItem {
    /**
     * Both lateinit fields are read by equals, hashCode and toString, so calling any of them
     * before both fields are assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var name: String
    private lateinit var path: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorPaletteEffectItem) return false

        if (name != other.name) return false
        if (path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + path.hashCode()
        return result
    }

    override fun toString(): String {
        return "ColorPaletteEffectItem(name=$name, path=$path)"
    }
}
