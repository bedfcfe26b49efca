/*
 * Keeps the app's record of which items the user has collected and switches between two sources: a
 * server list when service mode is on, and a local database otherwise. refreshMyCollectIDList
 * fills in-memory SparseArrays keyed by CollectionKeyUtil.buildKeyHash(type, id, lang) from the
 * active source. The is*Collected methods read the map that matches the current mode. The toggle
 * methods work out whether the action is collect (1) or cancel (2) from the current state and
 * check the limit on adds. In service mode they post to the server; in local mode they update the
 * maps, the database and the shared preferences directly, then report through CollectionCallback
 * and an EventBus CollectionChangeEvent. Mini programs (type 7) and packages (type 8) are also
 * mirrored as "7-id"/"8-id" keys in a named preferences file, which code outside the main process
 * reads instead of the maps.
 */
package com.ralbetec.android.collection.base.util

import android.text.TextUtils
import android.util.SparseArray
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.business2.usercenter.base.UserCenter
import com.ralbetec.android.collection.base.CollectionCallback
import com.ralbetec.android.collection.base.CollectionGuideCallback
import com.ralbetec.android.collection.base.CollectionRepository
import com.ralbetec.android.collection.base.bean.CollectBean
import com.ralbetec.android.collection.base.bean.CollectServiceBean
import com.ralbetec.android.collection.base.bean.CollectStateBean
import com.ralbetec.android.collection.base.bean.MiniProgramCollectionBean
import com.ralbetec.android.collection.base.bean.MyCollectionIDListServiceBean
import com.ralbetec.android.collection.base.bean.PackageCollectionBean
import com.ralbetec.android.collection.base.event.CollectionChangeEvent
import com.ralbetec.android.collection.base.event.CollectionListRefreshEvent
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.android.util.CollectionUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.ProcessUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Launched coroutines run on the main dispatcher, so the maps are read and written from the main
 * thread, while database work moves to Dispatchers.IO. The SupervisorJob stops one failed child
 * coroutine from cancelling the scope's other children.
 */
