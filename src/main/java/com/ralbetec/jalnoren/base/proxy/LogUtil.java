package com.ralbetec.jalnoren.base.proxy;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.base.impl.LogInterceptor;
import com.ralbetec.jalnoren.base.impl.LogManager;
import com.ralbetec.jalnoren.base.impl.MultiTagLog;
import com.ralbetec.jalnoren.base.interfaces.IMultiTagLog;
import com.ralbetec.jalnoren.base.interfaces.ISimpleLog;

@Keep
public class LogUtil{

    /**
     * 默认JSON打印类型
     */
    public static final String TAG_JSON="Json";

    /**
     * Every tag factory builds a new MultiTagLog per call, with the tags in the order given.
     */
    public static IMultiTagLog aiolos(){
        return new MultiTagLog("ANALYSIS","ANALYSIS_AIOLOS");
    }

    public static IMultiTagLog analysis(){
        return new MultiTagLog("ANALYSIS");
    }

    public static IMultiTagLog game(){
        return new MultiTagLog("GAME");
    }

    public static IMultiTagLog umeng(){
        return new MultiTagLog("ANALYSIS","ANALYSIS_UMENG");
    }

    public static IMultiTagLog ad(){
        return new MultiTagLog("AD");
    }

    public static IMultiTagLog ad_Splash(){
        return new MultiTagLog("AD","AD_SPLASH");
    }

    public static IMultiTagLog ad_Banner(){
        return new MultiTagLog("AD","AD_BANNER");
    }

    public static IMultiTagLog ad_Interstitial(){
        return new MultiTagLog("AD","AD_INTERSTITIAL");
    }

    public static IMultiTagLog ad_RewardedVideo(){
        return new MultiTagLog("AD","AD_REWARDVIDEO");
    }

    /**
     * Interceptors are held by LogManager's singleton, so they apply to all logging through this
     * class.
     */
    public static void addInterceptor(LogInterceptor logInterceptor){
        LogManager.getInstance().addInterceptor(logInterceptor);
    }//添加拦截器

    public static void removeInterceptor(LogInterceptor logInterceptor){
        LogManager.getInstance().removeInterceptor(logInterceptor);
    }//移除拦截器

    /**
     * 设置拦截器开关
     */
    public static void openInterceptor(boolean enabled){
        LogManager.getInstance().setInterceptorsEnabled(enabled);
    }

    /**
     * 设置日志开关
     */
    public static void showLog(boolean enabled){
        LogManager.getInstance().setEnabled(enabled);
    }

    public static IMultiTagLog data(){
        return new MultiTagLog("DATA");
    }

    /**
     * Log.d()
     *
     * @param obj 欲输出的 Log
     */
    public static void d(Object obj){
        LogManager.getInstance().debugObject(obj);
    }

    /**
     * Log.d()
     *
     * @param message 欲输出的 Log
     * @param args    格式化中的参数值
     */
    public static void d(String message, Object... args){
        // Without arguments the message takes the object path and is not used as a format pattern.
        if (args == null || args.length == 0) {
            LogManager.getInstance().debugObject(message);
        } else {
            LogManager.getInstance().debugFormat(message, args);
        }
    }

    /**
     * Log.e()
     *
     * @param obj 欲输出的 Log
     */
    public static void e(Object obj){
        LogManager.getInstance().errorObject(obj);
    }

    /**
     * Log.e()
     *
     * @param message 欲输出的 Log
     * @param args    格式化中的参数值
     */
    public static void e(String message, Object... args){
        // Same split as d(): only calls with arguments reach the format path.
        if (args == null || args.length == 0) {
            LogManager.getInstance().errorObject(message);
        } else {
            LogManager.getInstance().errorFormat(message, args);
        }
    }

    /**
     * Log.i()
     *
     * @param obj 欲输出的 Log
     */
    public static void i(Object obj){
        LogManager.getInstance().infoObject(obj);
    }

