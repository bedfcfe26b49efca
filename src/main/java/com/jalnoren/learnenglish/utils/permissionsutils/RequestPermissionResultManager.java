/*
 * Keeps one instance in a nested holder class plus a private raw listener list; it exposes no
 * methods.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionResultManager {

    private List listeners = new ArrayList<>();

    private static class Holder {
        private static final RequestPermissionResultManager instance = new RequestPermissionResultManager();
    }
}
