package com.ralbetec.android.business2.liteapp.base.callback;

public interface IMiniProgramPriceInfoCallback {
}
