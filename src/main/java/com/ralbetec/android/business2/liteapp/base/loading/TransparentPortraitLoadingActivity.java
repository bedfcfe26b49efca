package com.ralbetec.android.business2.liteapp.base.loading;

//竖屏加载界面
public class TransparentPortraitLoadingActivity extends TransparentLoadingActivity {
}
