/*
 * Runs the model dress-up screen: a loading view is shown first, then the layout is inflated
 * lazily, the model's model.json and any saved draft are loaded into glSurfaceView, and
 * layoutPalette gets the classify list. Picking a palette item reads that component's resources on
 * the IO dispatcher and pushes them to glSurfaceView. Saving asks glSurfaceView for a record,
 * reports it, may delete the old paint history, opens the paint page and then finishes. param is
 * the state shared by these steps; it is rebuilt in onCreate and written back in
 * onSaveInstanceState. dataLoaded stays false until initData completes and gates the snapshot
 * taken in onPause.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.graphics.Insets
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.ad.AioAdPoint
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.analytics.sharjah.point.DiySharjahPoint
import com.jalnoren.color.app.IPageIdentify
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.base.activity.owner.LazyInflater
import com.jalnoren.color.download.ColorModelConfigHelper
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager
import com.jalnoren.plugin.color.IActivityHolderController
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityModelDressUpBinding
import com.jalnoren.service.coloring.api.ad.AdBasePao
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.GooglePayPao
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.bean.ModelResBean
import com.ralbetec.jalnoren.color.core.dress.data.CompResItemData
import com.ralbetec.jalnoren.color.core.dress.data.ModelData
import com.ralbetec.jalnoren.color.core.dress.data.ModelRecordData
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.popup.DressUpCleanPopup
import com.ralbetec.jalnoren.color.ui.popup.bgm.SelectBgmPopup
import com.ralbetec.jalnoren.color.ui.view.PaintLoadingView
import com.ralbetec.jalnoren.color.util.EditBgmHelper
import com.ralbetec.jalnoren.color.util.helper.LifecycleTimeHelper
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.graft.BBGraftManager
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ModelDataHelper
import kotlin.time.Duration.Companion.seconds

/**
 * 模特换装
 */
class ModelDressUpActivity : BaseInitActivity(), IPageIdentify.IPaintPage {

    /**
     * Null until the lazy inflation in onInit binds the layout, so code that can run earlier reads
     * it through safe calls.
     */
    private var binding: ColorActivityModelDressUpBinding? = null

    /**
     * Built on first use, which is the showModelLoading call in onCreate; the same instance is the
     * launch view and the progress bar reused when saving.
     */
    private val loadingView by lazy { PaintLoadingView(this).apply { setShowProgressText(true) } }

    private val inflater = LazyInflater(this)

    /**
     * Starts as a default ModelDressUpParam and is replaced in onCreate from the intent or the
     * saved state.
     */
    var param = ModelDressUpParam()

    // 生命周期时长帮助类
    private val lifecycleTimeHelper: LifecycleTimeHelper = LifecycleTimeHelper(this)

    /**
     * Set only at the very end of initData, after the model, the draft and the classify list are
     * loaded.
     */
    private var dataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so any code that super.onCreate reaches already sees the
        // intent's values and not the default param.
        param = ModelDressUpParam.CREATOR.fromIntent(intent, savedInstanceState)
        super.onCreate(savedInstanceState)
        loadingView.showModelLoading()

        if (KidsAppUtil.isDebug()) {
            KidsRxBus.subscribeEvent<String>(this, KidsEvent.DEBUG_ACTION) { onDebugEvent(it) }
            ARouteModuleManager.getInstance().getProvider("/Color_GoogleSubscribe/Subscribe")
        }

        KidsRxBus.subscribeTypeOnMain(this, AdEvent::class.java) { onAdEvent(it) }

