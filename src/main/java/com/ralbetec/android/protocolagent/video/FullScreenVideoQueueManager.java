/*
 * Finds a video URL for a material in two chained network requests: fetchMaterials asks for the
 * materials of a material id and channel ids and takes the id of the first entry, then
 * fetchVideoUrl parses that id as an int and asks for the video, reporting its first URL. Every
 * failure path shown here reports an empty string through Callback.onResult: no network, a null
 * response or data, an empty list, an empty or non-numeric id, or a request error. Both requests
 * run on the io scheduler and deliver their results on the Android main thread. The callback field
 * is shared by both stages, so the order of calls matters.
 */
package com.ralbetec.android.protocolagent.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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

/**
 * 异步加载视频素材请求队列
 */

public class FullScreenVideoQueueManager {

    /**
     * One presenter per manager builds the observables for both the materials request and the
     * video request.
     */
    private VideoApiPresenter videoPresenter = new VideoApiPresenter();

    /**
     * Set on each fetchMaterials call and read by both stages; a later call replaces it, so
     * results of an earlier pending request go to the newer callback.
     */
    private Callback callback;

    /**
     * An empty string in onResult means there is no video to show; onLoading is called only after
     * the network check passes.
     */
    public interface Callback {
        void onLoading();

        void onResult(String videoUrl);
    }

    public void fetchMaterials(String materialId, String channelIds, Callback callback) {
        this.callback = callback;
        Context context = BBModuleManager.getContext();
        //无网络，直接回调无视频
        if (!NetworkUtils.isConnected(context)) {
            // Without a network onLoading is skipped and the empty result is delivered at once on
            // the calling thread.
            callback.onResult("");
            return;
        }
        callback.onLoading();
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // onNext and onError on the main thread.
        videoPresenter.requestMaterials(materialId, channelIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<MaterialsData>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<MaterialsData> resp) {
                        if (resp == null) {
                            FullScreenVideoQueueManager.this.callback.onResult("");
                            return;
                        }
                        MaterialsData result = resp.getData();
                        if (result == null) {
                            FullScreenVideoQueueManager.this.callback.onResult("");
                            return;
                        }
                        List<MaterialsData.MaterialsDataBean> dataList = result.materialsData;
                        if (dataList == null || dataList.isEmpty()) {
                            FullScreenVideoQueueManager.this.callback.onResult("");
                            return;
                        }
                        // Only the first material is used; for ids "12" and "34", "12" goes on to
                        // the second request.
                        MaterialsData.MaterialsDataBean dataBean = dataList.get(0);
                        String materialsID = dataBean.id;
                        if (TextUtils.isEmpty(materialsID)) {
                            FullScreenVideoQueueManager.this.callback.onResult("");
                            return;
                        }
                        //查询视频地址
                        fetchVideoUrl(materialsID);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        //获取素材失败，直接回调无视频
                        FullScreenVideoQueueManager.this.callback.onResult("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the callback stored by fetchMaterials, so fetchMaterials must have run first.
     */
    public void fetchVideoUrl(String materialId) {
        int materialsID;
        try {
            // For example "12" becomes 12, while "abc" or an empty string throws, is caught, and
            // ends in onResult("").
            materialsID = Integer.parseInt(materialId);
        } catch (Exception e) {
            e.printStackTrace();
            //获取视频参数异常，直接回调无视频
            callback.onResult("");
            return;
        }
        videoPresenter.requestVideo(materialsID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<VideoBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<VideoBean> resp) {
                        if (resp == null) {
                            callback.onResult("");
                            return;
                        }
                        VideoBean result = resp.getData();
                        if (result == null) {
                            callback.onResult("");
                            return;
                        }
                        List<String> videoUrlList = result.urlList;
                        if (videoUrlList == null || videoUrlList.isEmpty()) {
                            callback.onResult("");
                            return;
                        }
                        // Only the first URL is reported; for the list "first.mp4", "second.mp4"
                        // the callback gets "first.mp4".
                        String videoUrl = videoUrlList.get(0);
                        callback.onResult(videoUrl);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request is reported the same way as a missing video, so the
                        // caller cannot tell the two apart.
                        callback.onResult("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
