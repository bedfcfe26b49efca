/*
 * Payload of the batch version response: a list of entries, each holding an article type, an id
 * and the server's version string. OdsManager walks updateVerList and stops if the list is null or
 * empty. For each entry it compares updateVer with the version saved for that article type.
 */
package com.ralbetec.android.productprivacy.base.ods;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class BatchVersionList {


    private List<BatchVersionBean> updateVerList;

    public List<BatchVersionBean> getUpdateVerList() {
        return updateVerList;
    }

    public void setUpdateVerList(List<BatchVersionBean> updateVerList) {
        this.updateVerList = updateVerList;
    }


    @Keep
    public static class BatchVersionBean {

        private int articleType;
        private int id;
        /**
         * Compared with the saved version text using equals, so any difference in the string
         * triggers a download, not only a higher version.
         */
        private String updateVer;

        public int getArticleType() {
            return articleType;
        }

        public int getId() {
            return id;
        }

        public String getUpdateVer() {
            return updateVer;
        }


        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUpdateVer(String updateVer) {
            this.updateVer = updateVer;
        }

    }
}
