package com.ralbetec.jalnoren.base.template;

import java.lang.ref.WeakReference;

/**
 * A weak reference equal to another when both refer to the same object, so a list of them can be
 * searched and cleared by the referent.
 */
public class BBWeakReference<T> extends WeakReference<T> {

    public BBWeakReference(T referent) {
        super(referent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BBWeakReference)) {
            return false;
        }
        T referent = get();
        return referent != null && referent == ((BBWeakReference<?>) o).get();
    }

    @Override
    public int hashCode() {
        T referent = get();
        return referent == null ? 0 : System.identityHashCode(referent);
    }
}
