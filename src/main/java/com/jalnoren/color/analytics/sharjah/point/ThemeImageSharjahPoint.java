/*
 * Measures how many home images were downloaded but not yet shown, and reports it at fixed times
 * after start. Callers record downloaded and displayed image URLs into two static sets. Then
 * startTimedReports schedules one-time reports at 5, 10, 20 and 60 seconds. Each report sends a
 * Sharjah event and an Aiolos event built from the contents of the sets at that moment.
 */
package com.jalnoren.color.analytics.sharjah.point;

import android.text.TextUtils;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;
import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;
import com.jalnoren.color.download.PackageDownEventListener;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.thread.KidsRunnable;
import com.jalnoren.color.utils.thread.KidsThreadUtil;

import java.util.HashSet;

/**
 * home图
 */
public class ThemeImageSharjahPoint {

    /**
     * URLs of images recorded as downloaded; each URL is held once and the set only grows.
     */
    private static final HashSet loadedImages = new HashSet();

    /**
     * URLs of images recorded as displayed; this set also only grows.
     */
    private static final HashSet shownImages = new HashSet();


    static void reportImageLoad(int s) {
        reportImageLoadTime(s);
    }

    /**
     * 下载完成的图
     */
    public static void recordLoadedImage(String url) {
        // Null or empty URLs are ignored, and a URL already present is not added again.
        if (!TextUtils.isEmpty(url)) {
            if (!loadedImages.contains(url)) {
                loadedImages.add(url);
            }
        }
    }

    /**
     * 滑动的图
     */
    public static void recordShownImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!shownImages.contains(url)) {
                shownImages.add(url);
            }
        }
    }

    /**
     * 在5、10、20、60秒时上报图片加载情况
     */
    public static void startTimedReports() {
        // The started flag makes only the first call schedule the four reports; later calls do
        // nothing.
        if (!started) {
            started = true;
            // Delays in seconds, multiplied by 1000 below to get milliseconds; each value also
            // becomes the time label of its report.
            final int[] frame = {5, 10, 20, 60};
            for (int i = 0; i < frame.length; i++) {
                int f = frame[i];
                KidsThreadUtil.postOnSubThreadDelayed(new KidsRunnable("timeMainImageLoad" + f) {
                    @Override
                    public void run() {
                        // The delayed task only hands the work to the tag pool, so reading the
                        // sets and reporting run there rather than on the thread that waited.
                        KidsThreadUtil.executeOnTagPool(KidsThreadUtil.SingleTag.PACKAGE_AND_BATCH_URL, new KidsRunnable("timeMainImageLoad") {
                            @Override
                            public void run() {
                                reportImageLoad(f);
                            }
                        });
                    }
                }, f * 1000);
            }
        }
    }

    private static void reportImageLoadTime(int s) {
        // Turned into 1 or 0, then back into a new-user or returning-user label below.
        final int user = KidsAppUtil.isFirstStartApp() ? 1 : 0;
        // Works on a copy so that retainAll and removeAll leave loadedImages untouched. unShown
        // counts downloaded URLs that are also in the listener's set and were not shown. For
        // example, loaded {a,b,c}, listener {a,b} and shown {a} gives 1.
        HashSet toReport = new HashSet(loadedImages);
        toReport.retainAll(PackageDownEventListener.getUrlSet());
        toReport.removeAll(shownImages);
        int unShown = toReport.size();
        new SharjahPoint(SharjahEvent.MainImageLoad)
                .putParam("time", s + "秒")
                .putParam("show", shownImages.size())
                .putParam("unShown", unShown)
                .putParam("user", user == 1 ? "新用户" : "老用户")
                .report();

        // The detail here is the size of loadedImages minus the size of shownImages, without the
        // intersection. With the example above it is 2, and it can be negative when more URLs were
        // shown than loaded.
        new AiolosPoint(AiolosEvent.COMMON_PAGE_IMAGE_LOAD)
                .setLabel(s + "秒")
                .setDetail(String.valueOf(loadedImages.size() - shownImages.size()))
                .record();
    }

    private static boolean started = false;

}
