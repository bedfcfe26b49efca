/*
 * Declares the reporting contract for one analysis module built on IBBAnalysis. Its six lifecycle
 * and page callbacks default to a single L.f call tagged "bb_sharjah" that uses none of its
 * arguments, and all reporting is left abstract. Many reports come as pairs of overloads, one
 * taking int or long identifiers and one taking String ones, and the parameter order often differs
 * inside a pair. The only defaults that do more than call L.f belong to
 * customEventsReportWithReadInfo: they insert an operateType of 0 and forward to the matching
 * abstract overload, which implementers must supply.
 */
package com.ralbetec.android.analysis.interfaces;

import android.content.Context;

import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import com.ralbetec.android.base.util.L;

import java.util.Map;

public interface IBBSharjahAnalysis extends IBBAnalysis {

    /**
     * These six defaults ignore their Context or page name, so an implementation that wants
     * lifecycle or page reporting here must override them.
     */
    @Override
    default void onStart(Context activity) {
        L.f("bb_sharjah", "onStart 空实现");
    }

    @Override
    default void onStop(Context activity) {
        L.f("bb_sharjah", "onStop 空实现");
    }

    @Override
    default void onPause(Context activity) {
        L.f("bb_sharjah", "onPause 空实现");
    }

    @Override
    default void onResume(Context activity) {
        L.f("bb_sharjah", "onResume 空实现");
    }

    @Override
    default void onPageStart(String pageName) {
        L.f("bb_sharjah", "onPageStart 空实现");
    }

    @Override
    default void onPageEnd(String pageName) {
        L.f("bb_sharjah", "onPageEnd 空实现");
    }

    /**
     * customReport takes an optional int position and an optional exts, which gives four shapes.
     * customReportWithPageInfo exists only in the four-argument form that has both.
     */
    void customReport(String pageName, int position, Map<String, String> map);

    /**
     * exts is typed Object here, not Map<String, String> as in the media reports below, so any
     * value compiles in that slot.
     */
    void customReport(String pageName, int position, Map<String, String> map, Object exts);

    void customReportWithPageInfo(String pageName, int position, Map<String, String> map, Object exts);

    void customReport(String pageName, Map<String, String> map);

    void customReport(String pageName, Map<String, String> map, Object exts);

    /**
     * 音频上报
     *
     * @param loadTime               加载时长，ms
     * @param playTime               播放时长，单位ms
     */
    void playAudioCount(int level, int albumUrn, int audioUrn, String audioName, String audioVersion,
                        int audioDurationMs, long loadTime, int playSpeedVal, long playTime, int playMode,
                        int playKind, int pauseTime, Map<String, String> exts);

    /**
     * This overload is not just a type swap of the int one. albumUrn now comes before level;
     * audioDurationMs, playMode and playKind are gone; startTime, endTime and audioState appear;
     * and playSpeedVal moves after playTime. Moving a call between the two overloads therefore
     * means reordering the arguments, not only converting them.
     */
    void playAudioCount(String albumUrn, int level, String audioUrn, String audioName, String audioVersion,
                        String startTime, long loadTime, String endTime, long playTime, int playSpeedVal,
                        int pauseTime, int audioState, Map<String, String> exts);

    /**
     * 其他audioVersion，narrator，URL，
     * 非音频播放页使用
     * eventCode = Audio_Download_Count
     */
    void audioDownloadCount(int topicUrn, int courseUrn, String courseLevel, String audioName,
                            int audioDuration, long downloadTime, long downloadTimeSpent,
                            int downloadStatus, Map<String, String> exts);


    /**
     * Apart from the Urn types, this overload puts String audioVersion in the slot that holds int
     * audioDuration in the other. downloadTime and downloadTimeSpent stay long in both.
     */
    void audioDownloadCount(String topicUrn, String courseUrn, String courseLevel, String audioName,
                            String audioVersion, long downloadTime, long downloadTimeSpent,
                            int downloadStatus, Map<String, String> exts);

    /**
     * eventCode = Audio_Play_Error
     */
    void audioPlayError(int topicUrn, int courseUrn, String audioName,
                        String audioVersion, String errorDetails, Map<String, String> exts);


    /**
     * Only topicUrn and courseUrn change type between the two audioPlayError overloads. The
     * remaining Strings and exts keep their positions.
     */
    void audioPlayError(String topicUrn, String courseUrn, String audioName,
                        String audioVersion, String errorDetails, Map<String, String> exts);


