/*
 * Resolves a playable video URL in two chained network calls. requestMaterials fetches the
 * material list for a package and tag, takes the first entry's id and passes it to requestVideo.
 * requestVideo fetches that media and reports the first URL in its list. Results reach the
 * Callback stored in a field on the Android main thread, and every failure or empty answer reports
 * an empty string instead. Both stages write their subscription into the shared disposable field,
 * so disposing it cancels whichever stage is in flight.
 */
package com.ralbetec.android.protocolagent.video.fullscreen;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.protocolagent.video.net.VideoApiPresenter;
import com.ralbetec.android.protocolagent.video.net.bean.MaterialsData;
import com.ralbetec.android.protocolagent.video.net.bean.VideoBean;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FullScreenVideoQueueManager {

    public interface Callback {

        /**
         * 请求结果 - 返回视频地址
         *
         * @param url 视频地址，失败时为空字符串
         */
        void onResult(String url);

        /**
         * 正在请求网络
         */
        void onLoading();
    }


    private Callback callback;
    private Disposable disposable;
    /**
     * One presenter serves the manager's whole lifetime. It only builds the request observables;
     * subscribing and threading happen here.
     */
    private VideoApiPresenter presenter = new VideoApiPresenter();

    public void requestMaterials(String packageName, String baseName, Callback callback) {
        // Both observers read this field, so a newer request first cancels an earlier one still
        // running, which then cannot report to the newer callback.
        if (disposable != null) {
            disposable.dispose();
        }
        this.callback = callback;

        // When offline, the callback gets onResult("") synchronously on the caller's thread and
        // never receives onLoading.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            callback.onResult("");
            return;
        }

        callback.onLoading();

        presenter.getMaterials(packageName, baseName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<MaterialsData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response == null) {
                            FullScreenVideoQueueManager.this.callback.onResult("");
                            return;
                        }

                        MaterialsData data = (MaterialsData) response.getData();
                        if (data == null) {
                            FullScreenVideoQueueManager.this.callback.onResult("");
                            return;
                        }

                        List<MaterialsData.MaterialsDataBean> materialsDataList = data.materialsData;
                        if (materialsDataList == null || materialsDataList.isEmpty()) {
                            FullScreenVideoQueueManager.this.callback.onResult("");
                            return;
                        }

                        // Only the first material is used. The rest of the page, up to the 100
                        // entries the presenter asks for, is ignored.
                        MaterialsData.MaterialsDataBean bean = materialsDataList.get(0);
                        if (TextUtils.isEmpty(bean.id)) {
                            FullScreenVideoQueueManager.this.callback.onResult("");
                            return;
                        }

                        // Starts the second stage from the main thread. requestVideo subscribes on
                        // the io scheduler and replaces disposable with its own subscription.
                        requestVideo(bean.id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FullScreenVideoQueueManager.this.callback.onResult("");
                    }

                    // Nothing to do here, since every outcome has already been reported from
                    // onNext or onError.
                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * This method is public, but it reports through the callback field, so it relies on
     * requestMaterials having stored a callback first. The id arrives as a string and must parse
     * as a decimal int. For example, "1024" becomes 1024, while "abc" or a value above
     * Integer.MAX_VALUE throws, is caught and reports an empty string without sending any request.
     */
    public void requestVideo(String mediaIDStr) {
        int mediaID;
        try {
            mediaID = Integer.parseInt(mediaIDStr);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult("");
            return;
        }

        presenter.getVideo(mediaID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<VideoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response == null) {
                            callback.onResult("");
                            return;
                        }

                        VideoBean data = (VideoBean) response.getData();
                        if (data == null) {
                            callback.onResult("");
                            return;
                        }

                        List<String> urlList = data.urlList;

                        // A missing body and a missing or empty list all map to the same
                        // empty-string result as a network error, so callers cannot tell them
                        // apart.
                        if (urlList != null && !urlList.isEmpty()) {
                            String url = urlList.get(0);
                            callback.onResult(url);
                        } else {
                            callback.onResult("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult("");
                    }

                    @Override
                    public void onComplete() {}
                });
    }
}
