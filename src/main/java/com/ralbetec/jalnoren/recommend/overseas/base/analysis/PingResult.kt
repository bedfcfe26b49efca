/*
 * Holds one ping outcome as strings, each defaulting to empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

data class PingResult(
  var ip:String = "",
  // 平均延时
  var avgTime: String = "",
  // 丢包率
  var lossRate: String = ""
)
