/*
 * Wraps the community network calls. Each suspend function builds a full address from a path with
 * DomainRequestManager.getDomainUrl, calls the lazily created remote service and turns the
 * BaseResponse into either its data or an exception. The functions handle failure in different
 * ways: some throw ServerException, some throw NoDataException on empty pages, some catch
 * everything and return false or null, and some hand back the raw response. Profiles returned by
 * userInit and bindAccount are copied into UserManager through saveUserInfo. Every public call is
 * a suspend function, so callers must run it inside a coroutine.
 */
package com.ralbetec.jalnoren.color.api

import com.ralbetec.jalnoren.color.api.newMessageData as loadNewMessageData
import okhttp3.MultipartBody
import com.ralbetec.jalnoren.color.exception.UploadException
import android.text.TextUtils

import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.net.ServerException
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.req.BatchCreationPublishReq
import com.ralbetec.jalnoren.color.api.req.BindAccountReq
import com.ralbetec.jalnoren.color.api.req.CreationDeleteReq
import com.ralbetec.jalnoren.color.api.req.CreationLikeReq
import com.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.ralbetec.jalnoren.color.api.req.FollowUserReq
import com.ralbetec.jalnoren.color.api.req.UserInfoReq
import com.ralbetec.jalnoren.color.api.resp.UserInfoResp
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.exception.NoDataException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("unused")
object CommunityRequestManager {

    /**
     * The service is built on first use and then shared by every call below.
     */
    private val remoteService: ColorMainApiService by lazy { CommunityRemoteServiceFactory() }

    /**
     * Copies a profile into UserManager only when accountID is non-empty. TextUtils.isEmpty treats
     * both null and "" as empty, and in that case nothing is stored and the cached user stays as
     * it was. Called from userInit and bindAccount.
     */
    private fun saveUserInfo(resp: UserInfoResp) {
        if (!TextUtils.isEmpty(resp.accountID)) {
            UserManager.setUserId(resp.userID)
            UserManager.setGameBindPlayId(resp.accountID)
            UserManager.setUserNickname(resp.nickName)
            UserManager.setUserAvatar(resp.headerID)
            // String concatenation turns pendantID into text, whatever its type.
            UserManager.setUserAvatarWidget("" + resp.pendantID)
            UserManager.setAppRight(resp.isAppRight)
            UserManager.setAppRightList(resp.appRights)
        }
    }

    /**
     * Returns the page only when the call succeeded and the paints list has at least one item. A
     * failure, missing data or an empty page all throw NoDataException with the localized
     * empty-page text, so a caller paging past the last page sees the same exception as a failed
     * request.
     */
    suspend fun requestMyPaints(pageIndex: Int, pageSize: Int) =
        remoteService.getMyPaints(
            DomainRequestManager.getDomainUrl("/BabyColour/Paint/MyPaints"), pageIndex, pageSize
        ).let {
            if (it.isSuccess && it.data != null && it.data.paints.isNotEmpty()) {
                it.data
            } else {
                throw NoDataException(
                    BBModuleManager.getContext().getString(
                        R.string.load_error_request_empty_text
                    )
                )
            }
        }

    /**
     * Unlike requestMyPaints, an empty paints list is returned rather than thrown. A failure
     * throws ServerException with the fixed code "1002" and the localized text instead of the
     * server's own code and message.
     */
    suspend fun requestUserPaints(
        deviceId: String,
        pageIndex: Int,
        pageSize: Int,
        accountID: String?
    ) =
        remoteService.getPaintsByDevice(
            DomainRequestManager.getDomainUrl("/BabyColour/Paint/UserPaints"),
            deviceId,
            pageIndex,
            pageSize,
            accountID
        ).let {
            if (it.isSuccess && it.data != null) {
                it.data
            } else {
                throw ServerException(
                    "1002",
                    BBModuleManager.getContext().getString(R.string.load_error_request_empty_text)
                )
            }
        }

    // Throws when the request failed or the response carries no data
    private fun BaseResponse<*>.checkResponse() {
        // Both the code and the message come from the response itself. The apply { checkResponse()
        // }.data chains rely on this check, so the data they return has already been checked for
        // null.
        if (!this.isSuccess || this.data == null) {
            throw ServerException(
                this.code,
                this.getErrorMessage()
            )
        }
    }