    /**
     * Each int/String pair from here on is resolved at compile time by the static argument types.
     * A null in any slot that is int in one overload and String in the other rules out the int
     * overload, so for example topicClick(null, null, exts) binds to the String version.
     */
    void topicClick(int topicUrn, int topicType, Map<String, String> exts);


    void topicClick(String topicUrn, String topicType, Map<String, String> exts);

    void audioTopicClick(int topicUrn, Map<String, String> exts);

    void audioTopicClick(String topicUrn, Map<String, String> exts);


    void videoPlayError(int topicUrn, int courseUrn, String courseLevel, String courseName,
                        String errorDetails, Map<String, String> exts);

    /**
     * As with audioPlayError, only topicUrn and courseUrn change type. courseLevel is a String in
     * both videoPlayError overloads.
     */
    void videoPlayError(String topicUrn, String courseUrn, String courseLevel, String courseName,
                        String errorDetails, Map<String, String> exts);


    void videoDownloadCount(int topicUrn, int topicLevel, String courseUrn, String courseName,
                            int courseDuration, int downloadTime, long downloadTimeSpent,
                            long downloadTimes, int exitType, Map<String, String> exts);

    /**
     * The order differs from the int overload. downloadTimes moves ahead of downloadTime and
     * becomes a String, downloadTime widens from int to long, and courseDuration and topicLevel
     * become Strings. Arguments must be reordered when a call moves between the two.
     */
    void videoDownloadCount(String topicUrn, String topicLevel, String courseUrn, String courseName,
                            String courseDuration, String downloadTimes, long downloadTime,
                            long downloadTimeSpent, int exitType, Map<String, String> exts);

    //音频模式统计
    void playVideoSoundModeCount(int modeType, int exitType, int topicUrn, int courseUrn,
                                 String CourseName, String courseVersion, int CourseDuration, long StartTime, long EndTime,
                                 int PlaySpeed, int isRepeat, int playTime, Map<String, String> exts);


    //音频模式统计
    void playVideoSoundModeCount(String modeType, String exitType, String topicUrn, int topicLevel, String courseUrn,
                                 String CourseName, String CourseDuration, long StartTime, long EndTime,
                                 int PlaySpeed, int isRepeat, int playTime, Map<String, String> exts);


    void playVideoCount(String appVersion, int playType, int terminalUrn, int topicUrn,
                        String courseUrn, String CourseName, int CourseDuration, int exitType, long StartTime, int PlaySpeed,
                        long EndTime, int isRepeat, int playTime, int pauseTime, int playMode, Map<String, String> exts);

    /**
     * Compared with the int overload, exitType moves up to follow terminalUrn and becomes a
     * String, and playType, PlaySpeed, topicUrn and CourseDuration become Strings. terminalUrn
     * stays int, and the trailing isRepeat, playTime, pauseTime and playMode keep their types and
     * positions.
     */
    void playVideoCount(String appVersion, String playType, int terminalUrn, String exitType,
                        String topicUrn, String courseUrn, String CourseName, String CourseDuration,
                        long StartTime, String PlaySpeed, long EndTime,
                        int isRepeat, int playTime, int pauseTime, int playMode, Map<String, String> exts);


    void addPictureBookRecord(int topicUrn, int courseUrn, int courseLevel, int CourseName,
                              int CourseType, long duration, int isRecite, int image_url, int audio_url,
                              int exit_type, Map<String, String> exts);


    /**
     * Only topicUrn, courseUrn, courseLevel and CourseName change type here. Every parameter from
     * CourseType on keeps the same type and position as in the int overload.
     */
    void addPictureBookRecord(String topicUrn, String courseUrn, String courseLevel, String CourseName,
                              int CourseType, long duration, int isRecite, int image_url, int audio_url,
                              int exit_type, Map<String, String> exts);


    void saveCourseClockEntry(long pageNum, int activityType, int topicUrn, int courseUrn, int courseLevel, int durTime, String modelType, Map<String, String> exts);

    /**
     * Every parameter before exts becomes a String here, including pageNum, which is long in the
     * other overload. modelType is a String in both.
     */
    void saveCourseClockEntry(String pageNum, String activityType, String topicUrn, String courseUrn, String courseLevel, String durTime, String modelType, Map<String, String> exts);

