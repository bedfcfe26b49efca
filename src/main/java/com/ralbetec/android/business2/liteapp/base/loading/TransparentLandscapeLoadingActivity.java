package com.ralbetec.android.business2.liteapp.base.loading;

//横屏加载界面
public class TransparentLandscapeLoadingActivity extends TransparentLoadingActivity {
}
