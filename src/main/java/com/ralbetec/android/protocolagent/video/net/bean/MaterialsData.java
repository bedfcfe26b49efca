/*
 * Response body of the materials request: paging information plus the list of materials, of which
 * the queue manager reads only the first entry's id.
 */
package com.ralbetec.android.protocolagent.video.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MaterialsData {

    public boolean isNext;
    public int recordCount;
    public List<MaterialsDataBean> materialsData;

    @Keep
    public static class MaterialsDataBean {
        public String title;
        public String picUrl;
        public String markTag;
        public String dataCode;
        public String id; // 视频mediaID
        public String sortIndex;
        public String materialsDataID;
    }
}
