/*
 * Package-private class implementing IBugly; since IBugly is empty, it defines no behaviour.
 */
package com.jalnoren.service.coloring.api.bugly;

class BuglyPao$1 implements IBugly {
}
