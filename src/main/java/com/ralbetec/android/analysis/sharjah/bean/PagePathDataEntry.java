package com.ralbetec.android.analysis.sharjah.bean;

/**
 * 中台统计的页面路径：sectionCode、pageCode、areaCode
 */
public class PagePathDataEntry {

    private String sectionCode;
    private String pageCode;
    private String areaCode;

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
