/*
 * A mutable holder of four string codes, used as the current and operated page in
 * EventAssistHelper's reports. Fields start as null, and the setters store values without checks.
 */
package com.ralbetec.android.analysis.sharjah.bean;

/**
 * 中台统计的页面路径：sectionCode、pageCode、areaCode
 */
public class PagePathDataEntry {

    private String sectionCode;
    private String pageCode;
    private String areaCode;
    /**
     * navCode is held alongside the three path codes and has its own setter and getter.
     */
    private String navCode;

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setNavCode(String navCode) {
        this.navCode = navCode;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getNavCode() {
        return navCode;
    }
}
