/*
 * Loads the coloring home page's classify and theme data and hands it to the view through
 * callbacks posted to the main thread. loadClassify shows any cached page response first, then
 * requests the page API. A successful response is cached and rendered; a failure with nothing on
 * screen falls back to the built-in default page. attachView subscribes to bus events that retry
 * unfinished requests when the network connects, reload the page on demand (skipping the re-render
 * when the response hash is unchanged) and reorder themes after a drawing is saved. The load
 * flags, lastDataHash and currentClassify are shared between the request callbacks and these event
 * handlers.
 */
package com.ralbetec.jalnoren.color.ui.activity.main;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.jalnoren.color.analytics.point.color.AioStartPoint;
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint;
import com.jalnoren.color.app.inithelper.config.ModelCompClassifyConfigBean;
import com.jalnoren.color.download.ColorModelConfigHelper;
import com.jalnoren.color.net.KidsNetwork;
import com.jalnoren.color.net.cache.KidsNetCacheManager;
import com.jalnoren.color.net.cache.RequestKeyBuilder;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.UrlUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeDataChangedEvent;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKeyGroupFile;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.plugin.color.R;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.color.api.ColorMainApiService;
import com.ralbetec.jalnoren.color.api.resp.ColorPageDataResp;
import com.ralbetec.jalnoren.color.api.resp.MaterialColorDataResp;
import com.ralbetec.jalnoren.color.api.resp.ModelConfigPageDataResp;
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList;
import com.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper;
import com.ralbetec.jalnoren.color.manager.DefaultPageDataManager;
import com.ralbetec.jalnoren.color.manager.DefaultPageManager;
import com.ralbetec.jalnoren.color.repository.AvatarWidgetRepository;
import com.ralbetec.jalnoren.color.repository.PhotoFrameRepository;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainContract.View;
import com.ralbetec.jalnoren.color.util.DataConvertHelper;
import com.ralbetec.jalnoren.color.util.MaterialColorConvertHelper;
import com.ralbetec.jalnoren.color.util.ModelConfigDataConvertHelper;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Holds no lifecycle of its own beyond attachView and detachView. Every view call goes through
 * runOnView, so callers may run on pool threads.
 */
public class ColorMainPresenter extends BasePresenter<ColorMainContract.View> implements ColorMainContract.Presenter {

    //页面数据上一次接口返回数据hash，用于页面刷新，防止接口返回相同
    private String lastDataHash = "";
    //首页分类+主题列表
    private ColorThemeClassifyItem currentClassify = ThemeDataHelper.createLocalClassifyItem();
    /**
     * Created once per presenter and used by all three requests.
     */
    private ColorMainApiService apiService = KidsNetwork.getInstance().createService(ColorMainApiService.class);
    //首页接口是否加载成功
    private boolean pageLoaded;
    //模板化配置接口是否加载成功
    private boolean modelConfigLoaded;
    //物料库接口是否加载成功
    private boolean materialLoaded;


    /**
     * 首页接口多级缓存
     */
    private void loadCachedPageData() {
        // The key is built the same way on every call, so the cache written in cacheAndRender is
        // the one read here on the next load.
        String cacheKey = getPageCacheKey();
        ColorPageDataResp localData = null;
        if (KidsNetCacheManager.getInstance().hasData(cacheKey)) {
            Type type = new TypeToken<ColorPageDataResp>() {
            }.getType();
            localData = (ColorPageDataResp) KidsNetCacheManager.getInstance().getData(cacheKey, type);
        }
        boolean networkRequested = false;
        //本地缓存数据不为空，先展示
        if (localData != null) {
            // Runs on the pool thread of loadClassify; renderPageData itself posts the actual view
            // update to the main thread.
            renderPageData(localData);
            // Marks that something is already on screen, so a failed request below will not switch
            // to the default page.
            networkRequested = true;
        }
        //请求网络数据
        requestPageData(cacheKey, networkRequested, false);
    }

    /**
     * 首页缓存key
     */
    private String getPageCacheKey() {
        // The data part is the same page identifier passed to getColorPageData, so the cache entry
        // matches the request it stores.
        return RequestKeyBuilder.create().setKey(UrlUtil.getMatrixDataApiUrl() + "PageCenter/PageData").setData("13a02a5346334eca8b5030df7a350999").build();
    }

