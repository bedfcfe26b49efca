// Stand-in for the SingSound evaluation SDK's request-id callback (com.xs.impl, not served by any
// registry).
package com.xs.impl;

public interface EvalReturnRequestIdCallback {
    void a(String requestId);
}
