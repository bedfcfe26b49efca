package com.ralbetec.android.mvp;

import java.io.Serializable;

/**
 * 网络请求与响应实体的基类
 */
public class BaseModel implements Serializable {
}
