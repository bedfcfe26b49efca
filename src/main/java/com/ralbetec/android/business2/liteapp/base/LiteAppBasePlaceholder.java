package com.ralbetec.android.business2.liteapp.base;

//占位用的抽象类

public abstract class LiteAppBasePlaceholder {

}
