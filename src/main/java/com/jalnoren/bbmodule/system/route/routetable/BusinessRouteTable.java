/*
 * Routes business calls from the game layer to the business route service of GameProtocolManager.
 * These cover remote config, the pause scene, parental verification, sound volume and rewarded
 * video, and showInspireVideo also consults the account route service. startMatchInterface
 * switches on the interface name. Each handler reads parameters with typed getters and defaults,
 * checks the required ones, makes one service call and reports through setResult. The handlers
 * call the services without checking them for null, so the services must be registered before any
 * request is routed here.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import java.util.List;
import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

public class BusinessRouteTable extends BBRouteTable {
    private static final String TAG="BusinessRouteTable";
    public BusinessRouteTable(String routePath) {
        super(routePath);
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        // There is no default branch: an unknown name leaves the result untouched.
        switch (request.interfaceName){
            case "fetchConfig":
                fetchConfig();//拉取配置信息
                break;
            case "getConfig":
                getConfig();//单个key对应单个value获取
                break;
            case "getConfigList":
                getConfigList();//单个key对应多个value获取
                break;
            case "showSpecifiedPauseScene":
                showSpecifiedPauseScene();//展示暂停界面
                break;
            case "showVerify":
                showVerify();//显示家长验证信息
                break;
            case "setGameSoundSetting":
                setGameSoundSetting();//传音量信息
                break;
            case "gameSoundSetting":
                gameSoundSetting();//取音量信息
                break;
            case "isPlayInspireVideo"://是否播放了激励视频
                isPlayInspireVideo();
                break;
            case "isInspireOpen"://是否开启了激励广告
                isInspireOpen();
                break;
            case "showInspireVideo"://激励广告
                showInspireVideo();
                break;
        }
    }

   /**
     * 方法：fetchConfig
     * 描述：拉取配置信息
     * 参数：gameProductInfo 游戏资源信息json
     * @返回：成功标识
     */
    private void fetchConfig(){
        // An empty product info is rejected with a message. Otherwise the JSON text is passed to
        // the service unparsed and success is reported at once.
        String gameProductInfo = getStringParam("gameProductInfo", "");
        if(TextUtils.isEmpty(gameProductInfo)){
            setResult(BBRouteConstant.getRequestParamError("gameProductInfo is empty"));
            return;
        }
        GameProtocolManager.getInstance().getBusinessRouteService().fetchConfig(gameProductInfo);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 方法：getConfig
     * 描述：根据 key 获取配置数据结果
     * 参数：key,表示获取的key
     *
     * @返回：字符串类型
     */
    private void getConfig() {
        // "param" is passed to the service as the default result. An empty key gives a format
        // error, not a parameter error.
        String key = getStringParam("key", "");
        String defaultResult = getStringParam("param", "");
        String gameProductInfo = getStringParam("gameProductInfo", "");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        String const_result = GameProtocolManager.getInstance().getBusinessRouteService().getConfig(key, defaultResult,gameProductInfo);
        setResult(const_result);

    }

    /**
     * 方法：getConfigList
     * 描述：获取配置数据列表
     * 参数：key:表示获取的key,param:默认参数值,gameProductInfo:游戏资源信息json
     * 返回：key 对应的值
     */
    private void getConfigList() {
        String key = getStringParam("key", "");
        String defaultListResults = getStringParam("param", "");
        String gameProductInfo = getStringParam("gameProductInfo", "");
        if (TextUtils.isEmpty(key)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // The raw List from the service is returned as is, whatever its element type.
        List defaValue = GameProtocolManager.getInstance().getBusinessRouteService().getConfigList(key, defaultListResults,gameProductInfo);
        setResult(defaValue);
    }

    /**
     * 方法：showSpecifiedPauseScene
     * 描述：展示暂停界面
     * 参数：{homeBtnPath:表示主页按钮,playBtnPath:继续按钮,tipImgPath:提示图片,audioPath：音频}
     * 注释：各资源都为资源里面的path路径
     * 返回：无
     */
    private void showSpecifiedPauseScene() {
        String homeBtnPath = getStringParam("homeBtnPath", "");
        String playBtnPath = getStringParam("playBtnPath", "");
        String tipImgPath = getStringParam("tipImgPath", "");
        String audioPath = getStringParam("audioPath", "");
        // Both button paths are required; the tip image and audio may be empty.
        if ((TextUtils.isEmpty(homeBtnPath)) || TextUtils.isEmpty(playBtnPath)){
            setResult(BBRouteConstant.getRequestParamError("homeBtnPath playBtnPath can not be null"));
            return;
        }
        // Here the result is set before the scene is requested, the reverse of the order the other
        // handlers use.
        setResult(BBRouteConstant.getRequestSuccess());
        GameProtocolManager.getInstance().getBusinessRouteService().showSpecifiedPauseScene(homeBtnPath, playBtnPath, tipImgPath, audioPath);
    }


    /**
     * 方法：showVerify
     * 描述：展示家长验证
     * 参数：kind验证类型, place
     * 返回：成功标识
     */
    private void showVerify() {
        // -1 is the missing marker, so an absent kind and an explicit -1 both give a format error.
        Integer type = getIntegerParam("kind", -1);
        String defaultValue = getStringParam("place", "");
        if(type.intValue() == -1){
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameProtocolManager.getInstance().getBusinessRouteService().showVerify(type.intValue(), defaultValue);
        setResult(BBRouteConstant.getRequestSuccess());
    }


    /***
     * 方法：setGameSoundSetting
     * 描述：设置游戏音量
     * 参数：bgVolume 背景音量 soundEffectVolume 音效音量
     *
     * @返回：成功标识
     */
    private void setGameSoundSetting() {
        // Each volume defaults to 1.0 when absent and is narrowed from Double to float for the
        // service.
        Double bgVolume = getDoubleParam("bgVolume", 1.0);
        Double soundEffectVolume = getDoubleParam("soundEffectVolume", 1.0);
        GameProtocolManager.getInstance().getBusinessRouteService().setGameSoundSetting(bgVolume.floatValue(), soundEffectVolume.floatValue());
        setResult(BBRouteConstant.getRequestSuccess());

    }

    /**
     * 方法：gameSoundSetting
     * 描述：获取游戏音量设置
     * 参数：无
     */
    private void gameSoundSetting() {
        String result = GameProtocolManager.getInstance().getBusinessRouteService().getGameSoundSetting();
        setResult(result);
    }

    /**
     * 方法：isPlayInspireVideo
     * 描述：判断当前游戏是否播放激励视频
     * 参数：无
     * @返回：playVideo 是否播放 视频广告
     */
    private void isPlayInspireVideo() {
        setResult(GameProtocolManager.getInstance().getBusinessRouteService().isPlayInspireVideo());
    }


    /**
     * 方法：isInspireOpen
     * 描述：判断当前游戏激励视频总开关是否打开
     * 参数：无
     * @返回：playVideo 是否开启
     */
    private void isInspireOpen() {
        boolean inspireOpen = GameProtocolManager.getInstance().getBusinessRouteService().isInspireOpen();
        setResult(inspireOpen);
        L.debug("isInspireOpen isInspireOpen:" + inspireOpen);
    }

    /**
     * 方法：showInspireVideo
     * 描述：展示激励视频，vip订阅去广告时不展示
     * 参数：无
     */
    private void showInspireVideo() {

        // The ad-free check runs first. For an ad-free account only a log line is written, and no
        // result is set on that path.
        boolean isAdFree = GameProtocolManager.getInstance().getAccountRouteService().isAdFree();
        if (isAdFree) {
            L.infoFormat(TAG, "[激励] >> 游戏层调用 >> vip订阅去广告，不展示广告");
        }else {
            GameProtocolManager.getInstance().getBusinessRouteService().showInspireVideo();
            setResult(BBRouteConstant.getRequestSuccess());
        }

    }

}