        // Back presses are swallowed while the loading view is attached to the window, so the user
        // cannot leave halfway through loading or saving.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!loadingView.isAttachedToWindow) {
                    finish()
                }
            }
        })

        HomeBgmManager.getInstance()?.bindLifecycle(lifecycle)

        lifecycleTimeHelper.start()

        // Progress goes to 30 here and to 80 once the layout is inflated in onInit.
        loadingView.startProgress(30)
    }

    override fun getLaunchView() = loadingView

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)

        // The block passed here calls withContext, so it runs as a suspending block after
        // inflation; binding is assigned first, because initView and initData both depend on it.
        inflater.inflateContentView(R.layout.color_activity_model_dress_up) {
            val viewBinding = ColorActivityModelDressUpBinding.bind(it)
            binding = viewBinding
            setContentView(viewBinding.root)

            initView(viewBinding)

            loadingView.startProgress(80)

            // initData throws when model.json cannot be read, is empty or does not parse, and an
            // asset that cannot be opened throws too; any such Exception closes the screen instead
            // of showing an empty model.
            try {
                initData()
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
                return@inflateContentView
            }

            loadingView.waitForLateFrames(5000L)

            activityCreateInitHandler.removeHolderView()

            AioAdPoint.setModel("模特")
            AioAdPoint.setArtwork("模特")

            // The interstitial popup is only offered when the activity is still resumed by the
            // time loading ends.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                SubscribePao.showInterstitialPopup(this, SubscribePopupExtra.Type.DressUp)
            }

            DiySharjahPoint.reportModelEnter()

            // The unlock check and the purchase refresh run on the Default dispatcher, off the
            // main thread.
            withContext(Dispatchers.Default) {
                // 未购买模特内购时刷新订阅状态
                if (!UnlockHelper.isComponentUnlocked("princess_stylestudio", null)) {
                    GooglePayPao.refresh()
                }
            }
        }
    }

    private fun initView(binding: ColorActivityModelDressUpBinding) {
        // The back button on the loading view lets the user close the screen while loading, even
        // though the system back press is ignored then.
        loadingView.getIvBack().setVisible(true)
        loadingView.getIvBack().setOnClickListener {
            // Taps on the same view within 800 ms are dropped; the clear, save and music buttons
            // use the same guard.
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener

            SoundManager.getInstance().playClick()

            finish()
        }

        binding.ivBack.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener

            SoundManager.getInstance().playClick()

            finish()
            AioDiyPoint.modelPageChanged("模特阶段", "上一步")
        }

        binding.ivClear.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener

            SoundManager.getInstance().playClick()

            // Only after the user confirms in the popup is the dress cleared; the palette is then
            // given the component ids that reloadDress returns, so its selection matches what
            // glSurfaceView shows.
            DressUpCleanPopup.show(this) {
                lifecycleScope.launch {
                    binding.glSurfaceView.clean()

                    val list = binding.glSurfaceView.reloadDress()
                    binding.layoutPalette.applyRecordComps(list.map { it.compId })
                }
            }
        }

        binding.ivSave.setOnClickListener {
            onSaveClick(binding, it)
        }

        binding.layoutPalette.initClassifyTabIndex = param.tabIndex
        // A tabIndex of 0 is taken to mean no tab was requested, and the develop config's
        // dressUpClassifyTabIndex is used instead.
        if (param.tabIndex == 0) {
            binding.layoutPalette.initClassifyTabIndex = ConfigInitHelper.getInstance().developConfig.dressUpClassifyTabIndex
        }
        binding.layoutPalette.onClassifySelected = {
            binding.glSurfaceView.setGestureEnabled(it.focus)
        }
        binding.layoutPalette.onItemSelected = {
            binding.glSurfaceView.setGestureEnabled(it.classifyFocus)

            lifecycleScope.launch(Dispatchers.IO + handler) {
                val resDir = it.resDir
                // An asset resDir has no config.json; its components are instead taken from the
                // model data stored by initData through ModelDataHelper.setModelRes, and the work
                // stops when no model data is stored yet.
                if (KidsPathHelper.isAssetUrl(resDir)) {
                    val compList = mutableListOf<ComponentResBean>()
                    val modelRes = ModelDataHelper.getModelData() ?: return@launch
                    modelRes.components.forEach { compBean ->
                        if (compBean.id.contains(it.item.classify)) {
                            compList.add(
                                ComponentResBean.fromComponent(
                                    it.resDir,
                                    compBean
                                )
                            )
                        }
                    }
                    binding.glSurfaceView.onComponentGroupChanged(compList)
                } else {
                    val configPath = "${it.resDir}/config.json"
                    // For a directory on disk the component group comes from config.json; a
                    // missing file, an empty file, or JSON that does not parse leaves
                    // glSurfaceView unchanged.
                    if (!FileUtils.isFileExistsByPath(configPath)) {
                        return@launch
                    }
                    val configJson =
                        File(configPath).inputStream().bufferedReader().use { reader -> reader.readText() }
                    val resItemData = if (configJson.isNotEmpty()) {
                        KidsGsonUtil.fromJsonSafe<CompResItemData>(
                            configJson,
                            object : TypeToken<CompResItemData>() {}.type
                        )
                    } else {
                        null
                    }

                    resItemData?.toResBean(resDir)?.let { componentResBean ->
                        binding.glSurfaceView.onComponentGroupChanged(componentResBean)
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Clear and save are visible only while the stack flow emits true, and they are hidden
            // again whenever it emits false.
            binding.glSurfaceView.getStackFlow().collect {
                binding.ivClear.setVisible(it)
                binding.ivSave.setVisible(it)
            }
        }

        windowInsetsOwner.observeInsets(this) {
            applyTopInset(binding, it)
        }

        binding.ivBgmPlayer.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener

            SoundManager.getInstance().playClick()

            SelectBgmPopup(this).show()

            AioClickPoint.commonDrawBgmButtonClick(EditBgmHelper.getSelectedBgm().id)
        }
    }

    private fun onSaveClick(binding: ColorActivityModelDressUpBinding, view: View) {
        // The whole save runs in lifecycleScope with the crash handler; the holder view is only
        // shown if saving takes longer than 10 seconds.
        lifecycleScope.launch(handler) {
            loadingView.resetProgress()
            activityCreateInitHandler.showHolderViewWithDelay(10.seconds)

            val record = binding.glSurfaceView.onSave()
            // A null record means nothing was saved; the user sees a retry toast and stays on this
            // screen.
            if (record == null) {
                KidsToastUtil.showShortToastById(R.string.net_try_again)
                return@launch
            }

            reportModelRecord(record)

            AioDiyPoint.modelPageChanged("模特阶段", "下一步")

            var hasDeleteHistory = false
            // 删除对应的历史记录(只有换装有修改时才会删除)
            if (param.isValid()) {
                withContext(Dispatchers.Default) {
                    // History is deleted only when the saved record got a new modelDrawId; then
                    // the preview whose drawId equals param.paintDrawId is removed from the old
                    // model's theme record.
                    if (record.modelDrawId != param.modelDrawId) {
                        DrawRecordManager.getInstance()
                            .getThemeRecordByModelDrawId(param.modelDrawId)
                            .canvasPreviewList
                            .forEach { paintPreview ->
                                if (paintPreview.drawId == param.paintDrawId) {
                                    DrawRecordManager.getInstance().deleteModelRecord(
                                        param.modelDrawId,
                                        paintPreview,
                                        true
                                    )
                                    hasDeleteHistory = true
                                }
                            }
                    }
                }
            }

            // The holder callback keeps only a weak reference, so it finishes this activity if it
            // is still alive without keeping it in memory.
            val weakActivity = WeakReference(this@ModelDressUpActivity)
            ThemeHelper.openModelPaint(
                this@ModelDressUpActivity,
                ModelPaintParam.Builder()
                    .setModelId(record.modelId)
                    .setDrawId(record.modelDrawId)
                    .setModelPath(param.modelPath)
                    .setPageFrom("模特换装")
                    .setEntryPoint("模特换装")
                    .setPaintDrawId(if (hasDeleteHistory) "" else param.paintDrawId)
                    .setActivityHolder(object : IActivityHolderController.Stub() {
                        override fun keepActivity() {
                            weakActivity.get()?.finish()
                        }
                    })
                    .build()
            )

            // The screen also closes two seconds after the paint page is opened, even if
            // keepActivity is never called.
            delay(2000)
            finish()
        }
    }

    private fun applyTopInset(binding: ColorActivityModelDressUpBinding, insets: Insets) {
        // spTop is nullable in the binding, so nothing happens when the current layout has no such
        // view, and only margin layout params are changed.
        binding.spTop?.let {
            if (it.layoutParams is ViewGroup.MarginLayoutParams) {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                // Example: a top inset of 96 px gives a margin of 48 plus 54 scaled by
                // pxToAutoInt.
                params.topMargin = insets.top / 2 + 54.pxToAutoInt()
                it.layoutParams = params
            }
        }
    }

    private fun onDebugEvent(action: String) {
        if (action == "model_dress_up_touch") {
            // Only the debug action model_dress_up_touch is handled, and it can only arrive in
            // debug builds, where onCreate subscribes to it.
            binding?.glSurfaceView?.enableDrag()
        }
    }

    private fun onAdEvent(adEvent: AdEvent) {
        // A reward ad is requested again each time an ad is closed, so a new one can be readied.
        if (adEvent.isClose) {
            KidsLogUtil.log(KidsLogTag.KIS_AD_LOG, "模特页，广告关闭，预加载下一条")
            preloadRewardAd()
        }
    }

    /**
     * Called once data has loaded and again after each ad close; nothing is done when
     * princess_stylestudio is already unlocked.
     */
    private fun preloadRewardAd() {
        // 已经购买模特内购，不预加载广告
        if (UnlockHelper.isComponentUnlocked("princess_stylestudio", null)) {
            KidsLogUtil.log(KidsLogTag.KIS_AD_LOG, "已经购买模特内购，跳过广告预加载")
            return
        }
        AdBasePao.RewardVideo.isRewardReady()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the bus subscriptions this activity registered in onCreate.
        KidsRxBus.unregister(this)
    }

    override fun onPause() {
        // No snapshot is saved until the model and draft are fully loaded, so a pause during
        // loading writes nothing.
        if (dataLoaded) {
            binding?.glSurfaceView?.saveSnapshot()
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after super so the next onCreate can rebuild param via fromIntent with this
        // bundle.
        param.putInto(outState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Each time the window regains focus in princess mode, the current VIP status is
            // posted so item lock states can update.
            if (GraftColoringPao.isPrincessMode()) {
                val grapServiceStatus = BBGraftManager.getInstance().isVip()
                KidsRxBus.postWithKey(KidsEvent.UNLOCK_ITEM_SELECT, grapServiceStatus)
            }
        }
    }

    override fun needsDelayedInit(): Boolean = true

    /**
     * Returns quietly when the layout was never bound.
     */
    private fun reportModelRecord(modelRecordData: ModelRecordData) {
        val binding = binding ?: return
        // 分类维度初始化，默认 "0"
        val subcategoryMap = binding.layoutPalette.classifyList.associate { it.id to "0" }.toMutableMap()

        // 用最后的分类信息覆盖
        modelRecordData.records.forEach { record ->
            subcategoryMap[record.classify] = record.name
        }
        DiySharjahPoint.reportModelComplete(
            lifecycleTimeHelper.elapsedSeconds,
            subcategoryMap
        )
    }

    /**
     * Runs on the IO dispatcher and returns early if binding is null; any load failure is thrown
     * up to the try block in onInit.
     */
    private suspend fun initData() {
        withContext(Dispatchers.IO) {
            val binding = binding ?: return@withContext
            val startTime = System.currentTimeMillis()
            val modelRes: ModelData?
            val pathResource = "${GraftColoringPao.getPrincessPathSlashed()}${File.separator}${
                KidsPathHelper.fromAssetUrl(
                    param.modelPath
                )
            }"
            // There are three sources: an asset path in the other app reads files under
            // pathResource; an asset path otherwise reads the APK assets; any other path reads
            // model.json straight from modelPath.
            if (KidsPathHelper.isAssetUrl(param.modelPath)) {
                if (GraftColoringPao.isOtherApp()) {
                    modelRes = FileUtils.readFileToString("$pathResource${File.separator}model.json")
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            KidsGsonUtil.fromJsonSafe<ModelData>(
                                it,
                                object : TypeToken<ModelData>() {}.type
                            )
                        }
                } else {
                    val json = assets.open(KidsPathHelper.fromAssetUrl("${param.modelPath}/model.json")).bufferedReader().use { reader -> reader.readText() }
                    modelRes = if (json.isNotEmpty()) {
                        KidsGsonUtil.fromJsonSafe<ModelData>(
                            json,
                            object : TypeToken<ModelData>() {}.type
                        )
                    } else {
                        null
                    }
                }
            } else {
                modelRes = FileUtils.readFileToString("${param.modelPath}${File.separator}model.json")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        KidsGsonUtil.fromJsonSafe<ModelData>(
                            it,
                            object : TypeToken<ModelData>() {}.type
                        )
                    }
            }

            modelRes ?: throw IllegalArgumentException("加载model.json文件失败")

            val modelResBean = ModelResBean(
                modelId = modelRes.id,
                data = modelRes,
                modelResDir = if (GraftColoringPao.isOtherApp()) {
                    pathResource
                } else {
                    param.modelPath
                },
            )
            // The model must be loaded before getRecordName and reloadDress are called, and it is
            // stored in ModelDataHelper for the asset branch of onItemSelected.
            binding.glSurfaceView.loadModel(modelResBean)
            ModelDataHelper.setModelRes(modelResBean)

            // 加载历史草稿数据
            val recordName = binding.glSurfaceView.getRecordName()
            // A draft is restored only when glSurfaceView reports a non-empty record name.
            if (!recordName.isNullOrEmpty()) {
                binding.glSurfaceView.loadRecord(recordName)
            }

            // 加载分类列表
            val modelType = ColorModelConfigHelper.getModelType()
            val config = ColorModelConfigHelper.getInstallConfig(modelType)
            val classifyBaseDir = ColorModelConfigHelper.getResDir(modelType)
            config.classifyList.forEach {
                // A classify with a null id is skipped and keeps its old classifyDir; the others
                // get the base directory plus their id.
                val classifyId = it.id ?: return@forEach
                it.classifyDir = "$classifyBaseDir/$classifyId"
            }
            // The palette is given the ids of the components already worn, which come from the
            // draft if one was loaded.
            val compList = binding.glSurfaceView.reloadDress()
            binding.layoutPalette.setClassifyList(
                config.classifyList,
                compList.map { it.compId })

            val loadTime = System.currentTimeMillis() - startTime
            // Loading always takes at least one second: if it finished in 300 ms, it waits another
            // 700 ms before dataLoaded is set.
            if (loadTime < 1000) {
                delay(1000 - loadTime)
            }
            dataLoaded = true
            KidsLogUtil.log(KidsLogTag.KIS_AD_LOG, "模特数据加载完成，进行预加载激励")
            preloadRewardAd()
        }
    }

}
