/*
 * Gives one entry point for verifying, loading and clearing algorithm data, all handled by an
 * AlgorithmZipHandler. The handler and the memory check are each built lazily on first use and
 * then reused, so the memory check runs at most once per loader. Only verification is gated by
 * memory; loading and clearing always go straight to the handler.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.load

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.bean.AlgorithmBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.helper.AlgorithmHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.service.AlgorithmZipHandler
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil

class AlgorithmConfigLoader {
    // 使用懒加载 zipHandler，避免构造时创建
    private val zipHandler: AlgorithmZipHandler by lazy {
        AlgorithmZipHandler()
    }

    // 使用懒加载内存判断，首次使用时判断
    private val isMemoryRestricted: Boolean by lazy {
        HardwareInfoUtil.isMemoryBelow(1.6f, false)
    }

    /**
     * 校验算法压缩文件，内存不允许时跳过
     */
    fun verifyAlgorithmFile() {
        AlgorithmHelper.logMessage("算法文件校验：内存是否不允许-${isMemoryRestricted}")
        // When memory is restricted the config listener is never registered, though getAlgorithms
        // can still be called.
        if (isMemoryRestricted) return
        zipHandler.registerConfigListener()
    }
    
    /**
     * 加载算法数据
     */
    fun getAlgorithms(): List<AlgorithmBean>? {
        return zipHandler.loadAlgorithmList()
    }
    
    /**
     * 清除本地缓存
     */
    fun clearAlgorithmCache() {
        zipHandler.clearLocalCache()
    }
}
