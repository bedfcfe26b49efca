// Stand-in for the SingSound evaluation SDK's callback telling which server address the engine
// uses (com.xs.impl, not served by any registry).
package com.xs.impl;

public interface SEIpCallback {
    void a(String address);
}
