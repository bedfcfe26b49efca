package com.ralbetec.android.engine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One area of a page: its id and name, its style (header and style fields, typed by the page's
 * style bean) and its items (typed by the page's field bean).
 */
public class AreaDataBean<T extends FieldDataBean, S extends StyleFieldDataBean> implements Serializable {

    private String areaID;
    private String areaName;
    private String moduleCode;
    private int sortIndex;
    private Style<S> style;
    private List<DataBean<T>> data;

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public Style<S> getStyle() {
        return style;
    }

    public void setStyle(Style<S> style) {
        this.style = style;
    }

    public List<DataBean<T>> getData() {
        return data;
    }

    public void setData(List<DataBean<T>> data) {
        this.data = data;
    }

    /**
     * The area's header and its style fields.
     */
    public static class Style<S extends StyleFieldDataBean> implements Serializable {
        private String headerTitle;
        private S fieldData;

        public String getHeaderTitle() {
            return headerTitle;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public S getFieldData() {
            return fieldData;
        }

        public void setFieldData(S fieldData) {
            this.fieldData = fieldData;
        }
    }
}