    /**
     * Log.i()
     *
     * @param message 欲输出的 Log
     * @param args    格式化中的参数值
     */
    public static void i(String message, Object... args){
        if (args == null || args.length == 0) {
            LogManager.getInstance().infoObject(message);
        } else {
            LogManager.getInstance().infoFormat(message, args);
        }
    }

    public static IMultiTagLog initialize(){
        return new MultiTagLog("INITIALIZE");
    }

    /**
     * Log.json()
     *
     * @param obj 欲输出的 json
     */
    public static void json(Object obj){
        LogManager.getInstance().debugPlain(obj);
    }

    /**
     * Log.json()
     *
     * @param tag 标签
     * @param obj JSON 内容
     */
    public static void json(String tag, Object obj){
        // json(tag, obj) with one non-array value binds here. The varargs overload receives two or
        // more values or an explicit Object[].
        LogManager.getInstance().debugFormatted(tag, obj);
    }

    /**
     * 获得json的log对象
     *
     * @return IMultiTagLog对象
     */
    public static IMultiTagLog json(){
        return new MultiTagLog(TAG_JSON);
    }

    /**
     * Log.json()
     *
     * @param tag  标签
     * @param args JSON 内容
     */
    public static void json(String tag, Object... args){
        LogManager.getInstance().debugFormatted(tag, args);
    }

    /**
     * Log.json()
     *
     * @param jsonContent json内容
     * @param logLevel    日志级别
     */
    public static void json(int logLevel, Object jsonContent){
        // The level comes first, which keeps these overloads distinct from the tag-first ones.
        LogManager.getInstance().logObject(logLevel, jsonContent);
    }

    /**
     * Log.json()
     *
     * @param tag         标签
     * @param jsonContent json内容
     * @param logLevel    日志级别
     */
    public static void json(int logLevel, String tag, Object jsonContent){
        LogManager.getInstance().logObjectWithTag(logLevel, tag, jsonContent);
    }

    /**
     * 全局分割线
     *
     * @return ISimpleLog对象
     */
    public static ISimpleLog printBorder(){
        return LogManager.getInstance().printBorder();
    }

    /**
     * 多tag日志打印器
     *
     * @param tags 需要添加的tag
     * @return IMultiTagLog对象
     */
    public static IMultiTagLog addTags(String... tags){
        // The tags are passed through in the order given.
        return new MultiTagLog(tags);
    }

    public static IMultiTagLog module(){
        return new MultiTagLog("INITIALIZE", "INITIALIZE_MODULE");
    }

    public static IMultiTagLog sdk(){
        return new MultiTagLog("INITIALIZE", "INITIALIZE_SDK");
    }

    /**
     * Log.v()
     *
     * @param obj 欲输出的 Log
     */
    public static void v(Object obj){
        LogManager.getInstance().verboseObject(obj);
    }

    /**
     * Log.v()
     *
     * @param message 欲输出的 Log
     * @param args    格式化中的参数值
     */
    public static void v(String message, Object... args){
        // Same split as d(): a message without arguments is logged as an object.
        if (args == null || args.length == 0) {
            LogManager.getInstance().verboseObject(message);
        } else {
            LogManager.getInstance().verboseFormat(message, args);
        }
    }

    /**
     * Log.w()
     *
     * @param obj 欲输出的 Log
     */
    public static void w(Object obj){
        LogManager.getInstance().warnObject(obj);
    }

    /**
     * Log.w()
     *
     * @param message 欲输出的 Log
     * @param args    格式化中的参数值
     */
    public static void w(String message, Object... args){
        if (args == null || args.length == 0) {
            LogManager.getInstance().warnObject(message);
        } else {
            LogManager.getInstance().warnFormat(message, args);
        }
    }

    /**
     * Log.xml()
     *
     * @param tag 标签
     * @param xml 欲输出的 XML
     */
    public static void xml(String tag, String xml){
        LogManager.getInstance().debugTagged(tag, xml);
    }

    /**
     * Log.xml()
     *
     * @param xml 欲输出的 XML
     */
    public static void xml(String xml){
        // A call without a tag passes null as the tag.
        LogManager.getInstance().debugTagged(null, xml);
    }
}