    void saveCourseStepEntry(long pageNum, int activityType, int topicUrn, int courseUrn, int courseLevel, int stepTime, int modelType, int enterType, Map<String, String> exts);

    /**
     * Unlike saveCourseClockEntry, this String overload keeps modelType and enterType as int.
     */
    void saveCourseStepEntry(String pageNum, String activityType, String topicUrn, String courseUrn, String courseLevel, String stepTime, int modelType, int enterType, Map<String, String> exts);

    void saveUserUsageEntry(long pv, int uv);

    void saveUserAudioEntry(int albumUrn, String audioUrn, String Level, String audioName);

    /**
     * This differs from the previous overload only in albumUrn's type. saveUserAudioEntry(5, ...)
     * resolves to the int version, while saveUserAudioEntry("5", ...) or a null albumUrn resolves
     * to this one.
     */
    void saveUserAudioEntry(String albumUrn, String audioUrn, String Level, String audioName);

    void saveUserVideoEntry(int videoUrn, String videoV, String videoName, String videoUrl);

    /**
     * The same single-parameter split as saveUserAudioEntry, this time on videoUrn.
     */
    void saveUserVideoEntry(String videoUrn, String videoV, String videoName, String videoUrl);

    void saveCourseListEntry(long pageNum, int activityType, int topicUrn, Map<String, String> exts);

    void saveCourseListEntry(String pageNum, String activityType, String topicUrn, Map<String, String> exts);

    void saveCourseDetailEntry(long pageNum, int activityType, int topicUrn, int courseUrn, int courseDuration, int courseLevel, int moduleType, int enterType, Map<String, String> exts);

    /**
     * Like saveCourseStepEntry, the String overload keeps moduleType and enterType as int while
     * pageNum and the identifiers become Strings.
     */
    void saveCourseDetailEntry(String pageNum, String activityType, String topicUrn, String courseUrn, String courseDuration, String courseLevel, int moduleType, int enterType, Map<String, String> exts);

    void uploadDevelopmentHistory();

    void resetCheckDevelopmentHistroyAlbumInfoMap();

    void accountLoginStatusChange();

    void saveUserDistanceEntry(int ExperienceKm, int AllKm);

    void saveWordVideoEntry(int word_id, String word, int videoUrn, int videoV, int videoStart, int videoPre, int isRepet, int playCount,
                            long playTime, int repetTime, int DenTime, int moduleType, Map<String, String> exts);

    /**
     * Only word_id changes type. videoUrn and the counters stay int, and playTime stays long.
     */
    void saveWordVideoEntry(String word_id, String word, int videoUrn, int videoV, int videoStart, int videoPre, int isRepet, int playCount,
                            long playTime, int repetTime, int DenTime, int moduleType, Map<String, String> exts);

    void saveWordCardEntry(int word_id, String word, int videoUrn, int videoV, int showTime, int isMatch, int moduleId, Map<String, String> exts);

    /**
     * As with saveWordVideoEntry, word_id is the only parameter whose type differs between the two
     * overloads.
     */
    void saveWordCardEntry(String word_id, String word, int videoUrn, int videoV, int showTime, int isMatch, int moduleId, Map<String, String> exts);

    /**
     * This has the same parameter types as setMsaData in IBBAiolosAnalysis, so a class
     * implementing both interfaces satisfies both with one method.
     */
    void setMsaData(String oaid, String oaidOS, String androidId);

    void setAiolosParamFetcher(IAiolosParamFetcher fetcher);

    void mediaToSearch(String term, Map<String, String> exts);

    /**
     * Eighteen positional parameters. The five adjacent ints handle, kind, speed, exitType and
     * playTime have the same type, so swapped arguments still compile.
     */
    void temporaryPlayVideoCountToReport(String appVer, String terminalUrn, String networkTpe, int topicUrn, String courseUrn, String courseLevel, String courseName, String loadSuccess, String fileSize, long loadTime, String trafficConsumption, long startTime, int handle, int kind, int speed, int exitType, int playTime, Map<String, String> exts);

    /**
     * Fourteen positional parameters. The four adjacent ints playSpeedVal, pauseTime, exitType and
     * playTime share a type, so their order is not checked by the compiler.
     */
    void temporaryPlayAudioCountToReport(String appVer, int level, String albumUrn, String audioUrn, String audioName, String loadSuccess, long loadTime, String trafficConsumption, long startTime, int playSpeedVal, int pauseTime, int exitType, int playTime, Map<String, String> exts);

