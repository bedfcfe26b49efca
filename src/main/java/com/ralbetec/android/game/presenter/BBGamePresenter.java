/*
 * Lazily created shared client for the mini-program backend, built on a Retrofit service
 * interface. getPriceInfo returns its Observable for the caller to subscribe to. checkUpdateRemote
 * and upError subscribe themselves and reduce each outcome to IRequestListener.result(success,
 * message, data). Paths for prices and packages are appended to host, which setDebug switches;
 * error upload posts to a fixed absolute URL that setDebug does not change.
 */
package com.ralbetec.android.game.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.GameErrorBean;
import com.ralbetec.android.game.bean.PackageBean;
import com.ralbetec.android.game.bean.ServicePriceInfoResponseBean;
import com.ralbetec.android.game.interfaces.IRequestListener;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.Transformer;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class BBGamePresenter {
    private static final String TAG = "自研--BBGamePresenter";
    /**
     * volatile lets the double-checked locking in getDefault publish a fully built instance to
     * other threads.
     */
    private static volatile BBGamePresenter instance;
    private boolean isDebug = false;
    /**
     * Ends with a slash because endpoint paths are appended to it directly.
     */
    private String host = "https://spg.service.example/";
    /**
     * Created once per instance; the null checks in checkUpdateRemote and upError report failure
     * instead of calling through it.
     */
    private GameModelService service = BBNetwork.getDefault().create(GameModelService.class);

    public static BBGamePresenter getDefault() {
        if (instance == null) {
            // Second null check inside the lock stops two threads that both saw null from creating
            // two instances.
            synchronized (BBGame.class) {
                if (instance == null) {
                    instance = new BBGamePresenter();
                }
            }
        }
        return instance;
    }

    /**
     * 定义请求接口
     */
    public interface GameModelService {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        public Observable<BaseResponse<PackageBean>> getPackage(@Url String url, @Body JsonObject jsonObject);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        public Observable<BaseResponse<Object>> upError(@Url String url, @Body List<GameErrorBean> list);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        public Observable<BaseResponse<ServicePriceInfoResponseBean>> getPriceInfo(@Url String url, @Body JsonObject jsonObject);
    }

    /**
     * 获取服务收费信息接口
     *
     * @param programIds MiniProgram 的 ID
     */
    public Observable<BaseResponse<ServicePriceInfoResponseBean>> getPriceInfo(String[] programIds) {
        // Builds the ProgramID as a comma-separated string: {"a","b"} becomes ",a,b" and then
        // "a,b"; a null or empty array sends "0".
        JsonObject jsonObject = new JsonObject();
        if (programIds == null || programIds.length == 0) {
            jsonObject.addProperty("ProgramID", "0");
        } else {
            String sb = "";
            for (String programId : programIds) {
                sb = sb + "," + programId;
            }
            if (!TextUtils.isEmpty(sb) && sb.startsWith(",")) {
                sb = sb.substring(1);
            }
            jsonObject.addProperty("ProgramID", sb);
        }
        // The policy type is always 1 for this query.
        jsonObject.addProperty("PolicyType", 1);
        return service.getPriceInfo(host + "MiniProgram/Policy/Get", jsonObject);
    }

    /**
     * Fetches package data for one program and reports it once through the listener, with success
     * only when the response carries data.
     */
    public void checkUpdateRemote(String programId, final IRequestListener listener) {
        if (service == null) {
            if (listener != null) {
                listener.result(false, "网络请求未初始化", null);
            }
            return;
        }
        Observable<BaseResponse<PackageBean>> call;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ProgramID", programId);

        // The motivated-ad endpoint is used only when the reward ad service exists, is in free
        // mode and has a non-empty token, which is sent with the request.
        if (BBGame.getInstance().getGameRewardAdService() != null && BBGame.getInstance().getGameRewardAdService().isInFreeModel() && !TextUtils.isEmpty(BBGame.getInstance().getGameRewardAdService().getMotivateAdToken())) {
            jsonObject.addProperty("motivateAdToken", BBGame.getInstance().getGameRewardAdService().getMotivateAdToken());
            call = service.getPackage(host + "MiniProgram/Product/GetPackage4MotivateAd", jsonObject);
        } else {
            call = service.getPackage(host + "MiniProgram/Product/GetPackage", jsonObject);
        }
        call.compose(Transformer.ioToMain()).subscribe(new BaseObserver<PackageBean>() {
            @Override
            public void onData(BaseResponse data) {
                // A response without data is a failure; when the response itself exists, its code
                // and message go into the text, and an analytics event is sent as well.
                if (data != null && data.getData() != null) {
                    if (listener != null) {
                        listener.result(true, "成功", (PackageBean) data.getData());
                    }
                } else {
                    if (listener != null) {
                        if (data != null) {
                            listener.result(false, "返回数据为空,code:" + data.getCode() + " msg:" + data.getMessage(), null);
                        } else {
                            listener.result(false, "响应体为空", null);
                        }
                    }

                    BBGame.getInstance().upUmeng("z020", "PackageInfo", "自研--BBGamePresenter请求包信息返回数据为空");
                }
                L.b(TAG, GsonUtils.toJson(data));
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                if (listener != null) {
                    if (errorEntity != null) {
                        // Code and message are joined with no separator, e.g. code 500 and "x"
                        // give "500x".
                        listener.result(false, errorEntity.code + errorEntity.message, null);
                    } else {
                        listener.result(false, "错误信息为空", null);
                    }
                }
                L.d(TAG, "检查更新失败: " + GsonUtils.toJson(errorEntity));
            }

            @Override
            public void onAfter() {

            }

        });
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Affects only requests built after the call, and never the error upload URL.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
        if (isDebug) {
            host = "https://spg.development.service.example/";
        } else {
            host = "https://spg.service.example/";
        }
    }

    /**
     * Uploads error records in one request; a null or empty list returns without calling the
     * listener.
     */
    public void upError(List<GameErrorBean> list, final IRequestListener listener) {
        if (service == null) {
            if (listener != null) {
                listener.result(false, "网络请求未初始化", null);
            }
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        Observable<BaseResponse<Object>> call = service.upError("https://buglog.service.example/Bug/ErrorData", list);
        call.compose(Transformer.ioToMain())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onData(BaseResponse data) {
                        if (data == null) {
                            if (listener != null) {
                                listener.result(false, "响应体为空", null);
                            }
                        } else {
                            if (listener != null) {
                                // Success and message come straight from the server response, not
                                // just from a reply having arrived.
                                listener.result(data.isSuccess(), data.getMessage(), data.getData());
                            }
                        }
                        L.b(TAG, GsonUtils.toJson(data));
                    }

                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        if (listener != null) {
                            if (errorEntity != null) {
                                listener.result(false, errorEntity.code + errorEntity.message, null);
                            } else {
                                listener.result(false, "错误信息为空", null);
                            }
                        }
                        L.d(TAG, "上报错误信息失败: " + GsonUtils.toJson(errorEntity));
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

}
