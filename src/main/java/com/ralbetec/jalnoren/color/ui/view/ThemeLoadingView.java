/*
 * Covers the screen with a theme preview, a dot animation and a progress bar while a theme package
 * is made ready, then reports the outcome through CallBack. load looks up the theme item and
 * succeeds at once if it is already downloaded. It fails at once without network, and otherwise
 * downloads from the item's URL list, moving to the next URL after each failure. A finished
 * download is unzipped on the GAME_UNZIP pool, and results are posted back to the view's queue.
 * Progress is staged: download fills 0 to 80, then 82, then 92 or 91 after saving, and
 * dismissWithAction animates to 100 before hiding.
 */
package com.ralbetec.jalnoren.color.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalnoren.color.analytics.point.color.AioClickPoint;
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint;
import com.jalnoren.color.download.theme.PackageDownloadParam;
import com.jalnoren.color.download.theme.ThemeDownloadAdaptHelper;
import com.jalnoren.color.download.theme.ThemeDownloadTask;
import com.jalnoren.soundevaluation.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.api.bean.FileUrlData;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper;
import com.ralbetec.jalnoren.color.helper.ThemePathHelper;
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;
import com.taldavex.magina.autolayout.AutoLayout;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

/**
 * 主题加载视图,负责下载、解压主题并展示进度
 */
public class ThemeLoadingView extends AutoConstraintLayout {

    private ThemeImageView imageView;

    private TextView loadingDotText;
    private ThemeProgressView progressView;

    private ColorThemeItem themeItem;
    /**
     * Counts animation ticks; the dots shown are dotCount % 4, so starting at 3 the first tick
     * shows three dots and later ticks cycle through 0, 1, 2, 3.
     */
    private int dotCount = 3;

    private String themeId;
    private String themeName;

    /**
     * Number of failed download attempts in the current load; it is also the index of the URL
     * tried next, and load resets it to 0.
     */
    private int retryCount = 0;

    /**
     * Stops the dot animation loop; set when a result is posted or loading finishes, and cleared
     * in showTheme.
     */
    private boolean loadFinished = false;

    private boolean showProgressText = false;

    private CallBack callBack;
    /**
     * Both methods run from a post() on this view's queue; onSuccess receives this view so the
     * caller can dismiss it.
     */
    public interface CallBack {
        public void onFailure();
        public void onSuccess(ThemeLoadingView loadingView);
    }



    public ThemeLoadingView(Context context) {
        super(context);
        initViews();
    }

