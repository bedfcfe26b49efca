package com.ralbetec.android.bs2.uiwidgets.banner
