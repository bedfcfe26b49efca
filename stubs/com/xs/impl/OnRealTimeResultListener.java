// Stand-in for the SingSound evaluation SDK's engine listener (com.xs.impl, not served by any
// registry): a() recording stopped, b() recording too long, d() playback completed, i() the
// evaluation ended with its result, k() a recorded buffer, onBegin/onReady.
package com.xs.impl;

import com.constraint.ResultBody;

public interface OnRealTimeResultListener {
    void a();

    void b();

    void d();

    void i(ResultBody resultBody);

    void k(byte[] bytes, int length);

    void onBegin();

    void onReady();
}
