/*
 * Builds the list of offline-capable game downloads shown as offline mini programs, and refreshes
 * a download's timestamp. getOfflineMiniProgramList keeps game downloads the offline game manager
 * recognises, lists unfinished ones first and finished ones newest first, then attaches a paid
 * flag from the lite app's local game list and a 1-based position. Failures are returned as a
 * failed Result. updateOfflineMiniProgram sets the date that this sort reads.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.download.bean.GameBean
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper
import com.ralbetec.android.game.BBGame
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineMiniProgramBean
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MiniProgramUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineMiniProgramRepo {
  companion object{}

  suspend fun getOfflineMiniProgramList(): Result<List<OfflineMiniProgramBean>> {
    return try {
      if (!MiniProgramUtil.isOfflineEnabled()) {
        // 未开启离线时返回空列表
        return Result.success(emptyList())
      }
      // The lambda's last expression, the mapped list, becomes downloadList; a null list from
      // DownloadManager leaves both buckets empty and gives an empty result.
      val downloadList = withContext(Dispatchers.IO) {
        // 过滤出游戏
        val gameDownloadList = DownloadManager.getDownloadListByType(DownloadInfo.Type.GAME)
          ?.filter { downloadInfo ->
            BBGame.getInstance().gameOfflineManager.checkOfflineGameDownloadInfoExist(downloadInfo)
          }
        // 待下载 or 正在下载 or 下载中断
        val processList = mutableListOf<DownloadInfo>()
        // 下载完成
        val finishList = mutableListOf<DownloadInfo>()
        gameDownloadList?.forEach {
          if (DownloadState.FINISHED == it.state) {
            finishList.add(it)
          } else {
            processList.add(it)
          }
        }
        // 下载完成的列表降序排序
        if (finishList.size > 1) {
          finishList.sortByDescending { downloadInfo ->
            downloadInfo.date
          }
        }
        // 下载完成 OR 待下载 or 正在下载 or 下载中断
        val downloadList = processList + finishList

        val localGameList = BbLiteApp.Assists.getOwnLiteApp()?.localGameList
        // 构造成业务bean
        downloadList.mapIndexed { index, downloadInfo ->
          // 将下载id转化为游戏id进行匹配
          val webAppId = GameBean.obtainGameIdByDownloadId(downloadInfo.gameId)
          var priceInfo: PriceInfoBean? = null
          // priceInfo stays null when there is no local game list or no entry matches the
          // converted id.
          if (localGameList != null) {
            // 匹配到游戏在线信息
            val onlineGameInfo = localGameList.find { itemEntity: GameBeanWrapper ->
              val gameBean = itemEntity.getGameBean()
              gameBean.getWebAppId() == webAppId
            }
            if (onlineGameInfo != null) {
              // A paid game maps to flag 1 and a free one to 0.
              priceInfo = PriceInfoBean.fromPaidFlag(if (onlineGameInfo.getGameBean().isPaid()) 1 else 0)
            }
          }
          // index + 1 gives a 1-based position across the combined list: with two unfinished
          // downloads and one finished, the finished one gets 3.
          OfflineMiniProgramBean.fromDownloadInfo(downloadInfo, priceInfo, index + 1)
        }
      }
      Result.success(downloadList)
    } catch (e: Exception) {
      L.d("OfflineRepo", "getOfflineMiniProgramList failed, error message = ${e.message}")
      Result.failure(e)
    }
  }

  suspend fun updateOfflineMiniProgram(updateInfo: DownloadInfo?) {
    withContext(Dispatchers.IO) {
      // 更新时间戳
      updateInfo?.date = System.currentTimeMillis()
      // 更新
      DownloadManager.updateDownloadInfo(updateInfo, 0, 0)
    }
  }

}