    /**
     * On success this stores only the user id and the avatar widget, with no accountID check,
     * unlike saveUserInfo.
     */
    suspend fun getUserInfo() =
        remoteService.getCurrentUserInfo(DomainRequestManager.getDomainUrl("/BabyColour/User/GetInfo")).let {
            if (it.isSuccess && it.data != null) {
                UserManager.setUserId(it.data.userID)
                UserManager.setUserAvatarWidget(it.data.pendantID)
                it.data
            } else {
                throw ServerException(it.code, it.message)
            }
        }


    suspend fun followCreatesData(pageIndex: Int) =
        remoteService.followCreations(
            DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/FollowPaints"), pageIndex
        ).apply { checkResponse() }.data

    /**
     * The isSuccess flag is not consulted, and whatever data the response holds is returned. Any
     * exception, network errors included, is logged and turned into null, so a null result can
     * mean either an error or no data.
     */
    suspend fun followNewCount(updateTime: Long) = try {
        val followCreations = remoteService.getNewFollowCreations(
            DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/HasNew"),
            updateTime
        )
        followCreations.data
    } catch (e: Exception) {
        KidsLogUtil.logException(e, false)
        null
    }

    suspend fun followUsersUpdate() =
        remoteService.getFollowUserList(DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/LatestUpdateFollows"))
            .apply { checkResponse() }.data

    /**
     * Builds one request body and sends it to the Dislike path when newLikeState is false and to
     * the Like path when it is true. source is 1 for a like from the follow feed and 0 otherwise.
     * The nickname is forced non-null, so this throws NullPointerException if no nickname is
     * stored. The response is returned unchecked, so callers must read isSuccess themselves.
     */
    suspend fun creationLike(
        creationId: String, newLikeState: Boolean, fromFollow: Boolean
    ): BaseResponse<*> {
        val creationLikeReq = CreationLikeReq(
            creationId, nickName = UserManager.getUserNickname()!!,
            headerID = UserManager.getUserAvatar(),
            source = if (fromFollow) 1 else 0
        )
        KidsLogUtil.log("当前点赞 fromFollow=$fromFollow")
        return if (!newLikeState) {
            remoteService.cancelCreationLike(
                DomainRequestManager.getDomainUrl(
                    "/BabyColour/Paint/Dislike"
                ), creationLikeReq
            )
        } else {
            remoteService.likeCreation(
                DomainRequestManager.getDomainUrl(
                    "/BabyColour/Paint/Like"
                ), creationLikeReq
            )
        }
    }

    /**
     * There are three outcomes. A failure throws ServerException with the server code. Success
     * with a non-empty follows list returns the data. Success with null data or an empty list
     * falls through to the NoDataException below; for example, a successful reply with follows =
     * [] ends there.
     */
    suspend fun getUserFollows(userId: Int, pageIndex: Int) =
        remoteService.getUserFollows(DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/OtherFollows"), userId, pageIndex)
            .let {
                if (it.isSuccess) {
                    if (it.data != null && it.data.follows.isNotEmpty()) {
                        return@let it.data
                    }
                } else {
                    throw ServerException(it.code, it.message)
                }
                throw NoDataException(it.message)
            }

    /**
     * Same three-way handling as getUserFollows, applied to the current user's own follow list.
     */
    suspend fun myFollows(pageIndex: Int) =
        remoteService.myFollows(DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/MyFollows"), pageIndex)
            .let {
                if (it.isSuccess) {
                    if (it.data != null && it.data.follows.isNotEmpty()) {
                        return@let it.data
                    }
                } else {
                    throw ServerException(it.code, it.message)
                }
                throw NoDataException(it.message)
            }

    suspend fun officialFollow() =
        remoteService.getOfficialFollows(
            DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/OfficialFollow")
        ).apply { checkResponse() }.data

    /**
     * No domain path is passed here, so the address comes from the service declaration itself.
     */
    suspend fun getPendantList() =
        remoteService.getPendantList().apply { checkResponse() }.data

    /**
     * Any exception is printed and reported as false, the same result as a reply the server marks
     * as unsuccessful.
     */
    suspend fun followUser(userId: Int) =
        try {
            val followUserReq = FollowUserReq(userId)
            remoteService.followUser(
                DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/FollowUser"),
                followUserReq
            ).isSuccess
        } catch (e: Exception) {
            KidsLogUtil.printException(e)
            false
        }

    /**
     * Sends FollowUserReq to the UnFollowUser path through the same followUser service method.
     * Unlike followUser, exceptions here propagate to the caller.
     */
    suspend fun unFollowUser(userId: Int) =
        remoteService.followUser(
            DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/UnFollowUser"), FollowUserReq(userId)
        ).isSuccess

    /**
     * Pages by updateTime rather than by page index. Returns the data or throws ServerException
     * with the response's error message.
     */
    suspend fun messageList(updateTime: Long, pageSize: Int) =
        remoteService.getMessages(DomainRequestManager.getDomainUrl("/BabyColour/Message/All"), updateTime, pageSize)
            .let {
                if (it.isSuccess && it.data != null) {
                    it.data
                } else {
                    throw ServerException(it.code, it.getErrorMessage())
                }
            }

    /**
     * Sends the stored game player id, or an empty string when none is stored. On success it logs
     * the response, saves the profile and returns the accountID, which may be null. Every failure,
     * including the ServerException thrown inside the try, is caught and wrapped as
     * ServerException("NetError"), so the server's code survives only as the cause.
     */
    suspend fun userInit(): Result<String?> {
        val url = DomainRequestManager.getDomainUrl("/BabyColour/User/Init")
        return try {
            val resp = remoteService.getUserInfo(
                url, UserManager.getGamePlayerId() ?: ""
            )
            if (resp.isSuccess && resp.data != null) {
                KidsLogUtil.logWithTag(KidsLogTag.Community, "userInit >> resp = %s", resp)
                saveUserInfo(resp.data)
                Result.success(resp.data.accountID)
            } else {
                throw ServerException(resp.code, resp.message)
            }
        } catch (e: Exception) {
            KidsLogUtil.printException(e)
            Result.failure(ServerException("NetError", "net error", e))
        }
    }

    /**
     * The nickname is trimmed before sending, and the optional rights lists and widget default to
     * null with zero reward seconds. The returned profile is not written to UserManager here; a
     * failure throws ServerException.
     */
    suspend fun setUserInfo(
        headerId: Int,
        nickName: String,
        addAppRights: List<String>? = null,
        reduceAppRights: List<String>? = null,
        avatarWidgetId: String? = null,
        avatarRewardSeconds: Long = 0L
    ): UserInfoResp {
        val userInfoResult = remoteService.fetchUserInfo(
            DomainRequestManager.getDomainUrl("/BabyColour/User/SetInfo"),
            UserInfoReq(
                headerId,
                nickName.trim(),
                addAppRights,
                reduceAppRights,
                avatarWidgetId,
                avatarRewardSeconds
            )
        )
        if (userInfoResult.isSuccess && userInfoResult.data != null) {
            return userInfoResult.data
        }
        throw ServerException(userInfoResult.code, userInfoResult.message)
    }

    /**
     * The keyword is trimmed, so surrounding spaces do not reach the server.
     */
    suspend fun searchUserByKeyword(keyword: String) =
        remoteService.searchUsers(
            DomainRequestManager.getDomainUrl("/BabyColour/User/Search"),
            keyword.trim()
        ).let {
            if (it.isSuccess && it.data != null) return@let it.data
            throw ServerException(it.code, it.message)
        }

    /**
     * An empty creationId throws NoDataException without making any network call.
     */
    suspend fun botLike(creationId: String) =
        if (creationId.isNotEmpty()) {
            remoteService.queryCreationLike(DomainRequestManager.getDomainUrl("/BabyColour/Paint/BotLike"), creationId)
                .let {
                    if (it.isSuccess && it.data != null) {
                        it.data
                    } else {
                        throw ServerException(it.code, it.getErrorMessage())
                    }
                }
        } else {
            throw NoDataException("data is null")
        }

    suspend fun newMessageData(updateTime: Long, force: Boolean) =
        withContext(Dispatchers.IO) {
            // The package-level function is imported as loadNewMessageData, so this call resolves
            // to it instead of recursing into this member. It runs on the IO dispatcher, and its
            // arguments are passed in the order force, then updateTime.
            loadNewMessageData(force, updateTime)
        }


    /**
     * Uploads a creation image and returns its address; a failed or empty answer throws
     * UploadException with the server's code.
     */
    suspend fun uploadImage(file: MultipartBody.Part): String {
        val resp = remoteService.uploadImage(
            DomainRequestManager.getDomainUrl("/BabyColour/File/Upload"), file
        )
        val url = resp.data
        // isNullOrEmpty treats an empty address like a missing one. When the response has no code,
        // "2000" is used in its place.
        if (!resp.isSuccess || url.isNullOrEmpty()) {
            throw UploadException(resp.code ?: "2000", resp.getErrorMessage())
        }
        return url
    }

    /**
     * Returns the raw publish response without checking it; batchCreatePublish below does the
     * same.
     */
    suspend fun creationPublish(request: CreationPublishReq) =
        remoteService.publishCreation(
            DomainRequestManager.getDomainUrl(
                "/BabyColour/Paint/Publish"
            ), request
        )

    /**
     * Wraps the whole list in one BatchCreationPublishReq, so every paint goes out in a single
     * request.
     */
    suspend fun batchCreatePublish(paints: MutableList<CreationPublishReq>) =
        remoteService.publishBatchCreations(
            DomainRequestManager.getDomainUrl(
                "/BabyColour/Paint/MultiPublish"
            ),
            BatchCreationPublishReq(paints)
        )


    suspend fun hasFollow(deviceId: String, accountID: String) =
        remoteService.getUserHasFollow(
            DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/HasFollow"),
            deviceId, accountID
        ).apply { checkResponse() }.data

    /**
     * The defaults are category 0, score "0" and 12 items per page. The response is returned
     * unchecked.
     */
    suspend fun getCommunityPageData(
        categoryID: Int = 0,
        score: String = "0",
        pageSize: Int = 12
    ) = remoteService.getCommunityPage(
        DomainRequestManager.getDomainUrl("/BabyColour/Paint/AllList"),
        categoryID,
        score,
        pageSize
    )

    /**
     * Returns the data or throws ServerException with the response's error message.
     */
    suspend fun messageCount() =
        remoteService.getMessageCount(DomainRequestManager.getDomainUrl("/BabyColour/Message/TotalLike")).let {
            if (it.isSuccess && it.data != null) {
                it.data
            } else {
                throw ServerException(it.code, it.getErrorMessage())
            }
        }

    /**
     * Same three-way handling as myFollows, but it tests the fans list for emptiness.
     */
    suspend fun myFans(pageIndex: Int) =
        remoteService.myFans(DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/MyFans"), pageIndex)
            .let {
                if (it.isSuccess) {
                    if (it.data != null && it.data.fans.isNotEmpty()) {
                        return@let it.data
                    }
                } else {
                    throw ServerException(it.code, it.message)
                }
                throw NoDataException(it.message)
            }

    /**
     * Same as myFans, applied to another user's fans, identified by userId.
     */
    suspend fun getUserFans(userId: Int, pageIndex: Int) =
        remoteService.getUserFans(DomainRequestManager.getDomainUrl("/BabyColour/UserFollow/OtherFans"), userId, pageIndex)
            .let {
                if (it.isSuccess) {
                    if (it.data != null && it.data.fans.isNotEmpty()) {
                        return@let it.data
                    }
                } else {
                    throw ServerException(it.code, it.message)
                }
                throw NoDataException(it.message)
            }

    suspend fun newFansCountMsg(lastTime: Long) = remoteService.getNewFansMessage(
        DomainRequestManager.getDomainUrl(
            "/BabyColour/UserFollow/NewFansCount"
        ), lastTime
    ).apply { checkResponse() }.data

    /**
     * Reports false both when the server marks the delete as failed and when any exception is
     * thrown; the exception is logged.
     */
    suspend fun deleteCreation(creationId: String) =
        try {
            remoteService.deleteCreation(
                DomainRequestManager.getDomainUrl("/BabyColour/Paint/Delete"), CreationDeleteReq(
                    creationId
                )
            ).isSuccess
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            false
        }

    suspend fun creationDetail(publishID: String) =
        remoteService.getCommunityDetail(DomainRequestManager.getDomainUrl("/BabyColour/Paint/Detail"), publishID)
            .let {
                if (it.isSuccess && it.data != null) {
                    it.data
                } else {
                    throw ServerException(it.code, it.message)
                }
            }

    /**
     * On success it saves the profile, which is stored only if its accountID is non-empty, and
     * returns that accountID. A failure throws ServerException with the server's code.
     */
    suspend fun bindAccount(request: BindAccountReq) =
        remoteService.bindAccount(DomainRequestManager.getDomainUrl("/BabyColour/User/BindAccount"), request)
            .let {
                if (it.isSuccess && it.data != null) {
                    this.saveUserInfo(it.data)
                    return@let it.data.accountID
                } else {
                    throw ServerException(it.code, it.message)
                }
            }
}
