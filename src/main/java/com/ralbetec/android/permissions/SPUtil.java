/*
 * A final class whose only member is a private static, raw-typed HashMap named cache.
 */
package com.ralbetec.android.permissions;

import java.util.HashMap;
import java.util.Map;

public final class SPUtil {
    private static final Map cache = new HashMap<>();



}
