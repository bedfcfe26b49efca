package com.ralbetec.android.framework.exts
