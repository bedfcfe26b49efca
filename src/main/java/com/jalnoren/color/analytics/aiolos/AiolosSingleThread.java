/*
 * Static entry points that hand analytics calls for activation, events, tracking and lifecycle
 * steps to the AiolosAnalysisManager singleton. Each call is wrapped in a task queued with
 * KidsThreadUtil.executeOnIpcPool. The calling thread only queues the lambda and returns at once,
 * and the manager call, along with any exception it throws, happens on the pool thread. Lambdas
 * capture their arguments by reference, so a Map passed in is the same object the task later
 * reads, and changes made before the task runs are seen. The class keeps no state and is marked
 * @Keep so code shrinking leaves it in place.
 */
package com.jalnoren.color.analytics.aiolos;

import androidx.annotation.Keep;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.jalnoren.color.utils.thread.KidsThreadUtil;

import java.util.Map;

/**
 * 统计 非游戏子工程使用接口
 */
@Keep
public class AiolosSingleThread {

    /**
     * 统计 激活统计你的app
     */
    public static void viewActivating(String appName) {
        // Nothing is returned to the caller, and nothing reports whether the manager call later
        // succeeded.
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().viewActivating(appName));
    }


    /**
     * 统计 数据上传
     */
    public static void recordEvent(String event) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().recordEvent(event));
    }


    /**
     * 统计 简单行为追踪
     */
    public static void startTrack(String event, String dir) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().startTrack(event, dir));
    }


    /**
     * 统计 简单行为追踪 多扩展字段
     */
    public static void startTrack(String event, String dir, String extraInfo) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().startTrack(event, dir, extraInfo));
    }


    /**
     * 统计 简单行为追踪 多扩展字段（Map集合）
     */
    public static void startTrack(String event, String dir, Map<String, String> extra) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().startTrack(event, dir, extra));
    }


    /**
     * 统计 简单行为追踪 追踪起点
     */
    public static void startTrack(String event, Map<String, String> extra) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().startTrack(event, extra));
    }


    /**
     * 统计 简单行为追踪 开始节点
     */
    public static void startEvent(String event) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().startEvent(event));
    }


    /**
     * 统计 简单行为追踪 开始节点 带分类
     */
    public static void startEvent(String event, String dir) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().startEvent(event, dir));
    }


    /**
     * 统计 简单行为追踪 开始节点 扩展字段
     */
    public static void startEvent(String event, String attribute, String condition) {
        // attribute and condition are passed as two separate strings, not merged into a map.
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().startEvent(event, attribute, condition));
    }


    /**
     * 统计 简单行为追踪 结束节点
     */
    public static void endEvent(String event) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().endEvent(event));
    }


    /**
     * 统计 简单行为追踪 结束节点 带分类
     */
    public static void endEvent(String event, String dir) {
        // The endEvent overloads that take a dir or an attribute and condition call endEventAction
        // on the manager, while the single-argument overload calls endEvent.
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().endEventAction(event, dir));
    }


    /**
     * 统计 简单行为追踪 结束节点 扩展字段
     */
    public static void endEvent(String event, String attribute, String condition) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().endEventAction(event, attribute, condition));
    }


    /**
     * 统计 记录afterScene数据
     */
    public static void setCS(String event, String condition) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().setCS(event, condition));
    }


    /**
     * 统计 onCreate
     */
    public static void onCreate(String name) {
        // onCreate through onStop take only a name and are not tied to any Android lifecycle
        // callback here. They forward that name to the manager method of the same name.
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().onCreate(name));
    }


    /**
     * 统计 onStart
     */
    public static void onStart(String name) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().onStart(name));
    }


    /**
     * 统计 onResume
     */
    public static void onResume(String name) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().onResume(name));
    }


    /**
     * 统计 onPause
     */
    public static void onPause(String name) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().onPause(name));
    }


    /**
     * 统计 onStop
     */
    public static void onStop(String name) {
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().onStop(name));
    }

    /**
     * Two-argument variant; the event ID and key reach the manager's matching overload unchanged.
     */
    public static  void viewActivating(String eventID,String key){
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().viewActivating(eventID,key));
    }
    public static  void recordEvent(String eventID,String key){
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().recordEvent(eventID,key));
    }
    public static  void recordEvent(String eventID,String key,String value){
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().recordEvent(eventID,key,value));
    }
    public static  void recordEvent(AiolosEvent event){
        // getEventCode is evaluated inside the lambda, so a null event fails on the pool thread
        // rather than in the caller.
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().recordEvent(event.getEventCode()));
    }
    public static  void recordEvent(AiolosEvent event,String key){
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().recordEvent(event.getEventCode(),key));
    }
    public static  void recordEvent(AiolosEvent event,String key,String value){
        KidsThreadUtil.executeOnIpcPool(() -> AiolosAnalysisManager.getInstance().recordEvent(event.getEventCode(),key,value));
    }

}
