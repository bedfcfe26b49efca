package com.ralbetec.android.network.cookie;

public final class R {
}
