package com.ralbetec.android.gameengine.base.mvi
