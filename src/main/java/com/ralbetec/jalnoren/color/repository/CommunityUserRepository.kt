/*
 * Builds cold Kotlin flows that page through four follower and following user lists, each able to
 * show a cached first page before the network result. Every public method builds a request key
 * from an endpoint path, an optional user id, the page index and a fixed page size of 100. It
 * emits Loading, then for page 1 tries the shared NetCacheSource. A network call with a zero-based
 * page index follows when online or when cached data was shown, and its result passes through
 * emitRemote, which stores page 1 and emits mapped items. Failures go through emitRemoteException,
 * which maps NoDataException to Empty and clears that key's cache.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.NoNetException
import com.ralbetec.jalnoren.color.api.resp.FollowUserListResp
import com.ralbetec.jalnoren.color.api.resp.ICommunityUserListResp
import com.ralbetec.jalnoren.color.api.resp.UserFansListResp
import com.ralbetec.jalnoren.color.data.item.CommunityUserItem
import com.ralbetec.jalnoren.color.data.state.CommunityUserDataState
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.network.exception.NoDataException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CommunityUserRepository {

    /**
     * One cache source is shared by all four list flows; their keys differ by endpoint path, user
     * id and page index, so entries do not overwrite each other.
     */
    private val cacheSource = NetCacheSource()

    //发射网络数据
    private suspend fun FlowCollector<PagerDataState<CommunityUserItem>>.emitRemote(
        cacheKey: String,
        pageIndex: Int,
        remoteData: ICommunityUserListResp
    ) {
        //第一页缓存数据
        if (pageIndex == 1) {
            // Only page 1 is written because the list methods read the cache only when pageIndex
            // is 1, so later pages are never stored.
            cacheSource.saveCache(cacheKey, remoteData)
        }

        val userList = remoteData.dataList.map { CommunityUserItem.fromBean(it) }
        // hasMoreData compares the item count against the 100 sent as pageSize in the key: a full
        // page of 100 items reports more data, while 37 items marks the end. total comes from the
        // response here, unlike the cached state, which passes 0.
        emit(
            CommunityUserDataState(
                userList,
                remoteData.total,
                isCache = false,
                hasMoreData = userList.size >= 100
            )
        )
    }

    //统一异常处理
    private suspend fun FlowCollector<PagerDataState<CommunityUserItem>>.emitRemoteException(
        e: Exception, cacheKey: String
    ) {
        //打印异常日志
        KidsLogUtil.logException(e, false)
        //如果是无数据，需要清理缓存
        if (e !is NoDataException) {
            // Any other exception becomes Error, carrying the connectivity status read at this
            // moment, so the receiver can tell an offline failure from another one.
            emit(PagerDataState.Error(e, KidsNetUtil.isConnected()))
        } else {
            // Empty is emitted before the cache for this key is cleared, so a list that was shown
            // from cache gives way to the empty state and is not shown again on the next cached
            // load.
            emit(PagerDataState.Empty)
            cacheSource.clearCache(cacheKey)
        }
    }

    /**
     * 获取我的粉丝列表
     * @param pageIndex 页码
     * @param useCache 是否使用缓存
     */
    fun getMyFans(
        pageIndex: Int,
        useCache: Boolean = true
    ): Flow<PagerDataState<CommunityUserItem>> {
        // The flow is cold: nothing below runs until it is collected, and each collection rebuilds
        // the key, reads the cache and calls the network again; flowOn moves this work to
        // Dispatchers.IO.
        return flow {
            //缓存key
            val cacheKey = RequestKeyBuilder.create()
                .setKey("/BabyColour/UserFollow/MyFans")
                .addParam("pageIndex", pageIndex.toString())
                .addParam("pageSize", "100")
                .build()

            // Loading is always the first emission, before either cached or remote data.
            emit(PagerDataState.Loading)

            //加载第一页时，读取缓存
            var loadCache = false
            if (pageIndex == 1 && useCache) {
                // The cached response is used only when loading succeeds and its list is not
                // empty; it is emitted with total 0 and hasMoreData false, so paging waits for the
                // network result that follows.
                val cacheData = cacheSource.loadCache(cacheKey, UserFansListResp::class.java)
                if (cacheData.isSuccess && cacheData.getOrThrow().dataList.isNotEmpty()) {
                    loadCache = true
                    emit(
                        CommunityUserDataState(
                            cacheData.getOrThrow().dataList.map { CommunityUserItem.fromBean(it) },
                            0,
                            isCache = true,
                            hasMoreData = false
                        )
                    )
                }
            }

            //有网络或已加载缓存时，请求网络数据
            if (KidsNetUtil.isConnected() || loadCache) {
                // Reached when online, or when offline but the cached page was shown; in the
                // offline case the call is still attempted, and any failure then arrives as Error
                // after the cached list.
                try {
                    //请求网络数据,index从0开始，此处得到pageIndex需要-1
                    val resp = CommunityRequestManager.myFans(pageIndex - 1)
                    //处理并发射数据
                    emitRemote(cacheKey, pageIndex, resp)
                } catch (e: Exception) {
                    //异常处理
                    emitRemoteException(e, cacheKey)
                }
            } else {
                // Offline with no cached page shown: a NoNetException Error is the last emission,
                // and connectivity is read again rather than passed as false.
                emit(PagerDataState.Error(NoNetException(), KidsNetUtil.isConnected()))
            }

        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取我关注的好友列表
     * @param pageIndex 页码
     * @param useCache 是否使用缓存
     */
    fun getMyFollows(
        pageIndex: Int,
        useCache: Boolean = true
    ): Flow<PagerDataState<CommunityUserItem>> {
        // Same sequence as getMyFans, differing only in the endpoint path used for the cache key
        // and in the request made.
        return flow {
            //缓存key
            val cacheKey = RequestKeyBuilder.create()
                .setKey("/BabyColour/UserFollow/MyFollows")
                .addParam("pageIndex", pageIndex.toString())
                .addParam("pageSize", "100")
                .build()

            emit(PagerDataState.Loading)

            //加载第一页时，读取缓存
            var loadCache = false
            if (pageIndex == 1 && useCache) {
                // Follow lists read their cache as FollowUserListResp, while fan lists use
                // UserFansListResp.
                val cacheData = cacheSource.loadCache(cacheKey, FollowUserListResp::class.java)
                if (cacheData.isSuccess && cacheData.getOrThrow().dataList.isNotEmpty()) {
                    loadCache = true
                    emit(
                        CommunityUserDataState(
                            cacheData.getOrThrow().dataList.map { CommunityUserItem.fromBean(it) },
                            0,
                            isCache = true,
                            hasMoreData = false
                        )
                    )
                }
            }

            //有网络或已加载缓存时，请求网络数据
            if (KidsNetUtil.isConnected() || loadCache) {
                try {
                    //请求网络数据,index从0开始，此处得到pageIndex需要-1
                    val resp = CommunityRequestManager.myFollows(pageIndex - 1)
                    //处理并发射数据
                    emitRemote(cacheKey, pageIndex, resp)
                } catch (e: Exception) {
                    //异常处理
                    emitRemoteException(e, cacheKey)
                }
            } else {
                emit(PagerDataState.Error(NoNetException(), KidsNetUtil.isConnected()))
            }

        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取指定用户的粉丝列表
     * @param userId 用户ID
     * @param pageIndex 页码
     * @param useCache 是否使用缓存
     */
    fun getUserFans(
        userId: Int,
        pageIndex: Int,
        useCache: Boolean = true
    ): Flow<PagerDataState<CommunityUserItem>> {
        // userId is part of the cache key, so each user's first page is cached apart from other
        // users and from the current user's own lists.
        return flow {
            //缓存key
            val cacheKey = RequestKeyBuilder.create()
                .setKey("/BabyColour/UserFollow/OtherFans")
                .addParam("userId", userId.toString())
                .addParam("pageIndex", pageIndex.toString())
                .addParam("pageSize", "100")
                .build()

            emit(PagerDataState.Loading)

            //加载第一页时，读取缓存
            var loadCache = false
            if (pageIndex == 1 && useCache) {
                val cacheData = cacheSource.loadCache(cacheKey, UserFansListResp::class.java)
                if (cacheData.isSuccess && cacheData.getOrThrow().dataList.isNotEmpty()) {
                    loadCache = true
                    emit(
                        CommunityUserDataState(
                            cacheData.getOrThrow().dataList.map { CommunityUserItem.fromBean(it) },
                            0,
                            isCache = true,
                            hasMoreData = false
                        )
                    )
                }
            }

            //有网络或已加载缓存时，请求网络数据
            if (KidsNetUtil.isConnected() || loadCache) {
                try {
                    //请求网络数据,index从0开始，此处得到pageIndex需要-1
                    val resp = CommunityRequestManager.getUserFans(userId, pageIndex - 1)
                    //处理并发射数据
                    emitRemote(cacheKey, pageIndex, resp)
                } catch (e: Exception) {
                    //异常处理
                    emitRemoteException(e, cacheKey)
                }
            } else {
                emit(PagerDataState.Error(NoNetException(), KidsNetUtil.isConnected()))
            }

        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取指定用户的好友列表
     * @param userId 用户ID
     * @param pageIndex 页码
     * @param useCache 是否使用缓存
     */
    fun getUserFollows(
        userId: Int,
        pageIndex: Int,
        useCache: Boolean = true
    ): Flow<PagerDataState<CommunityUserItem>> {
        // Like getUserFans, keyed by userId, but for the follows endpoint and with the cache read
        // as FollowUserListResp.
        return flow {
            //缓存key
            val cacheKey = RequestKeyBuilder.create()
                .setKey("/BabyColour/UserFollow/OtherFollows")
                .addParam("userId", userId.toString())
                .addParam("pageIndex", pageIndex.toString())
                .addParam("pageSize", "100")
                .build()

            emit(PagerDataState.Loading)

            //加载第一页时，读取缓存
            var loadCache = false
            if (pageIndex == 1 && useCache) {
                val cacheData = cacheSource.loadCache(cacheKey, FollowUserListResp::class.java)
                if (cacheData.isSuccess && cacheData.getOrThrow().dataList.isNotEmpty()) {
                    loadCache = true
                    emit(
                        CommunityUserDataState(
                            cacheData.getOrThrow().dataList.map { CommunityUserItem.fromBean(it) },
                            0,
                            isCache = true,
                            hasMoreData = false
                        )
                    )
                }
            }

            //有网络或已加载缓存时，请求网络数据
            if (KidsNetUtil.isConnected() || loadCache) {
                try {
                    //请求网络数据,index从0开始，此处得到pageIndex需要-1
                    val resp =
                        CommunityRequestManager.getUserFollows(userId, pageIndex - 1)
                    //处理并发射数据
                    emitRemote(cacheKey, pageIndex, resp)
                } catch (e: Exception) {
                    //异常处理
                    emitRemoteException(e, cacheKey)
                }
            } else {
                emit(PagerDataState.Error(NoNetException(), KidsNetUtil.isConnected()))
            }

        }.flowOn(Dispatchers.IO)
    }


}