    /**
     * Called both for cached data and for fresh network data. The second call simply rebuilds
     * currentClassify and the view list over the first.
     */
    private void renderPageData(ColorPageDataResp pageDataResp) {
        // Nothing is converted or reported when the view has already been detached.
        if (getView() == null) return;
        ColorThemeClassifyList classifyList = DataConvertHelper.toClassifyList(pageDataResp);
        // Rebuilds currentClassify from the new list before the URLs are rewritten. The returned
        // theme count feeds the analytics call below.
        int localCardCount = applyClassifyList(classifyList);
        AioStartPoint.localCount(localCardCount, DrawRecordManager.getInstance().countCanvasPreviews());
        //图标与主题图片替换为本地映射地址
        for (ColorThemeClassifyItem classifyBean : classifyList) {
            // Each URL is replaced only when resolveUrl finds a local path; otherwise the network
            // URL stays.
            String defaultIcon = DefaultPageDataManager.resolveUrl(classifyBean.getDefaultIcon());
            if (!TextUtils.isEmpty(defaultIcon)) {
                classifyBean.setDefaultIcon(defaultIcon);
            }
            String selectIcon = DefaultPageDataManager.resolveUrl(classifyBean.getSelectIcon());
            if (!TextUtils.isEmpty(selectIcon)) {
                classifyBean.setSelectIcon(selectIcon);
            }
            ArrayList<ColorThemeItem> themeBeanList = classifyBean.getThemeBeanList();
            if (themeBeanList != null) {
                for (ColorThemeItem themeBean : themeBeanList) {
                    String picUrl = DefaultPageDataManager.resolveUrl(themeBean.getPicUrl());
                    if (!TextUtils.isEmpty(picUrl)) {
                        themeBean.setPicUrl(picUrl);
                    }
                    String coverDynamicUrl = DefaultPageDataManager.resolveUrl(themeBean.getCoverDynamicUrl());
                    if (!TextUtils.isEmpty(coverDynamicUrl)) {
                        themeBean.setCoverDynamicUrl(coverDynamicUrl);
                    }
                }
            }
        }
        //更新数据
        runOnView(view -> renderClassifyList(classifyList, view));
    }

    /**
     * 重载分类列表（用内置数据）
     */
    private void reloadClassifyData() {
        //开启默认页面
        DefaultPageManager.getInstance().setEnabled(true);
        //上报默认页面使用量
        MainSharjahPoint.reportDefaultPageEnter();
        //重新加载数据
        DefaultPageManager.getInstance().loadDefaultPageData(this::onClassifyLoaded);

    }

    /**
     * 展示空数据错误页面
     */
    private void showEmptyError() {
        // 服务器数据为空
        applyClassifyList(new ColorThemeClassifyList());
        // currentClassify is first reset from an empty list, so later theme updates work on an
        // emptied item.
        runOnView(View::showErrorView);
    }

