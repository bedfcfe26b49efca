package com.ralbetec.android.engine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One area of a server page: its id and name, its style (whose fieldData is typed S) and its
 * items (each with fieldData typed T).
 */
public class AreaDataBean<T extends FieldDataBean, S extends StyleFieldDataBean> implements Serializable {

    private String areaID;
    private String areaName;
    private String moduleCode;
    private StyleBean<S> style;
    private List<DataBean<T>> data;

    public String getAreaID() {
        return areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public StyleBean<S> getStyle() {
        return style;
    }

    public List<DataBean<T>> getData() {
        return data;
    }

    public static class StyleBean<S extends StyleFieldDataBean> implements Serializable {

        private String headerTitle;
        private S fieldData;

        public String getHeaderTitle() {
            return headerTitle;
        }

        public S getFieldData() {
            return fieldData;
        }
    }
}
