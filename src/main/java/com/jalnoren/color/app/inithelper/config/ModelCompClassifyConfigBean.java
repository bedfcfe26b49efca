/*
 * Holds a model type and its category list; both the adder and the getter create the list on
 * demand, so categories can be added before any list is set and getClassifyList never returns
 * null.
 */
package com.jalnoren.color.app.inithelper.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 模型组件分类配置
 *
 */
@Keep
public class ModelCompClassifyConfigBean extends BaseConfigBean {
    /** 模型类型 */
    public String modelType = "model001";
    private List<ModelCompClassifyBean> classifyList;

    /**
     * A null argument is appended as it is.
     */
    public void addModelCompClassifyBean(ModelCompClassifyBean classifyBean) {
        if (classifyList == null) {
            classifyList = new ArrayList<>();
        }
        classifyList.add(classifyBean);
    }

    @NotNull
    public List<ModelCompClassifyBean> getClassifyList() {
        if (classifyList == null) {
            classifyList = new ArrayList<>();
        }

        return classifyList;
    }
}