    /**
     * 根据绘画完成结果，更新主页中缓存的主题数据
     * 删除或者更新时间
     *
     * @param classifyItem 要更新的分类
     * @param themeData    主题ID
     * @param needSync     是否使用最新的主题数据
     */
    private void updateThemeData(ColorThemeClassifyItem classifyItem, String themeData, boolean needSync) {
        // The theme object comes from ThemeDataHelper's current data, not from classifyItem. An
        // unknown ID is only logged, and the list is left as it is.
        ColorThemeItem themeBean = ThemeDataHelper.findCurrentThemeById(themeData);
        if (themeBean == null) {
            KidsLogUtil.logFormat(KidsLogTag.DrawColor, "onThemeDataChanged > %s", themeData);
            return;
        }
        //清空动态封面
        themeBean.setCoverDynamicUrl("");
        // Works on a copy, so the item's list is replaced in one step at the end rather than
        // changed in place.
        ArrayList<ColorThemeItem> srcList = new ArrayList<>(classifyItem.getThemeBeanList());
        //匹配ID的主题
        ColorThemeItem matchItem = null;
        // Only the first entry with a matching ID is taken. If none matches, remove(null) below
        // removes nothing unless the list holds a null entry.
        for (ColorThemeItem item : srcList) {
            if (item != null && TextUtils.equals(item.getThemeId(), themeData)) {
                matchItem = item;
                break;
            }
        }
        //删除匹配item
        srcList.remove(matchItem);
        //不需要同步时沿用列表中原有的主题
        if (matchItem != null && !needSync) {
            // With needSync false, the entry already in the list is kept instead of the fresh
            // theme data. The only caller in this class passes true.
            themeBean = matchItem;
        }
        //完成过的添加在最前面
        if (!TextUtils.isEmpty(themeBean.getLocalPicPath())) {
            // A theme without a local picture path is not re-added, so an unfinished theme drops
            // out of the list. A finished one gets the current time, and the descending sort that
            // follows puts it first.
            srcList.add(0, themeBean);
            themeBean.setUpdateTime(System.currentTimeMillis());
        }
        //按更新时间倒序排列
        Collections.sort(srcList, (o1, o2) -> Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));
        // For example, with entries updated at 100 and 50, a freshly saved theme stamped now ends
        // up ahead of both.
        classifyItem.setThemeBeanList(srcList);
        //更新界面
        runOnView(view -> view.showClassifyItem(classifyItem));
    }


    /**
     * Stores the rebuilt item as currentClassify, so later theme changes apply to the latest data.
     */
    private int applyClassifyList(ColorThemeClassifyList dataList) {
        ColorThemeClassifyItem currentClassify = ThemeDataHelper.buildLocalClassifyItem(dataList);
        this.currentClassify = currentClassify;
        runOnView(view -> view.showClassifyItem(currentClassify));
        // Counts the themes in the rebuilt local item, not in dataList.
        return currentClassify.getThemeBeanList().size();
    }

    /**
     * 网络连接后，补请求尚未成功的接口
     */
    private void onNetWifiConnected(Object data) {
        // Each request is retried only while its own loaded flag is still false, and only if the
        // device is actually connected.
        if (!pageLoaded && KidsNetUtil.isConnected()) {
            requestPageData(getPageCacheKey(), false, false);
        }
        //获取模板化配置接口
        if (!modelConfigLoaded && KidsNetUtil.isConnected()) {
            requestModelConfig();
        }
        //获取物料库列表数据
        if (!materialLoaded && KidsNetUtil.isConnected()) {
            requestMaterialColorData();
        }
        //马赛克组件数据
        if (!AvatarWidgetRepository.INSTANCE.isLoaded() && KidsNetUtil.isConnected()) {
            // This request has no flag here; the repository's isLoaded decides.
            AvatarWidgetRepository.INSTANCE.requestDataAsync();
        }
    }

    /**
     * 接口刷新，刷新页面数据
     */
    private void onApiRefresh(Object data) {
        // Does nothing while offline, so the current list stays on screen.
        KidsLogUtil.log(KidsLogTag.DrawColor, "接口刷新 -> 首页接口刷新");
        //请求线上配置数据
        if (KidsNetUtil.isConnected()) {
            runOnView(View::showLoadingView);
            // forceCacheRead is true unless GraftColoringPao.isOtherApp() holds, and only then is
            // an unchanged response hash used to skip the re-render.
            requestPageData(getPageCacheKey(), false, !GraftColoringPao.isOtherApp());
        }
    }

    /**
     * 涂鸦改变，刷新主页数据
     *
     * @param event 数据
     */
    private void onThemeDataChanged(ThemeDataChangedEvent event) {
        // Only saved drawings reorder the list, always with the latest theme data.
        if (event.saved) {
            String themeData = event.themeId;
            updateThemeData(currentClassify, themeData, true);
        }
    }

    /**
     * 模板化配置接口加载成功的通用处理逻辑
     *
     * @param response 接口返回结果
     * @return 返回接口结果
     */
    private BaseResponse handleModelConfigResponse(BaseResponse response) {
        // Runs inside the request's map step, before the observer. The flag is set even when the
        // data is null, so a reconnect will not retry in that case.
        modelConfigLoaded = true;
        if (response.getData() != null) {
            //模板化接口数据转换成分类配置bean
            ModelCompClassifyConfigBean configBean = ModelConfigDataConvertHelper.convertToClassifyConfig((ModelConfigPageDataResp) response.getData());
            // The config is converted, filled and saved to the server config store. It is then
            // written as JSON to shared preferences under a key suffixed with its modelType.
            ColorModelConfigHelper.fillItemDirs(configBean);
            ColorModelConfigHelper.saveServerConfig(configBean);
            KidsSpUtil.putWithSuffix(SpKeyGroupFile.ModelConfigInstallJson, configBean.modelType, KidsGsonUtil.toJson2(configBean));
        }
        return response;
    }

    /**
     * 加载分类数据，解析出来后是有序的
     *
     * @param hasDisplayError 是否显示加载页面
     */
    private void loadClassifyInternal(boolean hasDisplayError) {
        // Shows the loading view first so it can be replaced by the cached list or by the error
        // view.
        if (hasDisplayError) {
            runOnView(View::showLoadingView);
        }
        // Always triggers the network request, whether or not a cache entry was rendered.
        loadCachedPageData();
        //请求马赛克组件数据
        AvatarWidgetRepository.INSTANCE.requestDataAsync();
    }

    private void showContentState() {
        runOnView(View::showContentView);
    }

    /**
     * Once the view finishes drawing the list it calls back to switch to the content view.
     */
    private void renderClassifyList(ColorThemeClassifyList classifyList, View v) {
        v.showClassifyList(classifyList, this::showContentState);
    }

    /**
     * Used for the built-in default data. Its callback reloadClassify has the same effect, showing
     * the content view.
     */
    private void renderClassifyListWithContent(ColorThemeClassifyList classifyList, View v) {
        v.showClassifyList(classifyList, this::reloadClassify);
    }

    /**
     * Callback of DefaultPageManager with the built-in list. An empty or null list ends in the
     * error view.
     */
    private void onClassifyLoaded(ColorThemeClassifyList respClassifyList) {
        if (respClassifyList == null || respClassifyList.isEmpty()) {
            showEmptyError();
        } else {
            // 先将默认（本地缓存）数据展示在界面上
            applyClassifyList(respClassifyList);
            //更新列表数据
            runOnView(view -> renderClassifyListWithContent(respClassifyList, view));
        }
    }

    private void reloadClassify() {
        runOnView(View::showContentView);
    }

    private void dispatchToView(Consumer<View> consumer) {
        // Checked at the time the posted task runs, because the view can be detached after the
        // task was queued.
        if (getView() != null) {
            consumer.accept(getView());
        }
    }

    private void runOnView(Consumer<View> consumer) {
        // Each view call is posted to the main thread whatever thread the caller is on.
        KidsThreadUtil.runOnMainThread(() -> dispatchToView(consumer));
    }

    /**
     * 请求首页数据
     *
     * @param dataVersion      缓存key
     * @param networkRequested 是否已展示了缓存数据
     * @param forceCacheRead   是否为接口刷新（内容一致时不刷新列表）
     */
    private void requestPageData(String dataVersion, boolean networkRequested, boolean forceCacheRead) {
        // networkRequested and forceCacheRead are captured here and decide both the duplicate
        // check and the error fallback.
        BaseObserver<ColorPageDataResp> observer = new BaseObserver<ColorPageDataResp>() {
            @Override
            public void onData(BaseResponse response) {
                BaseResponse<ColorPageDataResp> respBaseResponse = response;
                // The code field carries the JSON hash set in the map step below, not a server
                // status.
                String dataHashCode = respBaseResponse.getCode();
                //防止刷新接口数据重复
                if (forceCacheRead) {
                    KidsLogUtil.logFormat(KidsLogTag.DrawColor, "【首页】接口返回 dataHashCode = %s, lastRespDataHashCode = %s", dataHashCode, lastDataHash);
                    // On a refresh with unchanged content the loading view is cleared and nothing
                    // is cached or re-rendered. The flag also gates a debug toast.
                    if (Objects.equals(dataHashCode, lastDataHash)) {
                        KidsLogUtil.logFormat(KidsLogTag.DrawColor, "【首页】接口返回，接口内容一致，不刷新首页列表");
                        runOnView(View::showContentView);
                        if (KidsAppUtil.getFlagF()) {
                            KidsToastUtil.showLongToast("接口内容一致，不刷新首页列表");
                        }
                        return;
                    } else {
                        // A new hash is stored at once, before the null-data check that follows.
                        lastDataHash = dataHashCode;
                    }
                }
                //接口数据为空
                if (respBaseResponse.getData() == null) {
                    // Called directly rather than through runOnView.
                    getView().showErrorView(BBHelper.getContext().getString(R.string.load_error_request_empty_text));
                    return;
                }
                // Marks the page as loaded so onNetWifiConnected stops retrying it.
                pageLoaded = true;
                lastDataHash = dataHashCode;
                //缓存数据
                KidsThreadUtil.executeOnTagPool(KidsThreadUtil.SingleTag.KEYCHAIN_FILE_SAVE, () -> cacheAndRender(respBaseResponse, dataVersion));
            }

            /**
             * 缓存成功显示数据
             *
             * @param respBaseResponse 接口返回结果
             * @param dataVersion      缓存key
             */
            private void cacheAndRender(BaseResponse<ColorPageDataResp> respBaseResponse, String dataVersion) {
                // Runs on the single tagged pool, so saves happen one at a time. The cache is
                // written before rendering.
                ColorPageDataResp dataResp = respBaseResponse.getData();

                //将数据缓存到本地
                KidsNetCacheManager.getInstance().saveData(dataVersion, dataResp);

                //更新界面
                renderPageData(dataResp);
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                KidsLogUtil.logFormat(KidsLogTag.Network, errorEntity.message);
                // Falls back to the built-in page only on a first load with no cached data shown.
                // A failed refresh just restores the content view, and a failure after cached data
                // was shown does nothing.
                if (!networkRequested && getView() != null && !forceCacheRead) {
                    reloadClassifyData();
                } else if (forceCacheRead) {
                    runOnView(View::showContentView);
                }
            }

            @Override
            public void onAfter() {

            }
        };
        // The same page identifier as the cache key, asking for offset 0 and 30 items.
        subscribe(apiService.getColorPageData("13a02a5346334eca8b5030df7a350999", 0, 30)
                .map(response -> {
                    // The hash is taken over the JSON of the data. Identical content gives the
                    // same string, which onData compares with lastDataHash; when data is null the
                    // code is left unchanged.
                    if (response.getData() != null) {
                        //用数据json的hashCode标记本次返回内容
                        response.setCode(String.valueOf(KidsGsonUtil.toJson2(response.getData()).hashCode()));
                    }
                    return response;
                }), observer);
    }

    /**
     * 加载分类数据，解析出来后是有序的
     *
     * @param hasDisplayError 是否显示加载页面
     */
    public void loadClassify(boolean hasDisplayError) {
        // Public entry point; the cache read and the request start on the pool, not on the
        // caller's thread.
        KidsThreadUtil.executeOnKidsPool(() -> loadClassifyInternal(hasDisplayError), "loadClassifyData");
    }


    //<--- 注册/解绑 event --->//
    @Override
    public void detachView() {
        // Exceptions from the base detach are swallowed so the bus unregistration below still
        // runs.
        try {
            super.detachView();
        } catch (Exception ignored) {

        }
        KidsRxBus.unregister(this);
    }

    @Override
    public void attachView(View view) {
        // The base class is attached first, so events arriving right after subscribing can already
        // reach the view.
        super.attachView(view);
        // Both network-driven handlers use subscribe2; only the theme change is subscribed on the
        // main thread.
        KidsRxBus.subscribe2(this, KidsEvent.NET_WIFI, this::onNetWifiConnected);
        KidsRxBus.subscribe2(this, KidsEvent.API_REFRESH, this::onApiRefresh);
        KidsRxBus.subscribeTypeOnMain(this, ThemeDataChangedEvent.class, this::onThemeDataChanged);

    }

    /**
     * 请求首页-获取物料库列表数据
     */
    public void requestMaterialColorData() {
        // Unlike the page request, a failure here only logs, and no fallback data is shown.
        BaseObserver<MaterialColorDataResp> observer = new BaseObserver<MaterialColorDataResp>() {
            @Override
            public void onData(BaseResponse rawResponse) {
                BaseResponse<MaterialColorDataResp> response = rawResponse;
                //获取接口数据
                if (response.getData() != null) {
                    // Set only for non-null data, so an empty response is retried on the next
                    // connection event.
                    materialLoaded = true;
                    // The order matters: the tab list is saved and the download state reset before
                    // the item downloads start, and the frame request comes last.
                    KidsThreadUtil.executeOnKidsPool(() -> {
                        //将原始数据转换成bean并保存
                        MaterialColorConvertHelper.saveTabList(MaterialColorConvertHelper.convertToTabList(response.getData()));
                        //重置下载状态
                        MaterialColorConvertHelper.resetDownloadSuccess();
                        //开启各个物料库列表子项数据下载
                        MaterialColorConvertHelper.startDownloadMaterialColor();
                        //请求边框数据
                        PhotoFrameRepository.requestData();
                    }, "MaterialColorData");

                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                KidsLogUtil.logFormat(KidsLogTag.Network, errorEntity.message);
            }

            @Override
            public void onAfter() {

            }
        };
        // Requests the "Color" material category, offset 0, 30 items.
        subscribe(apiService.getMaterialColorData("Color", 0, 30), observer);
    }

    /**
     * 获取首页-获取模板化配置接口数据
     */
    public void requestModelConfig() {
        // All success work happens in handleModelConfigResponse through map, so onData is left
        // empty.
        BaseObserver<ModelConfigPageDataResp> observer = new BaseObserver<ModelConfigPageDataResp>() {
            @Override
            public void onError(ErrorEntity errorEntity) {
                KidsLogUtil.logFormat(KidsLogTag.Network, errorEntity.message);
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onData(BaseResponse response) {

            }
        };
        // handleModelConfigResponse returns the response unchanged after saving it, so the
        // observer still receives it.
        subscribe(apiService.getModelConfigPageData("model001", 0, 30).map(this::handleModelConfigResponse), observer);
    }


}
