package com.ralbetec.jalnoren.color.repository

import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.api.resp.ColorCommunityPageDataResp

/**
 * 社区页数据类型
 */
class ColorCommunityPageDataRespType :
    TypeToken<ColorCommunityPageDataResp>()
