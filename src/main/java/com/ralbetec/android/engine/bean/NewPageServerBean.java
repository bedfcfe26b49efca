/*
 * Extends PageServerBean with a page payload of type P, held in fieldData; T and S go to the
 * parent.
 */
package com.ralbetec.android.engine.bean;

public class NewPageServerBean<P extends PageFieldData, T extends FieldDataBean, S extends StyleFieldDataBean> extends PageServerBean<T, S> {
    private P fieldData;

    public P getFieldData() {
        return fieldData;
    }

    public void setFieldData(P fieldData) {
        this.fieldData = fieldData;
    }
}