    /**
     * The parameter types (long, String, int, long, long) match loginAction in IBBAiolosAnalysis,
     * so a class implementing both interfaces provides a single method for both declarations.
     */
    void loginAction(long user_id, String type, int vip_type, long register_time, long last_time);

    /**
     * 关闭初始化方法
     *
     * @param callBack 退出后的回调
     */
    void analyticsTerminate(IEasyExitCallBack callBack);

    /**
     * 不管是否初始化，都关闭初始化方法
     */
    void forceAnalyticsTerminate();

    /**
     * getDeviceInitInfo and the updateUserTag below are declared with the same signatures in
     * IBBAiolosAnalysis, so one implementation serves both interfaces.
     */
    String getDeviceInitInfo();

    /**
     * Aiolos的updateUserTag，服务器Tag：设备粒度，deviceNum为日志
     * [单次调用]更新用户标签
     * Map<String,String>中的String的长度<512
     * deviceNum如果无法获得，统一传Android_ID/UUID
     */
    void updateUserTag(long bbUserId, String tag, Map<String, String> extraInfo);


    void openToMiniProgram(String miniProgramName, String urlKey, String titleName, Map<String, String> extraInfo);

    /**
     * The six customEventsReport overloads combine an optional int videoId, an optional
     * curPage/operatePage pair and an optional bLogin flag. No overload takes both the page pair
     * and bLogin. customEventsImmediateReport below offers the same six shapes.
     */
    void customEventsReport(String pageType, int videoId, PagePathDataEntry curPage, PagePathDataEntry operatePage,
                            Map<String, String> map);

    void customEventsReport(String pageType, int videoId, Map<String, String> map);

    void customEventsReport(String pageType, int videoId, boolean bLogin, Map<String, String> map);

    void customEventsReport(String pageType, PagePathDataEntry curPage, PagePathDataEntry operatePage,
                            Map<String, String> map);

    void customEventsReport(String pageType, boolean bLogin, Map<String, String> map);

    void customEventsReport(String pageType, Map<String, String> map);

    // 以下不带 operateType 的重载，operateType 默认传0
    default void customEventsReportWithReadInfo(String pageType, boolean login, boolean readable, int readType,
                                                long readId, int readTime, int readCount, int readProgress,
                                                int readStatus, Map<String, String> exts) {
        // Inserts 0 as operateType just before exts and forwards to the abstract overload with the
        // login flag and readCount fields. For example, ("p", true, false, 1, 42L, 30, 2, 50, 1,
        // exts) becomes ("p", true, false, 1, 42L, 30, 2, 50, 1, 0, exts). An implementation that
        // overrides this default replaces that 0.
        customEventsReportWithReadInfo(pageType, login, readable, readType, readId, readTime, readCount,
                readProgress, readStatus, 0, exts);
    }

    default void customEventsReportWithReadInfo(String pageType, int position, boolean login, boolean readable,
                                                int readType, long readId, int readTime, int readCount,
                                                int readProgress, int readStatus, Map<String, String> exts) {
        // Same forwarding with position kept in front: the twelve arguments, with 0 added, match
        // only the abstract position-and-login overload, so the call cannot resolve back to this
        // default.
        customEventsReportWithReadInfo(pageType, position, login, readable, readType, readId, readTime, readCount,
                readProgress, readStatus, 0, exts);
    }

    default void customEventsReportWithReadInfo(String pageType, PagePathDataEntry curPage,
                                                PagePathDataEntry operatePage, boolean readable, int readType,
                                                long readId, int readTime, int readCount, int readProgress,
                                                int readStatus, Map<String, String> exts) {
        // Forwards to the abstract overload that takes the curPage/operatePage pair and readCount,
        // with 0 placed before exts.
        customEventsReportWithReadInfo(pageType, curPage, operatePage, readable, readType, readId, readTime,
                readCount, readProgress, readStatus, 0, exts);
    }

    default void customEventsReportWithReadInfo(String pageType, int position, PagePathDataEntry curPage,
                                                PagePathDataEntry operatePage, boolean readable, int readType,
                                                long readId, int readTime, int readCount, int readProgress,
                                                int readStatus, Map<String, String> exts) {
        // Forwards to the abstract overload with position, the page pair and readCount, the
        // longest of the eight, with 0 as operateType.
        customEventsReportWithReadInfo(pageType, position, curPage, operatePage, readable, readType, readId,
                readTime, readCount, readProgress, readStatus, 0, exts);
    }

