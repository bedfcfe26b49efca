/*
 * Mutable holder for one page: its ID, an AB group number, page-level data, and a list of areas
 * whose field types are fixed by the two type parameters. Each getter returns the stored reference
 * and each setter replaces it with no checks.
 */
package com.ralbetec.android.engine.bean;

import java.util.List;

/**
 * 类描述：页面信息
 */

public class PageServerBean<T extends FieldDataBean, S extends StyleFieldDataBean> {


    /**
     * 页面包含区域个数
     */
    private int areaCount;

    /**
     * Nothing ties this list's size to areaCount, since each has its own setter, so the two can
     * disagree, and the list stays null until setAreaData is called.
     */
    private List<AreaDataBean<T, S>> areaData;

    /**
     * 页面数据
     */
    private PageData pageData;

    /**
     * 页面ID
     */
    private String pageID;

    /**
     * AB组号
     */
    private String abGroupNo;

    /**
     * 获取区域信息
     *
     * @return 区域信息
     */
    public List<AreaDataBean<T, S>> getAreaData() {
        return areaData;
    }

    /**
     * 返回区域个数
     *
     * @return 个数
     */
    public int getAreaCount() {
        return areaCount;
    }

    public String getPageID() {
        return pageID;
    }

    public PageData getPageData() {
        return pageData;
    }

    public String getAbGroupNo() {
        return abGroupNo;
    }

    public void setAreaCount(int areaCount) {
        this.areaCount = areaCount;
    }

    public void setAreaData(List<AreaDataBean<T, S>> areaData) {
        this.areaData = areaData;
    }


    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public void setAbGroupNo(String abGroupNo) {
        this.abGroupNo = abGroupNo;
    }
}