object CollectionDateHelper : CoroutineScope by CoroutineScope(
    SupervisorJob() + Dispatchers.Main
) {
    private const val TAG = "CollectionDateHelper"

    /**
     * service返回的收藏状态
     */
    val serviceCollectStateMap by lazy {
        // Collection state for every type (1 to 8) in service mode, filled from the server list or
        // its cached JSON and changed by updateLocalState after each successful post.
        SparseArray<CollectStateBean>(8)
    }

    /**
     * 本地缓存的收藏状态
     */
    val localCollectStateMap by lazy {
        // Local-mode state for types 1 to 6, loaded from the CollectBean table and changed
        // directly by the local toggle and delete paths.
        SparseArray<CollectBean>(8)
    }

    val localMiniProgramCollectStateMap by lazy {
        // Local-mode mini program state (type 7), keyed with a null language.
        SparseArray<MiniProgramCollectionBean>(8)
    }

    val localPackageCollectStateMap by lazy {
        // Local-mode package state (type 8), keyed by the numeric value of packageID after
        // parseCollectId.
        SparseArray<PackageCollectionBean>(8)
    }

    /**
     * 收藏上限
     */
    var maxCollectCount = Integer.MAX_VALUE
        /**
         * Checked against countByType before any add; an add is refused with a message once the
         * count reaches this value, and removals are never limited.
         */
        private set

    /**
     * Provides the suspend server calls getMyCollectIDList and postCollect, both returning a
     * Result.
     */
    private val repository: CollectionRepository by lazy {
        CollectionRepository()
    }

    /**
     * 是否使用本地缓存数据模式
     */
    private var localOnlyMode = false

    /**
     * 收藏引导回调
     */
    private var guideCallback: CollectionGuideCallback? = null

    @JvmStatic
    fun getLocalCollectMap(): SparseArray<CollectBean> {
        return localCollectStateMap
    }

    @JvmStatic
    fun getLocalPackageMap(): SparseArray<PackageCollectionBean> {
        return localPackageCollectStateMap
    }

    /**
     * Only changes which map later queries and toggles use; the maps are not reloaded here, so
     * refreshMyCollectIDList should run afterwards for the newly chosen map to hold current data.
     */
    fun setLocalOnlyMode(localOnlyMode: Boolean) {
        this.localOnlyMode = localOnlyMode
    }

    /**
     * 初始化收藏引导回调
     */
    @JvmStatic
    fun setGuideCallback(guideCallback: CollectionGuideCallback) {
        this.guideCallback = guideCallback
    }

    @JvmStatic
    fun markGuideShown() {
        // Once this flag is stored, shouldShowGuide returns false and showGuideIfNeeded stops
        // calling the guide callback.
        SpUtil.getDefault().putBoolean(
            "collection_service_guide_preferences",
            true
        )
    }

    @JvmStatic
    fun shouldShowGuide(): Boolean {
        return !SpUtil.getDefault()
            .getBoolean("collection_service_guide_preferences", false)
    }

    /**
     * 是否服务端收藏
     */
    private fun isServiceCollectEnabled(): Boolean {
        // Service mode needs both conditions; being logged out or setting local-only mode sends
        // all reads and writes to the local maps and database.
        return !localOnlyMode && UserCenter.Assists.isLogin2()
    }

    /**
     * 刷新收藏ID列表
     */
    @JvmStatic
    fun refreshMyCollectIDList(){
        // Runs on the main dispatcher; whichever branch runs, the refresh event is posted
        // afterwards, even when the server call failed and the cached copy was used.
        launch {
            if(isServiceCollectEnabled()){
                initServiceCollection()
            }else{
                initLocalCollectIDList()
            }
            EventBus.getDefault().post(CollectionListRefreshEvent())
        }
    }

    /**
     * 从本地DB更新收藏列表到map进行判断
     */
    private suspend fun initLocalCollectIDList() {
        // Clearing the preferences first means the "7-"/"8-" keys rebuilt below come only from
        // database rows.
        clearSpPreferences()

        val findAll: List<CollectBean> = withContext(Dispatchers.IO) { // 数据库读取放在IO线程
            DatabaseManager.getInstance().findAll(CollectBean::class.java)
        }
        if (CollectionUtils.isNotEmpty(findAll)) {
            for (index in findAll.indices) {
                val collectBean: CollectBean = findAll[index]
                // SparseArray.put replaces any earlier entry with the same key, so a repeated
                // refresh overwrites existing entries rather than duplicating them.
                val codeKey: Int =
                    CollectionKeyUtil.buildKeyHash(collectBean.type, collectBean.refID, collectBean.language)
                localCollectStateMap.put(codeKey, collectBean)
            }
        }

        val bigBeanList: List<MiniProgramCollectionBean> = withContext(Dispatchers.IO) {
            DatabaseManager.getInstance().findAll(MiniProgramCollectionBean::class.java)
        }
        if (CollectionUtils.isNotEmpty(bigBeanList)) {
            for (bigBean in bigBeanList) {
                val keyHash: Int =
                    CollectionKeyUtil.buildKeyHash(7, bigBean.programID, null)
                localMiniProgramCollectStateMap.put(keyHash, bigBean)
                saveMiniProgramPref(bigBean.programID)
            }
        }

        val itemBeanList: List<PackageCollectionBean> = withContext(Dispatchers.IO) {
            DatabaseManager.getInstance().findAll(PackageCollectionBean::class.java)
        }
        if (CollectionUtils.isNotEmpty(itemBeanList)) {
            for (itemBean in itemBeanList) {
                val packageID = itemBean.packageID
                // packageID is stored as a string; a value that is not numeric parses to 0, so all
                // such packages share the key for id 0.
                val apply: Int = parseCollectId(packageID)
                val keyHash: Int = CollectionKeyUtil.buildKeyHash(8, apply, null)
                localPackageCollectStateMap.put(keyHash, itemBean)
                // The preferences key keeps the raw packageID string, e.g. "8-15", which is what
                // isPackageCollected looks up outside the main process.
                savePackagePref(itemBean.packageID)
            }
        }
    }

    /**
     * 从服务端获取收藏ID列表更新到map集合，失败时读取本地缓存
     */
    private suspend fun initServiceCollection(){
        val result = repository.getMyCollectIDList()

        // Only a successful call clears the service map; on failure the cached list is applied on
        // top of whatever the map already holds.
        if (result.isSuccess) {
            L.d(TAG,"我的收藏ID列表刷新成功");

            serviceCollectStateMap.clear();
            val myCollectionIDListServiceBean = result.getOrNull();

            if (myCollectionIDListServiceBean != null) {
                applyServiceIdList(myCollectionIDListServiceBean);
                // The raw response is cached as JSON so a later failed refresh can rebuild the map
                // from it.
                SpUtil.getDefault().putString(
                    "collection_service_save_preferences",
                    GsonUtils.toJson(myCollectionIDListServiceBean));
            }

        } else {
            val e: Throwable? = result.exceptionOrNull()
            L.d(TAG,"获取我的收藏ID列表失败${e?.message}");

            //从本地缓存读取数据
            val savePreferences: String? =
                SpUtil.getDefault().getString("collection_service_save_preferences", "")

            // A missing or empty cache leaves the service map as it was.
            if (!TextUtils.isEmpty(savePreferences)) {
                val serviceIDListServiceBean = GsonUtils.fromJson(
                    savePreferences,
                    MyCollectionIDListServiceBean::class.java
                )
                if (serviceIDListServiceBean != null) {
                    L.d(TAG,"获取本地收藏ID列表成功${savePreferences}");

                    //填充当前map
                    applyServiceIdList(serviceIDListServiceBean);
                }
            }

        }
    }

    /**
     * 改造json实体数据到map
     */
    private fun applyServiceIdList(myCollectionIDListServiceBean: MyCollectionIDListServiceBean) {
        // Clears the mini program and package keys so that, after the loops below, the preferences
        // file holds exactly the type 7 and 8 ids of this list.
        clearSpPreferences()
        if (CollectionUtils.isNotEmpty(myCollectionIDListServiceBean.videoAlbum)) {
            for (item in myCollectionIDListServiceBean.videoAlbum) {
                // The type is set from the list the item came from, because countByType and the
                // key depend on it; e.g. a video with id 12 and lang "en" is stored under
                // buildKeyHash(2, 12, "en").
                item.type = 1
                val codeKey: Int = CollectionKeyUtil.buildKeyHash(1, item.albumID, item.lang)
                serviceCollectStateMap.put(codeKey, item)
            }
        }

        if (CollectionUtils.isNotEmpty(myCollectionIDListServiceBean.video)) {
            for (item in myCollectionIDListServiceBean.video) {
                item.type = 2
                val codeKey: Int = CollectionKeyUtil.buildKeyHash(2, item.id, item.lang)
                serviceCollectStateMap.put(codeKey, item)
            }
        }

        if (CollectionUtils.isNotEmpty(myCollectionIDListServiceBean.audioAlbum)) {
            for (item in myCollectionIDListServiceBean.audioAlbum) {
                item.type = 3
                val codeKey: Int = CollectionKeyUtil.buildKeyHash(3, item.albumID, item.lang)
                serviceCollectStateMap.put(codeKey, item)
            }
        }
        if (CollectionUtils.isNotEmpty(myCollectionIDListServiceBean.audio)) {
            for (item in myCollectionIDListServiceBean.audio) {
                item.type = 4
                val codeKey: Int = CollectionKeyUtil.buildKeyHash(4, item.id, item.lang)
                serviceCollectStateMap.put(codeKey, item)
            }
        }

        if (CollectionUtils.isNotEmpty(myCollectionIDListServiceBean.pictureBookAlbum)) {
            for (item in myCollectionIDListServiceBean.pictureBookAlbum) {
                item.type = 5
                val codeKey: Int = CollectionKeyUtil.buildKeyHash(5, item.id, null)
                serviceCollectStateMap.put(codeKey, item)
            }
        }

        if (CollectionUtils.isNotEmpty(myCollectionIDListServiceBean.pictureBook)) {
            for (item in myCollectionIDListServiceBean.pictureBook) {
                item.type = 6
                val codeKey: Int = CollectionKeyUtil.buildKeyHash(6, item.id, null)
                serviceCollectStateMap.put(codeKey, item)
            }
        }

        if (CollectionUtils.isNotEmpty(myCollectionIDListServiceBean.miniProgram)) {
            for (item in myCollectionIDListServiceBean.miniProgram) {
                item.type = 7
                val codeKey: Int = CollectionKeyUtil.buildKeyHash(7, item.id, null)
                serviceCollectStateMap.put(codeKey, item)
                saveMiniProgramPref(item.id)
            }
        }

        if (CollectionUtils.isNotEmpty(myCollectionIDListServiceBean.packageBeans)) {
            for (item in myCollectionIDListServiceBean.packageBeans) {
                item.type = 8
                val codeKey: Int = CollectionKeyUtil.buildKeyHash(8, item.id, null)
                serviceCollectStateMap.put(codeKey, item)
                // The Int id becomes the string used in the key, so id 15 is stored as "8-15", the
                // same form savePackagePref writes from a packageID.
                savePackagePref(item.id.toString())
            }
        }


    }

    /**
     * 更新本地收藏缓存，更新收藏状态
     */
    private fun updateLocalState(collectBeanList: MutableList<CollectBean>, status: Int) {

        // Runs only after the server accepted the change, so the service map stays as it was when
        // a post fails.
        for (index in collectBeanList.indices) {
            val bean = collectBeanList[index]
            val codeKey: Int = CollectionKeyUtil.buildKeyHash(bean.type, bean.refID, bean.language)

            // Status 1 (collect) adds a fresh CollectStateBean built from the bean; any other
            // status removes the key and, for types 7 and 8, the matching preferences key.
            if (1 == status) {
                serviceCollectStateMap.put(
                    codeKey,
                    CollectStateBean(bean.refID, bean.albumID, bean.type)
                );

                if (bean.type == 7) {
                    saveMiniProgramPref(bean.refID);
                } else if (bean.type == 8) {
                    savePackagePref(bean.refID.toString());
                }
            } else {
                serviceCollectStateMap.delete(codeKey);
                if (bean.type == 7) {
                    removeMiniProgramPref(bean.refID);
                } else if (bean.type == 8) {
                    removePackagePref(bean.refID.toString());
                }
            }
        }

    }

    @JvmStatic
    fun isCollected(type: Int, id: Int, lang: String?): Boolean {
         // Types 5 and 6 ignore the language argument; any type outside 1 to 8 is reported as not
         // collected.
         if (1 == type) {
            return isVideoAlbumCollected(id, lang)
        } else if (2 == type) {
            return isVideoCollected(id, lang)
        } else if (3 == type) {
            return isAudioAlbumCollected(id, lang)
        } else if (4 == type) {
            return isAudioCollected(id, lang)
        } else if (7 == type) {
            return isMiniProgramCollected(id)
        } else if (8 == type) {
            return isPackageCollected(id.toString());
        } else if (5 == type) {
            return isPictureBookAlbumCollected(id);
        } else if (6 == type) {
            return isPictureBookCollected(id);
        }
        return false
    }

    @JvmStatic
    fun isVideoCollected(id: Int, lang: String?): Boolean {
        val codeKey: Int = CollectionKeyUtil.buildKeyHash(2, id, lang)
        // The mode is checked on every call, so the answer follows the current login and
        // local-only setting.
        return if (isServiceCollectEnabled()) {
            null != serviceCollectStateMap.get(codeKey)
        } else {
            null != localCollectStateMap.get(codeKey)
        }
    }

    @JvmStatic
    fun isVideoAlbumCollected(albumId: Int, lang: String?): Boolean {
        val codeKey: Int = CollectionKeyUtil.buildKeyHash(1, albumId, lang)
        return if (isServiceCollectEnabled()) {
            null != serviceCollectStateMap.get(codeKey)
        } else {
            null != localCollectStateMap.get(codeKey)
        }
    }

    @JvmStatic
    fun isAudioCollected(id: Int, lang: String?): Boolean {
        val codeKey: Int = CollectionKeyUtil.buildKeyHash(4, id, lang)
        return if (isServiceCollectEnabled()) {
            null != serviceCollectStateMap.get(codeKey)
        } else {
            null != localCollectStateMap.get(codeKey)
        }
    }

    @JvmStatic
    fun isAudioAlbumCollected(albumId: Int, lang: String?): Boolean {
        val codeKey: Int = CollectionKeyUtil.buildKeyHash(3, albumId, lang)

        return if (isServiceCollectEnabled()) {
            null != serviceCollectStateMap.get(codeKey)
        } else {
            null != localCollectStateMap.get(codeKey)
        }
    }

    @JvmStatic
    fun isMiniProgramCollected(gameId: Int): Boolean {
        // Only the main process loads the maps; another process checks for the "7-id" key in the
        // preferences file, e.g. gameId 42 is collected when "7-42" holds a non-empty value.
        if (ProcessUtils.isMainProcess()) {
            val codeKey: Int = CollectionKeyUtil.buildKeyHash(7, gameId, null)
            return if (isServiceCollectEnabled()) {
                null != serviceCollectStateMap.get(codeKey);
            } else null != localMiniProgramCollectStateMap.get(codeKey);
        } else {
            val string: String = SpUtil.getNamed("collection_package_and_mini_program")
                .getString("7-$gameId", "");
            return !string.isEmpty();
        }

    }

    @JvmStatic
    fun isPackageCollected(gameId: String): Boolean {
        if (ProcessUtils.isMainProcess()) {
            // The string id is parsed to build the key, while the preferences lookup outside the
            // main process uses the raw string, e.g. "8-15".
            val codeKey: Int = CollectionKeyUtil.buildKeyHash(8, parseCollectId(gameId), null)
            return if (isServiceCollectEnabled()) {
                null != serviceCollectStateMap.get(codeKey);
            } else null != localPackageCollectStateMap.get(codeKey);
        } else {
            val string: String = SpUtil.getNamed("collection_package_and_mini_program").getString("8-$gameId", "");
            return !string.isEmpty();
        }
    }

    @JvmStatic
    fun isPictureBookCollected(id: Int): Boolean {
        // Picture books are looked up with an empty-string language.
        val codeKey: Int = CollectionKeyUtil.buildKeyHash(6, id, "")
        return if (isServiceCollectEnabled()) null != serviceCollectStateMap.get(codeKey) else null != localCollectStateMap.get(codeKey)
    }

    @JvmStatic
    fun isPictureBookAlbumCollected(albumId: Int): Boolean {
        val codeKey: Int = CollectionKeyUtil.buildKeyHash(5, albumId, "")
        return if (isServiceCollectEnabled()) null != serviceCollectStateMap.get(codeKey) else null != localCollectStateMap.get(codeKey)
    }

    /**
     * 收藏/取消收藏
     * 收藏前判断是否超过上限，若超过不做操作，返回提示语句
     * 本地收藏，则直接DB操作，返回成功
     * 若是服务接口，则向服务端请求，成功后更新本地缓存状态和发送消息
     */
    @JvmStatic
    fun setCollectionOrCancel(collectBean: CollectBean, callback: CollectionCallback?) {
        launch {
            // The result is the action to take: 1 (collect) when the item is not collected yet, 2
            // (cancel) when it is.
            val isCollect = isCollected(collectBean.type, collectBean.refID, collectBean.language).let {
                if (it) 2 else 1
            }

            if (1 == isCollect) {
                // The count comes from the active mode's data; see countByType for how types 7 and
                // 8 are counted together.
                val collectCount: Int = countByType(collectBean.type)
                if (collectCount >= maxCollectCount) {
                    callback?.onFail("收藏列表已满，请清理后再收藏")
                    return@launch
                }
            }

            // In service mode the callback and change event are fired by setCollectionOnService
            // once the server answers, not here.
            if (isServiceCollectEnabled()) {
                //走服务端逻辑，需要封装请求参数
                val arrayList = ArrayList<CollectBean>();
                arrayList.add(collectBean);
                setCollectionOnService(arrayList, isCollect, callback);
            } else {
                //走本地逻辑，直接更新收藏缓存，再进行DB和SP操作
                val keyHash: Int = CollectionKeyUtil.buildKeyHash(collectBean.type, collectBean.refID, collectBean.language)
                if (1 == isCollect) {
                    //添加收藏
                    val collectBeanLocal: CollectBean? = localCollectStateMap.get(keyHash)
                    // If the key is already present, no new row is written, but the call still
                    // reports success and may show the guide.
                    if (null == collectBeanLocal) {
                        collectBean.saveTime = System.currentTimeMillis();
                        // The database write runs on IO in the background, while the map is
                        // updated at once, so queries see the new state before the row is saved.
                        addOrUpdateCollection(collectBean);
                        localCollectStateMap.put(keyHash, collectBean);
                    }
                    showGuideIfNeeded(collectBean); //展示引导
                } else {
                    //取消收藏
                    val collectBeanLocal: CollectBean? = localCollectStateMap.get(keyHash)
                    if (null != collectBeanLocal) {
                        cancelCollection(collectBeanLocal);
                    }
                    // The key is deleted even when no stored bean was found, so the map and the
                    // reported result agree.
                    localCollectStateMap.delete(keyHash);
                }
                // The local path always reports success, with 1 for a collect and 2 for a cancel.
                callback?.onSuccess(isCollect)
                EventBus.getDefault()
                    .post(CollectionChangeEvent(collectBean.type, isCollect));
            }
        }
    }

    //包合集
    /**
     * 收藏/取消收藏
     * 收藏前判断是否超过上限，若超过不做操作，返回提示语句
     * 本地收藏，则直接DB操作，返回成功
     * 若是服务接口，则向服务端请求，成功后更新本地缓存状态和发送消息
     */
    @JvmStatic
    fun setPackageCollectionOrCancel(collectBean: PackageCollectionBean?, callback: CollectionCallback?) {

        // A null bean returns without calling the callback.
        if (null == collectBean) return
        launch {
            val isCollect =
                isPackageCollected(collectBean.packageID).let {
                    if (it) 2 else 1
                }

            if (1 == isCollect) {
                // Type 8 is counted together with type 7, so mini programs and packages share one
                // limit.
                val collectCount: Int = countByType(8)
                if (collectCount >= maxCollectCount) {
                    callback?.onFail("收藏列表已满，请清理后再收藏")
                    return@launch
                }
            }

            if (isServiceCollectEnabled()) {
                //走服务端逻辑，需要封装请求参数
                val arrayList = ArrayList<CollectBean>();

                // The server takes CollectBean entries, so the package is wrapped with its parsed
                // id as both refID and albumID; the status actually sent comes from isCollect in
                // setCollectionOnService.
                val collectBean1 = CollectBean()
                collectBean1.type = 8
                collectBean1.refID = parseCollectId(collectBean.packageID)
                collectBean1.albumID = parseCollectId(collectBean.packageID)
                collectBean1.status = 1
                arrayList.add(collectBean1);
                setCollectionOnService(arrayList, isCollect, callback);
            } else {
                //走本地逻辑，直接更新收藏缓存，再进行DB和SP操作
                val keyHash: Int = CollectionKeyUtil.buildKeyHash(8, parseCollectId(collectBean.packageID), null)
                // For a collect, the preferences key, the map entry and the database row are all
                // written; for a cancel, all three are removed.
                if (1 == isCollect) {
                    //添加收藏
                    savePackagePref(collectBean.packageID);
                    localPackageCollectStateMap.put(keyHash, collectBean);
                    addOrUpdatePackageCollection(collectBean);

                } else {
                    //取消收藏
                    val packageCollectionBean: PackageCollectionBean? = localPackageCollectStateMap.get(keyHash)
                    if (null != packageCollectionBean) {
                        cancelPackageCollectionBean(packageCollectionBean);
                    }
                    localPackageCollectStateMap.delete(keyHash);
                    removePackagePref(collectBean.packageID);
                }
                callback?.onSuccess(isCollect)
                EventBus.getDefault().post(CollectionChangeEvent(8, isCollect))
            }
        }
    }

    /**
     * 小程序收藏/取消收藏
     * 收藏前判断是否超过上限，若超过不做操作，返回提示语句
     * 本地收藏，则直接DB操作，返回成功
     * 若是服务接口，则向服务端请求，成功后更新本地缓存状态和发送消息
     */
    private fun setMiniProgramCollectionOrCancel(collectBean: MiniProgramCollectionBean, callback: CollectionCallback?) {
        // Follows the same steps as the package version, using programID directly as the Int id
        // and type 7.
        launch {
            val isCollect =
                isMiniProgramCollected(collectBean.programID).let {
                    if (it) 2 else 1
                }

            if (1 == isCollect) {
                val collectCount: Int = countByType(7)
                if (collectCount >= maxCollectCount) {
                    callback?.onFail("收藏列表已满，请清理后再收藏")
                    return@launch
                }
            }

            if (isServiceCollectEnabled()) {
                //走服务端逻辑，需要封装请求参数
                val arrayList = ArrayList<CollectBean>();

                // No language is set, which matches the null language used for type 7 keys.
                val collectBean1 = CollectBean()
                collectBean1.type = 7
                collectBean1.refID = collectBean.programID
                collectBean1.albumID = collectBean.programID
                arrayList.add(collectBean1);
                setCollectionOnService(arrayList, isCollect, callback);
            } else {
                //走本地逻辑，直接更新收藏缓存，再进行DB和SP操作
                val keyHash: Int = CollectionKeyUtil.buildKeyHash(7, collectBean.programID, null)
                if (1 == isCollect) {
                    //添加收藏
                    saveMiniProgramPref(collectBean.programID);
                    localMiniProgramCollectStateMap.put(keyHash, collectBean);
                    addOrUpdateMiniProgramCollection(collectBean);

                } else {
                    //取消收藏
                    val bigCollectionBean: MiniProgramCollectionBean? = localMiniProgramCollectStateMap.get(keyHash)
                    if (null != bigCollectionBean) {
                        cancelMiniProgramCollectionBean(bigCollectionBean);
                    }
                    localMiniProgramCollectStateMap.delete(keyHash);
                    removeMiniProgramPref(collectBean.programID);
                }
                callback?.onSuccess(isCollect)
                EventBus.getDefault().post(CollectionChangeEvent(7, isCollect))
            }
        }
    }

    /**
     * 展示收藏引导
     */
    @JvmStatic
    fun showGuideIfNeeded(collectBean: CollectBean) {
        // The guide appears only while the shown flag has not been stored and a guide callback has
        // been set.
        if (shouldShowGuide()) {
            guideCallback?.onGuide(collectBean)
        }
    }

    private suspend fun setCollectionOnService(
        collectBeanList: MutableList<CollectBean>,
        isCollect: Int,
        callback: CollectionCallback?
    ) {
        // An empty list returns without calling the callback or posting an event.
        if (null == collectBeanList || collectBeanList.isEmpty()) {
            return
        }
        // The event reports the first item's type only, even when the batch mixes types.
        val collectType: Int = collectBeanList[0].type
        var isToast = true;
        val serviceBeanList = ArrayList<CollectServiceBean>()
        for (collectBean in collectBeanList) {
            // If any item is neither a mini program nor a package, isToast becomes false, so the
            // guide is offered only for batches that contain other content.
            if (collectBean.type != 8 && collectBean.type != 7) {
                // 含有非包合集、非小程序的收藏
                isToast = false;
            }

            var collectServiceBean = CollectServiceBean()
            collectServiceBean.type = collectBean.type
            collectServiceBean.refID = collectBean.refID
            collectServiceBean.albumID = collectBean.albumID
            // Every entry is sent with the same status, 1 to collect or 2 to cancel, taken from
            // isCollect rather than from each bean's own status.
            collectServiceBean.status = isCollect
            collectServiceBean.lang = collectBean.language
            serviceBeanList.add(collectServiceBean)
        }

        val result = repository.postCollect(serviceBeanList)

        if (result.isSuccess) {
            val response = result.getOrNull()
            // A successful Result with a null value counts as accepted; a non-null value is
            // reported as a failure with an empty message.
            if (null == response) {
                // Local state changes only here, after the server accepted the request.
                updateLocalState(collectBeanList, isCollect)
                callback?.onSuccess(isCollect)
                EventBus.getDefault()
                    .post(CollectionChangeEvent(collectType, isCollect))

                if (1 == isCollect && !isToast) {
                    showGuideIfNeeded(collectBeanList[0])
                }
            } else {
                callback?.onFail("")
                EventBus.getDefault()
                    .post(CollectionChangeEvent(collectType, isCollect, 1, ""))
            }
        } else {
            val message = result.exceptionOrNull()?.message ?: ""
            callback?.onFail(message)
            // On a failed call the event carries the extra arguments 1 and the exception message,
            // or an empty string when there is no message.
            EventBus.getDefault()
                .post(CollectionChangeEvent(collectType, isCollect, 1, message))
        }
    }

    /**
     * 批量删除收藏
     */
    @JvmStatic
    fun deleteCollectList(collectBeanList: MutableList<CollectBean>, callback: CollectionCallback?) {
        // An empty list returns without calling the callback.
        if(CollectionUtils.isEmpty(collectBeanList)) return
        launch {
            if (isServiceCollectEnabled()) {
                // In service mode the whole batch is sent in one request with status 2 (cancel).
                setCollectionOnService(collectBeanList, 2, callback);
            } else {
                // Holds the type of the last item processed, which is the type the final event
                // reports.
                var type = 0;
                //走本地数据操作
                for (index in collectBeanList.indices) {
                    val collectBean = collectBeanList[index]
                    type = collectBean.type;
                    when (collectBean.type) {
                        8 ->
                            removeLocalPackage(collectBean.refID);

                        7 ->
                            removeLocalMiniProgram(collectBean.refID);

                        else ->removeLocalCollectBean(collectBean);

                    }
                }

                callback?.onSuccess(2)
                EventBus.getDefault().post(CollectionChangeEvent(type, 2));
            }
        }
    }


    /**
     * The key is built from the given bean, but the database row deleted is the bean stored in the
     * map under that key.
     */
    private fun removeLocalCollectBean(collectBean: CollectBean) {
        val codeKey: Int = CollectionKeyUtil.buildKeyHash(collectBean.type, collectBean.refID, collectBean.language)
        val oldCollectBean: CollectBean? = localCollectStateMap.get(codeKey)
        if (null != oldCollectBean) {
            cancelCollection(oldCollectBean);
        }
        localCollectStateMap.delete(codeKey);
    }

    private fun removeLocalMiniProgram(gameId: Int) {
        // The preferences key and the map entry are removed even when the map holds no bean for
        // this id.
        val keyHash: Int = CollectionKeyUtil.buildKeyHash(7, gameId, null);

        val bigCollectionBean: MiniProgramCollectionBean? = localMiniProgramCollectStateMap.get(keyHash);

        if (null != bigCollectionBean) {
            cancelMiniProgramCollectionBean(bigCollectionBean);
        }
        removeMiniProgramPref(gameId);
        localMiniProgramCollectStateMap.delete(keyHash);
    }

    private fun removeLocalPackage(gameId: Int) {
        val keyHash: Int = CollectionKeyUtil.buildKeyHash(8, gameId, null)
        val packageCollectionBean: PackageCollectionBean? = localPackageCollectStateMap.get(keyHash)

        if (null != packageCollectionBean) {
            cancelPackageCollectionBean(packageCollectionBean);
        }
        removePackagePref(gameId.toString());
        localPackageCollectStateMap.delete(keyHash);
    }

    /**
     * Counts what the limit check compares against. In service mode, types 7 and 8 are counted
     * together from the service map in the main process, or as all keys of the preferences file in
     * other processes, since that file holds only "7-" and "8-" entries. In local mode the two
     * local maps are added together. Other types count only entries of that exact type; e.g. two
     * videos and one audio give countByType(2) = 2.
     */
    private fun countByType(type: Int): Int {
        val isServiceCollectEnabled: Boolean = isServiceCollectEnabled()
        if (isServiceCollectEnabled) {
            if (type == 8 || type == 7) {
                if (ProcessUtils.isMainProcess()) {
                    var count = 0;
                    val size: Int = serviceCollectStateMap.size();
                    for (index in 0 until size) {
                        val collectStateBean: CollectStateBean = serviceCollectStateMap.valueAt(index);
                        if (collectStateBean.type == 8 || collectStateBean.type == 7) {
                            count++;
                        }
                    }
                    return count;
                } else {
                    return SpUtil.getNamed("collection_package_and_mini_program").getAllKeys()
                        .size;
                }
            } else {
                var count = 0;
                val size: Int = serviceCollectStateMap.size();
                for (index in 0 until size) {
                    val collectStateBean: CollectStateBean = serviceCollectStateMap.valueAt(index);
                    if (collectStateBean.type == type) {
                        count++;
                    }
                }

                return count;
            }
        } else {
            if (type == 8 || type == 7) {
                return if (ProcessUtils.isMainProcess()) {
                    localMiniProgramCollectStateMap.size() + localPackageCollectStateMap.size();
                } else {
                    SpUtil.getNamed("collection_package_and_mini_program").getAllKeys()
                        .size;
                }
            } else {
                var count = 0;
                val size: Int = localCollectStateMap.size();

                for (index in 0 until size) {
                    val collectBean: CollectBean = localCollectStateMap.valueAt(index);
                    if (collectBean.type == type) {
                        count++;
                    }
                }

                return count;
            }
        }
    }

    /**
     * Keys have the form "<type>-<id>", and readers only check that the stored value is non-empty.
     */
    private fun removeMiniProgramPref(gameId: Int) {
        SpUtil.getNamed("collection_package_and_mini_program")
            .remove("7-$gameId");
    }

    private fun removePackagePref(gameId: String?) {
        SpUtil.getNamed("collection_package_and_mini_program").remove(
            "8-$gameId"
        );
    }

    private fun saveMiniProgramPref(gameId: Int) {
        SpUtil.getNamed("collection_package_and_mini_program").putString(
            "7-$gameId", gameId.toString()
        );
    }

    /**
     * The value is the id string itself, so a non-empty packageID gives a non-empty value that
     * isPackageCollected treats as collected.
     */
    private fun savePackagePref(gameId: String) {
        SpUtil.getNamed("collection_package_and_mini_program").putString(
            "8-$gameId", gameId
        );
    }

    /**
     * Parses a numeric string id: "15" gives 15, while "abc" or "" is logged and gives 0.
     */
    private fun parseCollectId(gameId: String): Int {
        var id = 0;
        try {
            id = gameId.toInt();
        } catch (e: Exception) {
            L.d(TAG,"收藏id转换异常：$gameId");
        }
        return id;
    }

    /**
     * 若本地收藏，则向数据库更新收藏
     */
    @JvmStatic
    fun addOrUpdateCollection(collectBean: CollectBean) {
        // Returns before the write finishes; the save runs later on an IO coroutine in this
        // object's scope.
        launch(Dispatchers.IO) {
            collectBean.save()
        }
    }

    @JvmStatic
    fun addOrUpdateMiniProgramCollection(collectBean: MiniProgramCollectionBean) {
        launch(Dispatchers.IO) {
            collectBean.save()
        }
    }

    @JvmStatic
    fun addOrUpdatePackageCollection(collectBean: PackageCollectionBean) {
        launch(Dispatchers.IO) {
            collectBean.save()
        }
    }

    @JvmStatic
    fun cancelCollection(collectBean: CollectBean) {
        // Deletes on an IO coroutine and returns at once; callers remove the map entry themselves
        // without waiting for the delete.
        launch(Dispatchers.IO) {
            collectBean.delete()
        }
    }

    @JvmStatic
    fun cancelMiniProgramCollectionBean(collectBean: MiniProgramCollectionBean) {
        launch(Dispatchers.IO) {
            collectBean.delete()
        }
    }

    @JvmStatic
    fun cancelPackageCollectionBean(collectBean: PackageCollectionBean) {
        launch(Dispatchers.IO) {
            collectBean.delete()
        }
    }


    /**
     * 清空SP中的数据
     */
    private fun clearSpPreferences() {
        // Removes every mini program and package key at once; the refresh paths rebuild these keys
        // right after calling this.
        SpUtil.getNamed("collection_package_and_mini_program").clear()
    }


}