    default void customEventsReportWithReadInfo(String pageType, boolean login, boolean readable, int readType,
                                                long readId, String readName, int readTime,
                                                Map<String, String> exts) {
        // In the readName forms the String readName replaces readCount, readProgress and
        // readStatus. This call adds 0 and resolves to the abstract login/readName overload.
        customEventsReportWithReadInfo(pageType, login, readable, readType, readId, readName, readTime, 0, exts);
    }

    default void customEventsReportWithReadInfo(String pageType, int position, boolean login, boolean readable,
                                                int readType, long readId, String readName, int readTime,
                                                Map<String, String> exts) {
        // Forwards to the abstract position, login and readName overload with operateType 0.
        customEventsReportWithReadInfo(pageType, position, login, readable, readType, readId, readName, readTime,
                0, exts);
    }

    default void customEventsReportWithReadInfo(String pageType, PagePathDataEntry curPage,
                                                PagePathDataEntry operatePage, boolean readable, int readType,
                                                long readId, String readName, int readTime,
                                                Map<String, String> exts) {
        // Forwards to the abstract page-pair readName overload with operateType 0.
        customEventsReportWithReadInfo(pageType, curPage, operatePage, readable, readType, readId, readName,
                readTime, 0, exts);
    }

    default void customEventsReportWithReadInfo(String pageType, int position, PagePathDataEntry curPage,
                                                PagePathDataEntry operatePage, boolean readable, int readType,
                                                long readId, String readName, int readTime,
                                                Map<String, String> exts) {
        // Forwards to the abstract position, page-pair and readName overload with operateType 0.
        customEventsReportWithReadInfo(pageType, position, curPage, operatePage, readable, readType, readId,
                readName, readTime, 0, exts);
    }

    /**
     * The abstract overloads come in eight shapes: with or without position, a page pair or a
     * login flag, and either readCount/readProgress/readStatus or a String readName. Each takes
     * operateType, which the defaults above fill with 0.
     */
    void customEventsReportWithReadInfo(String pageType, int position, PagePathDataEntry curPage,
                                        PagePathDataEntry operatePage, boolean readable, int readType, long readId,
                                        int readTime, int readCount, int readProgress, int readStatus,
                                        int operateType, Map<String, String> exts);

    void customEventsReportWithReadInfo(String pageType, int position, PagePathDataEntry curPage,
                                        PagePathDataEntry operatePage, boolean readable, int readType, long readId,
                                        String readName, int readTime, int operateType, Map<String, String> exts);

    void customEventsReportWithReadInfo(String pageType, int position, boolean login, boolean readable,
                                        int readType, long readId, int readTime, int readCount, int readProgress,
                                        int readStatus, int operateType, Map<String, String> exts);

    void customEventsReportWithReadInfo(String pageType, int position, boolean login, boolean readable,
                                        int readType, long readId, String readName, int readTime, int operateType,
                                        Map<String, String> exts);

    void customEventsReportWithReadInfo(String pageType, PagePathDataEntry curPage, PagePathDataEntry operatePage,
                                        boolean readable, int readType, long readId, int readTime, int readCount,
                                        int readProgress, int readStatus, int operateType, Map<String, String> exts);

    void customEventsReportWithReadInfo(String pageType, PagePathDataEntry curPage, PagePathDataEntry operatePage,
                                        boolean readable, int readType, long readId, String readName, int readTime,
                                        int operateType, Map<String, String> exts);

    void customEventsReportWithReadInfo(String pageType, boolean login, boolean readable, int readType,
                                        long readId, int readTime, int readCount, int readProgress, int readStatus,
                                        int operateType, Map<String, String> exts);

    void customEventsReportWithReadInfo(String pageType, boolean login, boolean readable, int readType,
                                        long readId, String readName, int readTime, int operateType,
                                        Map<String, String> exts);

    /**
     * The immediate read-info variants have the same eight shapes without operateType. All of them
     * are abstract, so there is no default that supplies a value for it.
     */
    void customEventsImmediateReportWithReadInfo(String pageType, int position, PagePathDataEntry curPage,
                                                 PagePathDataEntry operatePage, boolean readable, int readType,
                                                 long readId, int readTime, int readCount, int readProgress,
                                                 int readStatus, Map<String, String> exts);

