/*
 * Holds launch parameters and renders them as a query-style string through toString. Either part
 * is omitted when empty.
 */
package com.ralbetec.android.business2.liteapp.base.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * 启动轻应用的参数
 */
@Keep
public class ParamsBean {

    private String courseId;

    private List<String> completeVideos;

    public ParamsBean(String courseId, List<String> completeVideos) {
        this.courseId = courseId;
        this.completeVideos = completeVideos;
    }

    /**
     * For courseId "c1" and videos [a, b], the result is "courseId=c1&completeVideos=[a,b]". With
     * only videos [a], it is "completeVideos=[a]". With neither, it is "". A null list element is
     * appended as "null".
     */
    @NonNull
    @Override
    public String toString() {
        String courseIdTxt = !TextUtils.isEmpty(courseId) ? "courseId=" + courseId : "";

        StringBuffer completeVideosBuffer = new StringBuffer();
        if (completeVideos != null && !completeVideos.isEmpty()) {
            completeVideosBuffer.append("[");
            for (int i = 0; i < completeVideos.size(); i++) {
                completeVideosBuffer.append(completeVideos.get(i));
                // Adds a comma after every element except the last.
                if (i != completeVideos.size() - 1) {
                    completeVideosBuffer.append(",");
                }
            }
            completeVideosBuffer.append("]");
        }
        String completeVideosTxt = completeVideosBuffer.toString();

        if (!TextUtils.isEmpty(courseIdTxt) && !TextUtils.isEmpty(completeVideosTxt)) {
            return courseIdTxt + "&completeVideos=" + completeVideosTxt;
        } else if (TextUtils.isEmpty(courseIdTxt) && !TextUtils.isEmpty(completeVideosTxt)) {
            return "completeVideos=" + completeVideosTxt;
        } else if (!TextUtils.isEmpty(courseIdTxt) && TextUtils.isEmpty(completeVideosTxt)) {
            return courseIdTxt;
        } else {
            return "";
        }
    }

    /**
     * Leaves completeVideos null, so toString prints only the courseId part.
     */
    public ParamsBean(String courseId) {
        this.courseId = courseId;
    }
}
