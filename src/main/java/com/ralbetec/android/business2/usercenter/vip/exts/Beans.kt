package com.ralbetec.android.business2.usercenter.vip.exts
