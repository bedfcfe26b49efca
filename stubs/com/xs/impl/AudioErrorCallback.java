// Stand-in for the SingSound evaluation SDK's recorder error callback (com.xs.impl, not served by
// any registry).
package com.xs.impl;

public interface AudioErrorCallback {
    void c(int code);
}
