package com.ralbetec.android.gameengine.base.engine