    public ThemeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ThemeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.color_view_theme_loading, this, true);
        imageView = findViewById(R.id.theme_iv);
        loadingDotText = findViewById(R.id.loading_dot_tv);
        progressView = findViewById(R.id.progress_view);
        imageView.setLoadingEnable(false);

        // 拦截点击,防止穿透到下层视图
        setOnClickListener(v -> {
        });
    }

    /**
     * 开启动画
     */
    private void startDotAnimation() {
        // First tick after 300 ms, then every 200 ms until loadFinished is set.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                StringBuilder dotBuilder = new StringBuilder();
                for (int i = 0; i < dotCount % 4; i++) {
                    dotBuilder.append(".");
                }
                dotCount++;
                loadingDotText.setText(dotBuilder);
                if (!loadFinished) {
                    postDelayed(this, 200);
                }
            }
        }, 300);

        // Duration 0 sets progress 1 directly; the bar draws any value from 1 to 5 as 5, so a
        // sliver appears at once.
        setProgressAnimated(1, 0);
    }

    public void dismiss() {
        dismissWithAction(null);
    }

    /**
     * Animates to 100 over 300 ms, then after the same 300 ms hides the view and runs action on
     * the main thread; a null action only hides.
     */
    public void dismissWithAction(Runnable action) {
        setProgressAnimated(100, 300);
        KidsThreadUtil.postToMainThreadDelayed(() -> finishLoading(action), 300);
    }

    public void setProgress(int progress) {
        // Uses a 2000 ms animation; ThemeProgressView ignores values not above its last target.
        setProgressAnimated(progress, 2000);
    }

    public void resetProgress() {
        progressView.reset();
    }

    public void setProgressAnimated(int progress, int duration) {
        progressView.setProgressAnimated(progress, duration);
    }

    public void load(EditPageOpenParam param, CallBack callBack) {
        this.themeId = param.getThemeId();
        this.themeName = param.getLabel();
        this.callBack = callBack;
        retryCount = 0;
        // A missing item fails immediately, before the preview or dot animation starts.
        themeItem = ThemeDataHelper.findCurrentThemeById(themeId);

        // 没有找到ThemeItem的问题修复
        if (themeItem == null) {
            postLoadResult(false);
            return;
        }

        imageView.loadImage((int) (AutoLayout.getScale() * 710), themeItem.getPicUrl(), null, "");
        startDotAnimation();
        if (ThemePathHelper.isThemeDownloaded(themeItem)) {
            // 资源检查没有问题直接进入进入画板页面
            postLoadResult(true);
            return;
        }

        // 如果无网络直接提示
        if (!KidsNetUtil.isConnected()) {
            AioClickPoint.commonItemClickResult("无网络", themeId);
            MainSharjahPoint.reportClickPaint(param.getSort(), param.getCover(), "无网络", themeId, param.getLabel(), param.getOrder());
            KidsToastUtil.showShortToastById(R.string.mvp_net_error);
            postLoadResult(false);
            return;
        }

        // 有网络尝试从网络下载
        startDownload(param);
    }

    /**
     * Unlike load, this clears loadFinished so the dot loop keeps running, and it only shows the
     * preview without downloading anything.
     */
    public void showTheme(String themeId) {
        setVisibility(VISIBLE);
        resetProgress();
        themeItem = ThemeDataHelper.findCurrentThemeById(themeId);
        if (themeItem != null) {
            imageView.loadImage((int) (AutoLayout.getScale() * 710), themeItem.getPicUrl(), null, "");
        }

        loadFinished = false;
        startDotAnimation();
    }

    /**
     * Shows a local image and clears progress but starts no dot animation.
     */
    public void showImageUrl(String url) {
        setVisibility(VISIBLE);
        resetProgress();
        imageView.loadThemeLocalImage(url, (int) (AutoLayout.getScale() * 710));
    }

    /**
     * 设置是否展示进度文字
     */
    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
        if(progressView != null){
            progressView.setShowProgressText(showProgressText);
        }
    }

    /**
     * 显示主题图标
     */
    public void setThemeIconDrawable(Drawable drawable){
        setVisibility(VISIBLE);
        resetProgress();
        imageView.setThemeIconDrawable(drawable);
    }

    /**
     * 下载重试
     */
    private void retryDownload(EditPageOpenParam param) {
        startDownload(param);
    }

    /**
     * 开始下载
     */
    private void startDownload(EditPageOpenParam openParam ) {

        // 读取最新url信息,获取url信息和md5信息，如果没有信息提示
        ArrayList<FileUrlData> urlDataList = themeItem.getFileUrlData();
        if (CollectionUtil.isEmpty(urlDataList)) {
            KidsToastUtil.showShortToast("Url Empty!");
            postLoadResult(false);
            return;
        }

        // Reached only when every URL has already failed; the failure listener has already
        // reported the result, so this returns silently.
        if (retryCount == urlDataList.size()) {
            KidsLogUtil.log("retryCount finish Exit! ==" + retryCount);
            return;
        }

        //判断以哪个url尝试下载，主url下载失败尝试备用url
        int index = retryCount % urlDataList.size();
        String fileUrl = urlDataList.get(index).fileUrl;
        String fileMD5 = urlDataList.get(index).fileMD5;
        int version = themeItem.getVersion();

        // 制作下载需要的参数
        File packageDir = new File(ThemePathHelper.getThemeDownPath());
        // Takes the text after the last '/', e.g. "a/b/abc.zip" gives "abc.zip"; with no slash the
        // whole URL is used.
        String apkName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        File descFile = new File(packageDir, apkName);
        PackageDownloadParam param = new PackageDownloadParam.Builder()
                .setThemeId(themeId)
                .setDownloadUrl(fileUrl)
                .setFileMd5(fileMD5)
                .setTitle("主题下载")
                .setStorePath(descFile.getAbsolutePath())
                .setVersion(version).build();

        // 尝试下载,失败记录次数重试
        ThemeDownloadAdaptHelper
                .getInstance()
                .download(param)
                .withProgressListener((progress, total) -> onDownloadProgressPosted(progress, total))
                .withFinishListener((task, file) -> {
                    onDownloadSuccess(fileMD5, version, task, file);
                    return Unit.INSTANCE;
                })
                .withFailureListener((code, message) -> {
                    // Example with two URLs: the first failure makes retryCount 1 and retries URL
                    // 1; the second makes it 2, equal to the size, so the error toast, analytics
                    // and failure result follow.
                    retryCount++;
                    if (retryCount == urlDataList.size()) {
                        KidsToastUtil.showShortToastById(R.string.download_error);
                        AioClickPoint.commonItemClickResult("下载中断", themeId);
                        MainSharjahPoint.reportClickPaint(openParam.getSort(), openParam.getCover(), "下载中断", themeId, openParam.getLabel(), openParam.getOrder());
                        MainSharjahPoint.reportThemeDownloadFail(fileUrl, message, code + "");
                        postLoadResult(false);
                    } else {
                        AioClickPoint.commonItemClickResult("下载重试", themeId);
                        // The next attempt is queued through post() so it starts from the view's
                        // message queue rather than inside this listener.
                        post(() -> {
                            retryDownload(openParam);
                        });
                    }
                    return Unit.INSTANCE;
                }).execute();

    }

    /**
     * 各种问题处理失败,或者资源全部下载好,回到之前的视图中
     */
    private void postLoadResult(boolean isSuccess) {
        // Set immediately, even when called from the unzip worker, so the dot loop stops at its
        // next tick; the callback itself runs later through post().
        loadFinished = true;
        post(() -> {
            if (isSuccess) {
                callBack.onSuccess(this);
            } else {
                // Failure hides the view before the caller is told; success leaves it visible for
                // the caller to dismiss.
                hide();
                callBack.onFailure();
            }
        });
    }

    private void hide() {
        setVisibility(GONE);
    }


    private void finishLoading(Runnable onFinished) {
        loadFinished = true;
        hide();
        if (onFinished != null) {
            onFinished.run();
        }
    }

    // --------------------------------------------->下载回调
    /**
     * 下载进度记录
     */
    private Unit onDownloadProgressPosted(Long descLong, Long totalLong) {

        // Progress updates are forwarded through post() so the bar is changed on the view's queue.
        post(() -> {
            onDownloadProgress(descLong, totalLong);
        });

        return Unit.INSTANCE;
    }

    /**
     * 下载处理
     */
    private void onDownloadProgress(Long descLong, Long totalLong) {
        // Percentage of bytes received, scaled to 80% of the bar: 50 of 200 gives 25, drawn as 20.
        // totalLong must be nonzero; a zero percentage is skipped, leaving the initial sliver.
        long progressL = descLong * 100 / totalLong;
        int progress = (int) progressL;
        if (progress > 0) {
            setProgressAnimated(((int) (progress * 0.8f)), 300);
        }
    }

    /**
     * 主题下载完成之后执行保存命令
     */
    private Unit onDownloadSuccess(String fileMD5, int version, ThemeDownloadTask task,File file) {
        // Duration 1 moves almost instantly to 82, marking the end of the download stage.
        setProgressAnimated(82, 1);

        // Unzipping and saving run on the GAME_UNZIP tag pool, off the main thread.
        KidsThreadUtil.executeOnTagPool(KidsThreadUtil.SingleTag.GAME_UNZIP, () -> unzipTheme(file, fileMD5,version, task));

        return Unit.INSTANCE;
    }

    /**
     * 解压压缩包
     */
    private void unzipTheme(File file, String fileMD5,int version, ThemeDownloadTask task) {
        // 解压
        boolean isSuccess = ThemeDataHelper.unzipTheme(file, fileMD5,version, themeId, !task.isBundleTask());
        if(isSuccess){
            // 通知主题保存回调
            KidsRxBus.post(new ThemeSaveEvent(themeId, false));
        }
        // Both this and postLoadResult use post(), so the 92 or 91 progress step is queued before
        // the callback runs.
        post(() -> {
            onSaveResult(isSuccess);
        });
        postLoadResult(isSuccess);
    }

    private void onSaveResult(boolean isSuccess) {
        // 92 after a successful save, 91 after a failed one; both are above 82, so the bar still
        // moves forward.
        int progress = isSuccess ? 92 : 91;
        setProgressAnimated(progress, 300);
    }

}
