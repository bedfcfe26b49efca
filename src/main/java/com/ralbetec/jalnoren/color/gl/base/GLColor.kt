package com.ralbetec.jalnoren.color.gl.base

import android.graphics.Color

@JvmInline
value class GLColor(val values: FloatArray = FloatArray(4)) {

    /**
     * Channels go from 0–255 to 0–1: 255 gives 1.0 and 128 gives about 0.502. Alpha is stored at
     * index 3.
     */
    fun setFromArgb(color: Int) {
        values[0] = Color.red(color) / 255f
        values[1] = Color.green(color) / 255f
        values[2] = Color.blue(color) / 255f
        values[3] = Color.alpha(color) / 255f
    }

    fun getRed(): Float {
        return values[0]
    }


    fun getGreen(): Float {
        return values[1]
    }


    fun getBlue(): Float {
        return values[2]
    }

    /**
     * The four channels (r, g, b, a) as a shader vec4 reads them.
     */
    fun toValues(): FloatArray {
        return values
    }
}