    void customEventsImmediateReportWithReadInfo(String pageType, int position, PagePathDataEntry curPage,
                                                 PagePathDataEntry operatePage, boolean readable, int readType,
                                                 long readId, String readName, int readTime,
                                                 Map<String, String> exts);

    void customEventsImmediateReportWithReadInfo(String pageType, int position, boolean login, boolean readable,
                                                 int readType, long readId, int readTime, int readCount,
                                                 int readProgress, int readStatus, Map<String, String> exts);

    void customEventsImmediateReportWithReadInfo(String pageType, int position, boolean login, boolean readable,
                                                 int readType, long readId, String readName, int readTime,
                                                 Map<String, String> exts);

    void customEventsImmediateReportWithReadInfo(String pageType, PagePathDataEntry curPage,
                                                 PagePathDataEntry operatePage, boolean readable, int readType,
                                                 long readId, int readTime, int readCount, int readProgress,
                                                 int readStatus, Map<String, String> exts);

    void customEventsImmediateReportWithReadInfo(String pageType, PagePathDataEntry curPage,
                                                 PagePathDataEntry operatePage, boolean readable, int readType,
                                                 long readId, String readName, int readTime,
                                                 Map<String, String> exts);

    void customEventsImmediateReportWithReadInfo(String pageType, boolean login, boolean readable, int readType,
                                                 long readId, int readTime, int readCount, int readProgress,
                                                 int readStatus, Map<String, String> exts);

    void customEventsImmediateReportWithReadInfo(String pageType, boolean login, boolean readable, int readType,
                                                 long readId, String readName, int readTime,
                                                 Map<String, String> exts);

    void customEventsImmediateReport(String pageType, int videoId, PagePathDataEntry curPage,
                                     PagePathDataEntry operatePage, Map<String, String> map);

    void customEventsImmediateReport(String pageType, int videoId, Map<String, String> map);

    void customEventsImmediateReport(String pageType, int videoId, boolean bLogin, Map<String, String> map);

    void customEventsImmediateReport(String pageType, boolean bLogin, Map<String, String> map);

    void customEventsImmediateReport(String pageType, Map<String, String> map);

    void customEventsImmediateReport(String pageType, PagePathDataEntry curPage, PagePathDataEntry operatePage,
                                     Map<String, String> extra);

    /**
     * start is a long and keepTime an int. Each WithTime name has four shapes: with or without
     * videoId, and either the page pair or a bLogin flag, always followed by login.
     */
    void customEventsImmediateReportWithTime(String pageType, int videoId, PagePathDataEntry curPage,
                                             PagePathDataEntry operatePage, boolean login, long start, int keepTime,
                                             Map<String, String> extra);

    void customEventsImmediateReportWithTime(String pageType, PagePathDataEntry curPage, PagePathDataEntry operatePage,
                                             boolean login, long start, int keepTime, Map<String, String> extra);

    void customEventsReportWithTime(String pageType, int videoId, PagePathDataEntry curPage,
                                    PagePathDataEntry operatePage, boolean login, long start, int keepTime,
                                    Map<String, String> extra);

    void customEventsReportWithTime(String pageType, PagePathDataEntry curPage, PagePathDataEntry operatePage,
                                    boolean login, long start, int keepTime, Map<String, String> extra);

    /**
     * This overload takes two adjacent booleans, bLogin then login. Both are plain booleans, so
     * swapped arguments still compile.
     */
    void customEventsImmediateReportWithTime(String pageType, boolean bLogin, boolean login,
                                             long start, int keepTime, Map<String, String> extra);

    void customEventsImmediateReportWithTime(String pageType, int videoId, boolean bLogin, boolean login,
                                             long start, int keepTime, Map<String, String> extra);

    void customEventsReportWithTime(
            String pageType, int videoId, boolean bLogin, boolean login,
            long start, int keepTime, Map<String, String> extra);

    void customEventsReportWithTime(String pageType, boolean bLogin, boolean login,
                                    long start, int keepTime, Map<String, String> extra);

    void submitPushClick(String pushId);

    /**
     * submitPushToken in IBBAiolosAnalysis has the same parameter types but a different name, so a
     * class implementing both interfaces needs two methods.
     */
    void submitToken(String pushToken, int platformType);

}
