/*
 * Reports analytics events for one product ID. reportEvent and reportEventWithTime drop the event
 * when the ID is zero or negative. Otherwise they call the static record methods, which pack their
 * arguments and a join point into a closure and hand it to DynamicIPCIntercept's around advice.
 * When the advice proceeds, the closure calls doRecordEvent or doRecordEventWidthTime. These add a
 * debug flag to the extras, turn the from array into a page path, and choose one of four reporting
 * calls depending on whether a path exists and whether the report is immediate.
 */
package com.ralbetec.jalnoren.graft;

import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper;
import com.ralbetec.android.analysis.helper.EventAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import com.ralbetec.jalnoren.analysis.sharjah.ISharjahProxy;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.ipc.DynamicIPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.DynamicIPCIntercept;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SharjahProxy implements ISharjahProxy {
    /**
     * Product ID sent with every event; a value of zero or less turns reporting off for this
     * instance.
     */
    private int productId;
    /**
     * Static join-point descriptions for the two record methods, built once when the class loads.
     */
    private static JoinPoint.StaticPart recordEventImplPoint;
    private static JoinPoint.StaticPart recordEventWidthTimeImplPoint;

    public SharjahProxy(int productID) {
        this.setProductId(productID);
    }

    private static void initJoinPoints() {

        Factory factory = new Factory("SharjahProxy.java", SharjahProxy.class);
        // The signature lists the five parameter types and names in the same order the method
        // takes them.
        recordEventImplPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "recordEventImpl", "com.ralbetec.jalnoren.graft.SharjahProxy",
                "int:java.lang.String:[Ljava.lang.String;:java.util.Map:boolean",
                        "cProductID:eventName:from:extras:immediate", "", "void"), 0);

        recordEventWidthTimeImplPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "recordEventWidthTimeImpl", "com.ralbetec.jalnoren.graft.SharjahProxy",
                "int:java.lang.String:[Ljava.lang.String;:long:long:java.util.Map:boolean",
                        "cProductID:eventName:from:createTime:playTime:extras:immediate", "", "void"), 0);
    }

    static {
        initJoinPoints();
    }

    static final void doRecordEvent(int cProductID, String eventName, String[] from, Map extras, boolean immediate, JoinPoint thisJoinPoint) {
        // Replacing null with an empty map means the debug flag can always be added.
        if (extras == null) {
            extras = new HashMap();
        }
        // Writes "1" or "0" into the map that was passed in, so a caller's non-null map keeps this
        // key after the call.
        extras.put("isDebug", BBHelper.isExternalStorageEnabled() ? "1" : "0");

        LogUtil.printBorder()
                .printInfo("SharjahAnalysis", "中台统计:recordEvent", eventName, from, extras);

        PagePathDataEntry pagePathDataEntry = null;
        // A null or empty from array produces no page path, and the event goes to
        // BaseSharjahAssistHelper instead of EventAssistHelper.
        if (from != null && from.length > 0) {
            pagePathDataEntry = new PagePathDataEntry();

            // Positions map as 0 to section, 1 to page and 2 to area; further entries are ignored.
            // For {"home", "list"} the section is home, the page is list and the area stays unset.
            if (from.length > 2) {
                pagePathDataEntry.setAreaCode(from[2]);
            }
            if (from.length > 1) {
                pagePathDataEntry.setPageCode(from[1]);
            }
            pagePathDataEntry.setSectionCode(from[0]);
        }

        if (pagePathDataEntry != null) {
            if (immediate) {
                EventAssistHelper.customEventsImmediateReport(eventName, cProductID, pagePathDataEntry, null, extras);
            } else {
                EventAssistHelper.customEventsReport(eventName, cProductID, pagePathDataEntry, null, extras);
            }
        } else {
            if (immediate) {
                BaseSharjahAssistHelper.customEventsImmediateReport(eventName, cProductID, false, extras);
            } else {
                BaseSharjahAssistHelper.customEventsReport(eventName, cProductID, false, extras);
            }
        }
    }

    // Runs doRecordEvent in the main process through the dynamic IPC aspect
    @DynamicIPCAnnotation(processTag = "Main")
    public static void recordEventImpl(int cProductID, String eventName, String[] from, Map<String, String> extras, boolean immediate) {
        try {
            // The join point carries the boxed arguments, with no this or target object.
            JoinPoint joinPoint = Factory.makeJP(recordEventImplPoint, (Object)null, (Object)null, new Object[]{Conversions.intObject(cProductID), eventName, from, extras, Conversions.booleanObject(immediate)});
            // Argument order in this array must match the indices read by
            // SharjahProxy$AjcClosure1.run, with the join point last.
            DynamicIPCIntercept.aspectOf().around(new SharjahProxy$AjcClosure1(new Object[]{Conversions.intObject(cProductID), eventName, from, extras, Conversions.booleanObject(immediate), joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            // Any throwable from the advice, checked or not, reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    static final void doRecordEventWidthTime(int cProductID, String eventName, String[] from, long createTime, long playTime, Map extras, boolean immediate, JoinPoint thisJoinPoint) {
        if (extras == null) {
            extras = new HashMap();
        }
        extras.put("isDebug", BBHelper.isExternalStorageEnabled() ? "1" : "0");

        PagePathDataEntry pagePathDataEntry = null;
        if (from != null && from.length > 0) {
            pagePathDataEntry = new PagePathDataEntry();

            if (from.length > 2) {
                pagePathDataEntry.setAreaCode(from[2]);
            }
            if (from.length > 1) {
                pagePathDataEntry.setPageCode(from[1]);
            }
            pagePathDataEntry.setSectionCode(from[0]);
        }

        // Logged after the path is built, whereas doRecordEvent logs first; both log the extras
        // with the debug flag already added.
        LogUtil.printBorder()
                .printInfo("SharjahAnalysis", "中台统计:recordEventWidthTime", eventName, from, "createTime:" + createTime, "playTime:" + playTime, extras);

        if (pagePathDataEntry != null) {
            if (immediate) {
                // playTime arrives in milliseconds and is passed as whole seconds, truncated, so
                // 2500 ms becomes 2.
                EventAssistHelper.customEventsImmediateReportWithTime(eventName, cProductID,
                        pagePathDataEntry, null,
                        false,
                        createTime,
                        (int) TimeUnit.MILLISECONDS.toSeconds(playTime),
                        extras);
            } else {
                EventAssistHelper.customEventsReportWithTime(eventName, cProductID,
                        pagePathDataEntry, null,
                        false,
                        createTime,
                        (int) TimeUnit.MILLISECONDS.toSeconds(playTime),
                        extras);
            }
        } else {
            if (immediate) {
                // Uses the same seconds conversion; this branch passes false for both boolean
                // arguments.
                BaseSharjahAssistHelper.customEventsImmediateReportWithTime(eventName, cProductID,
                        false,
                        false,
                        createTime,
                        (int) TimeUnit.MILLISECONDS.toSeconds(playTime),
                        extras);
            } else {
                BaseSharjahAssistHelper.customEventsReportWithTime(eventName, cProductID,
                        false,
                        false,
                        createTime,
                        (int) TimeUnit.MILLISECONDS.toSeconds(playTime),
                        extras);
            }
        }
    }

    // Runs doRecordEventWidthTime in the main process through the dynamic IPC aspect
    @DynamicIPCAnnotation(processTag = "Main")
    public static void recordEventWidthTimeImpl(int cProductID, String eventName, String[] from, long createTime, long playTime, Map<String, String> extras, boolean immediate) {
        try {
            JoinPoint joinPoint = Factory.makeJP(recordEventWidthTimeImplPoint, (Object)null, (Object)null, new Object[]{Conversions.intObject(cProductID), eventName, from, Conversions.longObject(createTime), Conversions.longObject(playTime), extras, Conversions.booleanObject(immediate)});
            // Array order matches the indices read by SharjahProxy$AjcClosure3.run, with the join
            // point at index 7.
            DynamicIPCIntercept.aspectOf().around(new SharjahProxy$AjcClosure3(new Object[]{Conversions.intObject(cProductID), eventName, from, Conversions.longObject(createTime), Conversions.longObject(playTime), extras, Conversions.booleanObject(immediate), joinPoint
                    }).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void reportEventWithTime(String eventName, String[] from, long createTime, long playTime, Map extras, boolean immediate) {
        // Returns before the record method, so nothing is logged or reported for a product ID of
        // zero or less.
        if (productId <= 0) {
            return;
        }
        recordEventWidthTimeImpl(productId, eventName, from, createTime, playTime, extras, immediate);
    }

    @Override
    public void reportEvent(String eventName, String[] from, Map extras, boolean immediate) {
        if (productId <= 0) {
            return;
        }
        recordEventImpl(productId, eventName, from, extras, immediate);
    }

    /**
     * Can be changed after construction; later reports use the new value.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic types are erased, so this cast checks nothing and the original throwable is
        // thrown as is. The RuntimeException return type only lets callers write throw
        // rethrow(...); the method never returns normally.
        throw (T) thrown;
    }
}
