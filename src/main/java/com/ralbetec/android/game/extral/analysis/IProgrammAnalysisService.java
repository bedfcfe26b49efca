/*
 * Extends the base analysis contract with page enter and exit tracking and with per-channel event
 * methods. It also narrows the two inherited generic methods to library scope.
 * ProgrammAnalysisService checks for this interface at runtime and calls these methods instead of
 * the generic ones when the wrapped service implements it.
 */
package com.ralbetec.android.game.extral.analysis;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.game.adapter.analysis.IAnalaysisService;

import java.util.List;
import java.util.Map;

public interface IProgrammAnalysisService extends IAnalaysisService {
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void eventAnalyse(String system, String eventId, String singleData, List<String> arrayData, Map<String, Object> mapData);

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void pageChangeAnalyse(String system, String pageName);

    /**
     * 页面进入统计
     *
     * @param pageName 页面名字
     */
    void pageEnter(String system, String pageName);

    /**
     * 页面退出统计
     *
     * @param pageName 页面名字
     */
    void pageExit(String system, String pageName);

    /**
     * 把事件转到友盟
     */
    void eventToUMeng(String eventName, String singlePara, Map<String, Object> params);

    /**
     * 把事件转到GIO
     */
    void eventToGIO(String eventName, Map<String, Object> params);

    /**
     * 直接给tj做统计
     */
    void eventToTj(String eventName, String singlePara, Map<String, Object> params, Map<String, Object> tjParams);
}
