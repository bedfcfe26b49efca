/*
 * Keeps one shared ModelResBean in a singleton: setModelRes replaces it and the getters read from
 * it, giving null data before any set.
 */
package unnamed

import com.ralbetec.jalnoren.color.core.dress.bean.ModelResBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelData

object ModelDataHelper {
    private var modelRes: ModelResBean? = null
    fun getModelName(): String {
        val modelResBean = modelRes
        if (modelResBean != null) {
            val modelResDir = modelResBean.modelResDir
            if (modelResDir != null) {
                return modelResDir
            }
        }
        // Empty when no bean was set or its modelResDir is null.
        return ""
    }

    fun getModelData(): ModelData? {
        return modelRes?.data
    }

    fun setModelRes(modelResBean: ModelResBean) {
        modelRes = modelResBean
    }
}
